/*
 * Checks the ring search that starts from one atom and finds the smallest ring, up to the given
 * size, made only of bonds of the given type. The search returns either atom indexes or atoms.
 * When there is no such ring, or the atom has no parent molecule, both forms return an empty list.
 */
package beldetia.core.calculations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.Molecule;
import beldetia.struc.util.CoreStructureBuilder;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.jupiter.api.Test;

class RingSearchTest {

    @Test
    void smallestRingWithBondTypeOfAromaticNaphthalene() {
        Molecule naphthalene = CoreStructureBuilder.createNaphtalene(true);
        List<Integer> ring = RingSearch.getSmallestRingWithBondType(naphthalene.getAtom(7), MolBond.AROMATIC, 6);
        // The ring is compared as a set because the test fixes only which atoms belong to the
        // ring, not their order.
        assertEquals(Set.of(0, 1, 6, 7, 8, 9), new HashSet<Integer>(ring));
        List<MolAtom> atoms = RingSearch.getSmallestRingAtomsWithBondType(naphthalene.getAtom(7), MolBond.AROMATIC, 6);
        assertEquals(6, atoms.size());
        assertTrue(atoms.contains(naphthalene.getAtom(9)));
    }

    @Test
    void kekuleNaphthaleneHasNoRingOfOneBondType() {
        Molecule naphthalene = CoreStructureBuilder.createNaphtalene(false);
        // In the Kekulé form the ring bonds mix types, so a ring closes neither for type 1 nor for
        // the aromatic type.
        assertTrue(RingSearch.getSmallestRingWithBondType(naphthalene.getAtom(7), 1, 6).isEmpty());
        assertTrue(RingSearch.getSmallestRingWithBondType(naphthalene.getAtom(7), MolBond.AROMATIC, 6).isEmpty());
    }

    @Test
    void atomWithoutParentHasNoRing() {
        MolAtom atom = new MolAtom(6);
        // A lone atom gives empty results rather than an exception.
        assertTrue(RingSearch.getSmallestRingWithBondType(atom, 1, 6).isEmpty());
        assertTrue(RingSearch.getSmallestRingAtomsWithBondType(atom, 1, 6).isEmpty());
    }
}
