/*
 * Describes a bracket as a rectangle with two integer codes, a kind and an orientation, which
 * start as square and double; its corners come from the MRectangle helpers.
 */
package beldetia.struc.graphics;

import beldetia.struc.MPoint;

/**
 * A bracket (pair) around a part of a structure. Type: 0 round, 1 square, 2 braces, 3 chevrons.
 * Orientation: 4 single, 5 double.
 */
public class MBracket extends MRectangle {
	private static final long serialVersionUID = 1L;

	private int type = 1;
	private int orientation = 5;

	/**
	 * A square double bracket with all corners at the origin.
	 */
	public MBracket() {
	}

	/**
	 * A square double bracket around the rectangle with top left p0 and bottom right p2.
	 */
	public MBracket(MPoint p0, MPoint p2) {
		// Only two corners are passed; setCorners derives the other two, and both codes keep their
		// defaults.
		setCorners(p0, p2);
	}

	/**
	 * 0 round, 1 square, 2 braces, 3 chevrons.
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param type 0 round, 1 square, 2 braces, 3 chevrons
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * @param orientation 4 single, 5 double
	 */
	public void setBracketOrientation(int orientation) {
		this.orientation = orientation;
	}
}
