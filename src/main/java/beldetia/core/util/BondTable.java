/*
 * Builds a per-atom array of incident bond indexes once from the bond end pairs, so each later
 * lookup scans only one atom's bonds rather than all of them.
 */
package beldetia.core.util;

/**
 * Finds the index of the bond between two atoms of a molecule graph.
 */
public class BondTable {

    private final int[][] bondsOfAtom;
    private final int[][] ends;

    /**
     * @param atomCount the number of atoms
     * @param ends the atom indexes of the two ends of each bond
     */
    public BondTable(int atomCount, int[][] ends) {
        this.ends = ends;
        // counts first holds each atom's degree. It is then reset to 0 and reused as the write
        // position while filling, so each atom's bonds end up in increasing bond index.
        int[] counts = new int[atomCount];
        for (int[] e : ends) {
            counts[e[0]]++;
            counts[e[1]]++;
        }
        bondsOfAtom = new int[atomCount][];
        for (int a = 0; a < atomCount; a++) {
            bondsOfAtom[a] = new int[counts[a]];
            counts[a] = 0;
        }
        for (int b = 0; b < ends.length; b++) {
            bondsOfAtom[ends[b][0]][counts[ends[b][0]]++] = b;
            bondsOfAtom[ends[b][1]][counts[ends[b][1]]++] = b;
        }
    }

    /**
     * The index of the bond between the two atoms, or -1 when they are not bonded.
     */
    public int getBondIndex(int atom1, int atom2) {
        // A duplicate bond yields the lowest index. ends is kept by reference, so it must not
        // change after construction.
        for (int b : bondsOfAtom[atom1]) {
            if (ends[b][0] == atom2 || ends[b][1] == atom2) {
                return b;
            }
        }
        return -1;
    }
}
