/*
 * Maps an atomic number to its periodic table group by walking the period ends, so that
 * ValenceCalculatorUtil can derive usual valences from the group.
 */
package beldetia.core;

/**
 * Periodic table facts used by the valence calculations.
 */
public class ChemConst {

	/** The atomic numbers of the noble gases, which close the periods. */
	private static final int[] PERIOD_ENDS = {2, 10, 18, 36, 54, 86, 118};

	/**
	 * The periodic table group (1 to 18) of the atomic number. Lanthanides and actinides are in
	 * group 3; special atoms (128 to 138) and unknown numbers give 0.
	 */
	public static int getColumn(int atno) {
		if (atno < 1 || atno > 118) {
			return 0;
		}
		if (atno <= 2) {
			return atno == 1 ? 1 : 18;
		}
		int start = 0;
		for (int end : PERIOD_ENDS) {
			if (atno <= end) {
				// Example for phosphorus, 15: start 10, end 18, pos 5 and length 8, so the
				// short-period rule gives 5 + 10 = group 15.
				int pos = atno - start;
				int length = end - start;
				if (length == 8) {
					return pos <= 2 ? pos : pos + 10;
				}
				if (length == 18) {
					return pos;
				}
				// periods of 32: the 14 f-block elements after group 3 stay in group 3
				if (pos <= 3) {
					return pos;
				}
				// Example: 57 gives pos 3 and group 3; 71 gives pos 17, still group 3; 72 gives
				// pos 18 and 18 - 14 = group 4.
				return pos <= 17 ? 3 : pos - 14;
			}
			start = end;
		}
		return 0;
	}
}
