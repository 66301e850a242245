/*
 * Checks the implicit hydrogen counts and valence error flags that the valence check sets. The
 * cases cover neutral, charged and radical atoms, user-set counts and valences, rejected atoms,
 * and aromatic rings before and after aromatization. Two helpers build the test molecules and read
 * back the counts.
 */
package beldetia.core.calculations.valencecheck;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.Molecule;
import beldetia.struc.util.CoreStructureBuilder;
import org.junit.jupiter.api.Test;

class ValenceCheckTest {

    private static int[] hcounts(Molecule mol) {
        int[] counts = new int[mol.getAtomCount()];
        for (int i = 0; i < counts.length; i++) {
            // Every atom must pass the check, so a test using this helper fails on any flagged
            // atom, not only on a wrong count.
            counts[i] = mol.getAtom(i).getImplicitHcount();
            assertFalse(mol.getAtom(i).hasValenceError(), "atom " + i);
        }
        return counts;
    }

    /**
     * Returns the atom with the given number of carbon neighbours already bonded to it; calling
     * valenceCheck is left to the caller.
     */
    private static MolAtom checkedAtom(int atno, int neighbours) {
        Molecule mol = new Molecule();
        MolAtom atom = new MolAtom(atno);
        mol.add(atom);
        for (int i = 0; i < neighbours; i++) {
            MolAtom c = new MolAtom(6);
            mol.add(c);
            mol.add(new MolBond(atom, c));
        }
        return atom;
    }

    @Test
    void ethanolWithExplicitHydrogen() {
        int[] h = hcounts(CoreStructureBuilder.createEtanolWithExplicitH());
        assertEquals(1, h[0]);
        assertEquals(3, h[1]);
        assertEquals(1, h[2]);
        assertEquals(0, h[3]);
    }

    @Test
    void aromaticPyridineNitrogenHasNoHydrogen() {
        int[] h = hcounts(CoreStructureBuilder.createRingWithAtomNumbers(new int[] {7, 6, 6, 6, 6, 6}, true, true));
        assertEquals(0, h[0]);
        assertEquals(1, h[1]);
    }

    @Test
    void aromaticAtomTheCalculatorRejectsIsFlagged() {
        Molecule m = CoreStructureBuilder.createRingWithAtomNumbers(new int[] {9, 6, 6, 6, 6, 6}, true, true);
        // There is no valenceCheck call here, because the flags are expected to be set when the
        // builder returns the ring: the fluorine at index 0 is flagged, while its carbon neighbour
        // is not.
        assertTrue(m.getAtom(0).hasValenceError());
        assertFalse(m.getAtom(1).hasValenceError());
    }

    @Test
    void chargedAtoms() {
        MolAtom n = checkedAtom(7, 0);
        n.setCharge(1);
        n.valenceCheck();
        // A positively charged nitrogen with no neighbours gets 4 hydrogens, while a negatively
        // charged oxygen with one carbon gets none and no error.
        assertEquals(4, n.getImplicitHcount());
        MolAtom o = checkedAtom(8, 1);
        o.setCharge(-1);
        o.valenceCheck();
        assertEquals(0, o.getImplicitHcount());
        assertFalse(o.hasValenceError());
    }

    @Test
    void radicalAtoms() {
        MolAtom methyl = checkedAtom(6, 0);
        methyl.setRadical(1);
        methyl.valenceCheck();
        assertEquals(3, methyl.getImplicitHcount());
        MolAtom carbene = checkedAtom(6, 0);
        // With radical value 10 the carbon is left with 2 hydrogens, where the value 1 above
        // leaves 3.
        carbene.setRadical(10);
        carbene.valenceCheck();
        assertEquals(2, carbene.getImplicitHcount());
    }

    @Test
    void userSetCountsAreKept() {
        MolAtom c = checkedAtom(6, 1);
        // A count the user sets survives valenceCheck and raises no error.
        c.setImplicitHcount(1);
        c.valenceCheck();
        assertEquals(1, c.getImplicitHcount());
        assertFalse(c.hasValenceError());
        MolAtom s = checkedAtom(16, 0);
        // The valence set through setValenceProp decides the count, so 4 on a lone sulfur gives 4
        // hydrogens.
        s.setValenceProp(4);
        s.valenceCheck();
        assertEquals(4, s.getImplicitHcount());
    }

    @Test
    void pentavalentCarbonIsFlagged() {
        // With five carbon neighbours the atom is flagged and gets no hydrogen.
        MolAtom c = checkedAtom(6, 5);
        c.valenceCheck();
        assertTrue(c.hasValenceError());
        assertEquals(0, c.getImplicitHcount());
    }

    @Test
    void specialAtomGetsNoHydrogen() {
        // Atomic number 131 with one neighbour gets neither a hydrogen nor a flag.
        MolAtom a = checkedAtom(131, 1);
        a.valenceCheck();
        assertEquals(0, a.getImplicitHcount());
        assertFalse(a.hasValenceError());
    }

    @Test
    void traditionalNitroNitrogenIsAccepted() {
        MolAtom n = checkedAtom(7, 1);
        // Two oxygens, each joined by a double bond, give the nitrogen five bond orders in all
        // together with its carbon, and the check must accept this.
        for (int i = 0; i < 2; i++) {
            MolAtom o = new MolAtom(8);
            n.getParent().add(o);
            n.getParent().add(new MolBond(n, o, 2));
        }
        n.valenceCheck();
        assertFalse(n.hasValenceError());
        assertEquals(0, n.getImplicitHcount());
    }

    @Test
    void freeAttachmentPointsTakeNoHydrogen() {
        int[] h = hcounts(CoreStructureBuilder.createAminoAcidAlanine());
        // Atom index 4 must get no hydrogen, which is the case this test ties to a free attachment
        // point.
        assertEquals(1, h[1]);
        assertEquals(0, h[4]);
    }

    @Test
    void pyrroleNitrogenKeepsItsHydrogenThroughAromatization() {
        Molecule pyrrole = CoreStructureBuilder.createRingWithAtomNumbers(new int[] {7, 6, 6, 6, 6}, false, false);
        // With bonds 1 and 3 made double, the nitrogen is expected to get 1 hydrogen.
        pyrrole.getBond(1).setType(2);
        pyrrole.getBond(3).setType(2);
        pyrrole.valenceCheck();
        assertEquals(1, pyrrole.getAtom(0).getImplicitHcount());
        pyrrole.aromatize();
        // valenceCheck runs again after aromatize: bond 0 must now be aromatic, and every ring
        // atom, the nitrogen included, must still have 1 hydrogen.
        pyrrole.valenceCheck();
        assertEquals(MolBond.AROMATIC, pyrrole.getBond(0).getType());
        assertArrayEquals(new int[] {1, 1, 1, 1, 1}, hcounts(pyrrole));
    }
}
