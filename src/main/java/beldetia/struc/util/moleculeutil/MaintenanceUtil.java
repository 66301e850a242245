package beldetia.struc.util.moleculeutil;

import beldetia.struc.BondType;
import beldetia.struc.MolBond;
import beldetia.struc.MoleculeGraph;

/**
 * Methods that perform maintenance on the structure.
 */
public class MaintenanceUtil {

    /**
     * <p>
     * Fix the atom parity flags.
     * </p>
     * 
     * <p>
     * Stores the current parity of each atom in its flags, then recalculates
     * hybridization and runs valence check.
     * </p>
     */
    public static void fixAtomFlags(MoleculeGraph mol) {

        // All parities are read before any flags are written, so no read sees a partly rewritten
        // molecule.
        int[] parities = new int[mol.getAtomCount()];

        for (int j = 0; j < mol.getAtomCount(); j++) {
            parities[j] = mol.getParity(j);
        }

        for (int j = 0; j < mol.getAtomCount(); j++) {
            // Mask 7 limits the write to the lowest three flag bits.
            mol.getAtom(j).setFlags(parities[j], 7);

        }

        // Hybridization and valence are recomputed only after all flags are updated.
        mol.calcHybridization();
        mol.valenceCheck();
    }

    /**
     * <p>
     * Fix stereo bond flags on a molecule graph or others which use MoleculeGraph as base.
     * </p>
     * 
     * Clears the double bond stereo flags of all bonds that are not double bonds.
     */
    public static void fixBondFlags(MoleculeGraph mol) {

        // 0x1c0 == 448, so the test and the clear cover the same three bits.
        for (MolBond b : mol.getBondArray()) {
            // non-double bond carrying double bond stereo flags
            if (b.getType() != BondType.DOUBLE.ordinal()
                    && (b.getFlags() & 0x1c0) != 0) {
                // clear them
                b.setFlags(0, 448);
            }

        }

    }

}
