/*
 * Tests that the aromatic SSSR and CSSR searches keep only the two naphthalene rings of a molecule
 * that also holds a cyclohexane, and that the searches leave the bond types unchanged. The test
 * molecule is built by naphthylCyclohexane.
 */
package beldetia.struc.util.moleculeutil;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.Molecule;
import beldetia.struc.util.CoreStructureBuilder;
import org.junit.jupiter.api.Test;

class RingSearchUtilTest {

    /** Kekule naphthalene (atoms 0-9) with a cyclohexane (atoms 10-15) bonded to atom 3. */
    private static Molecule naphthylCyclohexane() {
        // Built in Kekule form, so no bond is aromatic before the searches run.
        Molecule mol = CoreStructureBuilder.createNaphtalene(false);
        MolAtom previous = mol.getAtom(3);
        MolAtom first = null;
        for (int i = 0; i < 6; i++) {
            MolAtom a = new MolAtom(6);
            mol.add(a);
            if (first == null) {
                first = a;
            }
            // The first new atom bonds to atom 3, and each later one to the atom before it, giving
            // a chain of six carbons.
            mol.add(new MolBond(previous, a));
            previous = a;
        }
        // Bonding the last new atom back to the first closes the six-membered ring; the bond to
        // atom 3 stays outside it.
        mol.add(new MolBond(previous, first));
        return mol;
    }

    @Test
    void aromaticSssrKeepsOnlyTheAromaticRings() {
        Molecule mol = naphthylCyclohexane();
        int[][] rings = RingSearchUtil.getAromaticSSSR(mol, 0);
        // The plain SSSR still finds all three rings, so only the aromatic search drops the
        // cyclohexane.
        assertEquals(3, mol.getSSSR().length);
        assertArrayEquals(new int[][] {{0, 1, 2, 3, 4, 5}, {0, 1, 9, 8, 7, 6}}, rings);
        for (int b = 0; b < mol.getBondCount(); b++) {
            // The aromatic search must not rewrite the Kekule bonds as aromatic.
            assertFalse(mol.getBond(b).getType() == MolBond.AROMATIC);
        }
    }

    @Test
    void aromaticCssrKeepsOnlyTheAromaticRings() {
        Molecule mol = naphthylCyclohexane();
        assertArrayEquals(new int[][] {{0, 1, 2, 3, 4, 5}, {0, 1, 9, 8, 7, 6}},
                RingSearchUtil.getAromaticCSSR(mol, 0));
        assertFalse(mol.getAtom(0).hasAromaticBond());
    }
}
