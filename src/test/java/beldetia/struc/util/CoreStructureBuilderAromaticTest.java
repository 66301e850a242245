/*
 * Tests that the naphthalene builder marks the ring bonds aromatic only when asked to.
 */
package beldetia.struc.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import beldetia.struc.MolBond;
import beldetia.struc.Molecule;
import org.junit.jupiter.api.Test;

class CoreStructureBuilderAromaticTest {

    /**
     * Counts bonds whose type equals MolBond.AROMATIC; single, double and all other types are not
     * counted.
     */
    private static int aromaticBondCount(Molecule mol) {
        int count = 0;
        for (MolBond b : mol.getBondArray()) {
            if (b.getType() == MolBond.AROMATIC) {
                count++;
            }
        }
        return count;
    }

    @Test
    void aromaticNaphthalene() {
        Molecule naphthalene = CoreStructureBuilder.createNaphtalene(true);
        // All 11 bonds of naphthalene are aromatic when it is built with true, and none are when
        // it is built with false.
        assertEquals(11, aromaticBondCount(naphthalene));
        assertEquals(0, aromaticBondCount(CoreStructureBuilder.createNaphtalene(false)));
    }

}
