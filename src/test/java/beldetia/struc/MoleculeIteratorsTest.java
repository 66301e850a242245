/*
 * Checks the four iterators handed out by MoleculeIterators: the atom and bond iterators over a
 * Molecule and over its compact Smolecule table. Each test binds an iterator with setMolecule,
 * where a false flag drops hydrogens and lone pairs, then walks it with hasNext and next and reads
 * per-atom or per-bond values through accessors that follow the current position. The bond and
 * Smolecule iterators are reset after binding before they are read. Expected values are the
 * original atom indices, so a filtered walk shows gaps such as 0, 1, 4. The bond walks are also
 * checked to end and to visit each bond once.
 */
package beldetia.struc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MoleculeIteratorsTest {

    /** C0-O1, C0-H2, O1-LP3 (lone pair), C0-C4: the atoms sit on the x axis at x = index. */
    private static Molecule molecule() {
        Molecule m = new Molecule();
        // Atomic number 130 is the lone pair at index 3 and 1 is the hydrogen at index 2, so only
        // indices 0, 1 and 4 count as heavy atoms.
        int[] atnos = {6, 8, 1, 130, 6};
        for (int i = 0; i < atnos.length; i++) {
            MolAtom a = new MolAtom(atnos[i]);
            // Putting x equal to the index lets the tests check coordinate accessors by comparing
            // getX with the index just returned.
            a.setXYZ(i, 0, 0);
            m.add(a);
        }
        // Bonds are stored in this order, so a heavy-atom bond walk over this molecule sees 0-1
        // and then 0-4.
        m.add(new MolBond(m.getAtom(0), m.getAtom(1)));
        m.add(new MolBond(m.getAtom(0), m.getAtom(2)));
        m.add(new MolBond(m.getAtom(1), m.getAtom(3)));
        m.add(new MolBond(m.getAtom(0), m.getAtom(4)));
        return m;
    }

    @Test
    void atomIteratorSkipsHydrogensAndLonePairsOnlyWhenAsked() {
        MoleculeIterators its = new MoleculeIterators();
        MoleculeIterators.MoleculeAtomIterator all = its.getMoleculeAtomIterator();
        all.setMolecule(molecule());
        // With no flag, all five atoms are counted, the hydrogen and the lone pair included.
        assertEquals(5, all.getCount());
        int n = 0;
        while (all.hasNext()) {
            assertEquals(n, all.next());
            // the accessors read the atom next() returned
            assertEquals(n++, all.getX());
        }
        assertEquals(5, n);

        MoleculeIterators.MoleculeAtomIterator heavy = its.getMoleculeAtomIterator();
        // false drops the hydrogen at 2 and the lone pair at 3, leaving 0, 1 and 4.
        heavy.setMolecule(molecule(), false);
        assertEquals(3, heavy.getCount());
        assertEquals(0, heavy.next());
        assertEquals(1, heavy.next());
        assertEquals("O", heavy.getResidueAtomLabel());
        assertEquals(4, heavy.next());
        assertFalse(heavy.hasNext());
        // reset starts the walk over from the first kept atom.
        heavy.reset();
        assertEquals(0, heavy.next());
    }

    @Test
    void bondIteratorGivesEndsAndNeighbours() {
        MoleculeIterators.MoleculeBondIterator it = new MoleculeIterators().getMoleculeBondIterator();
        // Bonds 0-2 and 1-3 touch the hydrogen or the lone pair, so two bonds remain: 0-1 and 0-4.
        it.setMolecule(molecule(), false);
        assertEquals(2, it.getCount());
        // reset puts the iterator on the first kept bond, and the accessors read that bond before
        // any call to next.
        it.reset();
        assertEquals(0, it.getAtomIndex(MoleculeIterators.BondIteratorInterface.ATOM1));
        assertEquals(1, it.getAtomIndex(MoleculeIterators.BondIteratorInterface.ATOM2));
        // the lowest indexed atom bonded to an end: the hydrogen at x = 2
        assertEquals(2f, it.getX(MoleculeIterators.BondIteratorInterface.NEIGHBOR));
        // The first next moves to 0-4; the second moves past the end.
        it.next();
        assertEquals(4, it.getAtomIndex(MoleculeIterators.BondIteratorInterface.ATOM2));
        it.next();
        assertFalse(it.hasNext());

        // Two carbons joined by one bond: neither end has another neighbour, so the NEIGHBOR
        // coordinate is NaN.
        Molecule ethane = new Molecule();
        ethane.add(new MolAtom(6));
        ethane.add(new MolAtom(6));
        ethane.add(new MolBond(ethane.getAtom(0), ethane.getAtom(1)));
        it.setMolecule(ethane, true);
        it.reset();
        assertTrue(Float.isNaN(it.getY(MoleculeIterators.BondIteratorInterface.NEIGHBOR)));
    }

    @Test
    void smoleculeIteratorsReadTheCompactTable() {
        // The Smolecule is built from the same five-atom molecule, so the counts and indices match
        // the Molecule iterators.
        Smolecule smol = new Smolecule(molecule());
        MoleculeIterators its = new MoleculeIterators();
        MoleculeIterators.SmoleculeAtomIterator atoms = its.getSmoleculeAtomIterator();
        atoms.setMolecule(smol, false);
        atoms.reset();
        assertEquals(3, atoms.getCount());
        assertEquals(0, atoms.next());
        assertEquals(1, atoms.next());
        // getAtomType gives atomic number 8 for the oxygen just returned.
        assertEquals(8, atoms.getAtomType());
        assertEquals(4, atoms.next());
        assertFalse(atoms.hasNext());
        // Rebinding with true restores all five atoms. The coordinates come from a separate array
        // indexed by atom, here equal to the index.
        atoms.setMolecule(smol, true);
        atoms.setXCoords(new float[] {0, 1, 2, 3, 4});
        atoms.reset();
        int n = 0;
        while (atoms.hasNext()) {
            assertEquals(n, atoms.next());
            assertEquals(n++, atoms.getX());
        }
        assertEquals(5, n);

        MoleculeIterators.SmoleculeBondIterator bonds = its.getSmoleculeBondIterator();
        bonds.setMolecule(smol, false);
        assertEquals(2, bonds.getCount());
        // The bond iterator takes its own x array; the NEIGHBOR value 2 is the hydrogen at index
        // 2, read from this array.
        bonds.setXCoords(new float[] {0, 1, 2, 3, 4});
        bonds.reset();
        assertEquals(1, bonds.getAtomIndex(MoleculeIterators.BondIteratorInterface.ATOM2));
        assertEquals(1, bonds.getBondType());
        assertEquals(2f, bonds.getX(MoleculeIterators.BondIteratorInterface.NEIGHBOR));
    }

    /** Acetaldehyde: C0, C1, O2, H3, H4, lone pair 5; bonds 0-1, 1=2, 1-3, 0-4, 2-5. */
    private static String acetaldehydeBondWalk(boolean includeH) {
        Molecule m = new Molecule();
        int[] atnos = {6, 6, 8, 1, 1, 130};
        for (int i = 0; i < atnos.length; i++) {
            m.add(new MolAtom(atnos[i]));
        }
        // Each row holds the first atom, the second atom and the bond type; 1-2 is the double
        // bond.
        int[][] bonds = {{0, 1, 1}, {1, 2, 2}, {1, 3, 1}, {0, 4, 1}, {2, 5, 1}};
        for (int[] b : bonds) {
            m.add(new MolBond(m.getAtom(b[0]), m.getAtom(b[1]), b[2]));
        }
        MoleculeIterators.SmoleculeBondIterator it = new MoleculeIterators().getSmoleculeBondIterator();
        it.setMolecule(new Smolecule(m), includeH);
        String walk = "";
        it.reset();
        // bounded, so an endless walk fails instead of hanging
        for (int n = 0; it.hasNext() && n < 10; n++) {
            walk += " " + it.getAtomIndex(MoleculeIterators.BondIteratorInterface.ATOM1)
                    + "-" + it.getAtomIndex(MoleculeIterators.BondIteratorInterface.ATOM2);
            it.next();
        }
        return walk.trim();
    }

    @Test
    void smoleculeBondWalkVisitsEachBondOnce() {
        // The bonds come grouped by their lower atom, not in the order they were added: 0-4 was
        // added fourth but is listed second.
        assertEquals("0-1 0-4 1-2 1-3 2-5", acetaldehydeBondWalk(true));
    }

    @Test
    void smoleculeHeavyBondWalkEnds() {
        // With the hydrogens and the lone pair dropped, only 0-1 and 1-2 remain, and the walk must
        // still stop.
        assertEquals("0-1 1-2", acetaldehydeBondWalk(false));
    }

    /**
     * Reads current before calling next, so it expects the iterator to stand on its first atom
     * already, after setMolecule or reset.
     */
    private static String atomWalk(MoleculeIterators.AtomIteratorInterface it) {
        String walk = "";
        while (it.hasNext()) {
            walk += " " + it.current();
            it.next();
        }
        return walk.trim();
    }

    @Test
    void heavyAtomWalksSkipALeadingHydrogen() {
        // methanol written hydrogen first: H0, O1, C2, H3
        Molecule m = new Molecule();
        int[] atnos = {1, 8, 6, 1};
        for (int i = 0; i < atnos.length; i++) {
            m.add(new MolAtom(atnos[i]));
        }
        MoleculeIterators its = new MoleculeIterators();
        MoleculeIterators.MoleculeAtomIterator atoms = its.getMoleculeAtomIterator();
        atoms.setMolecule(m, false);
        // Called straight after setMolecule: the first kept atom is 1, so binding already skips
        // the leading hydrogen.
        assertEquals("1 2", atomWalk(atoms));
        atoms.reset();
        // After reset the walk again starts at 1, not at 0.
        assertEquals("1 2", atomWalk(atoms));
        MoleculeIterators.SmoleculeAtomIterator satoms = its.getSmoleculeAtomIterator();
        satoms.setMolecule(new Smolecule(m), false);
        satoms.reset();
        assertEquals("1 2", atomWalk(satoms));
    }
}
