/*
 * Snapshots a molecule graph into plain arrays of atomic numbers, bond end indexes and bond types,
 * so later edits of the graph do not reach it; indexes are the graph's at construction.
 */
package beldetia.struc;

/**
 * A compact copy of a molecule graph: the atom types (atomic numbers) and, for each bond, its
 * two atom indexes and its type.
 */
public class Smolecule {

    private final int[] atomTypes;
    private final int[][] bondEnds;
    private final int[] bondTypes;

    public Smolecule(MoleculeGraph mol) {
        atomTypes = new int[mol.getAtomCount()];
        for (int i = 0; i < atomTypes.length; i++) {
            atomTypes[i] = mol.getAtom(i).getAtno();
        }
        bondEnds = new int[mol.getBondCount()][];
        bondTypes = new int[bondEnds.length];
        for (int b = 0; b < bondEnds.length; b++) {
            MolBond bond = mol.getBond(b);
            // Ends are stored as the graph's atom indexes, the same numbers getBondType takes.
            bondEnds[b] = new int[] {mol.indexOf(bond.getAtom1()), mol.indexOf(bond.getAtom2())};
            bondTypes[b] = bond.getType();
        }
    }

    public int getAtomCount() {
        return atomTypes.length;
    }

    public int getAtomType(int i) {
        return atomTypes[i];
    }

    public int getBondCount() {
        return bondTypes.length;
    }

    /**
     * The type of the bond between the two atoms, or 0 when they are not bonded.
     */
    public int getBondType(int atom1, int atom2) {
        // A linear scan over all bonds matching either order of the ends; for atoms 2 and 5, a
        // bond stored as 5, 2 is found.
        for (int b = 0; b < bondEnds.length; b++) {
            if (bondEnds[b][0] == atom1 && bondEnds[b][1] == atom2
                    || bondEnds[b][0] == atom2 && bondEnds[b][1] == atom1) {
                return bondTypes[b];
            }
        }
        return 0;
    }

    public boolean areNeighbors(int atom1, int atom2) {
        // A bond of type 0 reads as no bond here.
        return getBondType(atom1, atom2) != 0;
    }
}
