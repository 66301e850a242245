package beldetia.struc.util.atomutil;

public class AromaticUtil {

    /**
     * Returns true if and only if an atom with the given atomic number can be
     * part of an aromatic ring.
     * 
     * @param atno
     *            atomic number
     * @return true if and only if an atom with the given atomic number can be
     *         part of an aromatic ring
     */
    public static boolean canBeAromatic(int atno) {
        // Linear search over a fixed list; the values after the normal elements also return true.
        int[] arom = new int[] { 5, 6, 7, 8, 15, 16, 33, 14, // normal elements
                128, 131, 129, 136, 134, 137 }; // special elements
        boolean isAromatic = false;

        for (int i = 0; i < arom.length; i++) {
            if (arom[i] == atno) {
                isAromatic = true;
                break;
            }
        }

        return isAromatic;
    }

}
