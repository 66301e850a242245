/*
 * Tests the sgroup builders handed out by a DefaultMoleculeBuilder: which setter inputs they
 * accept, what add() requires, and what the built Sgroups contain. Setters report rejected input
 * either by returning false or by throwing; add() throws while required data is missing. row()
 * gives a line of unbonded carbons, and each test adds the bonds it needs. Sgroups are added
 * before construct() and read back by index from the built molecule.
 */
package beldetia.struc.builders;

import static beldetia.struc.builders.DefaultMoleculeBuilderTest.atom;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import beldetia.core.builders.AttachedDataBuilder.ContextType;
import beldetia.core.builders.AttachedDataBuilder.OperatorType;
import beldetia.struc.BondType;
import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.Molecule;
import beldetia.struc.SgroupType;
import beldetia.struc.sgroup.DataSgroup;
import beldetia.struc.sgroup.MulticenterSgroup;
import beldetia.struc.sgroup.MultipleSgroup;
import beldetia.struc.sgroup.RepeatingUnitSgroup;
import org.junit.jupiter.api.Test;

class SgroupBuilderTest {

    /** Atoms 0..n-1 in a row, 1.54 apart. */
    private static DefaultMoleculeBuilder row(int n) {
        DefaultMoleculeBuilder b = new DefaultMoleculeBuilder();
        for (int i = 0; i < n; i++) {
            atom(b, 6, 1.54 * i, 0);
        }
        return b;
    }

    @Test
    void repeatingUnitNeedsHeadAndTailCrossingBonds() {
        // a ladder: 0-1-2 over 3-4-5 with the rung 1-4; the unit holds the rung
        DefaultMoleculeBuilder b = row(3);
        for (int i = 0; i < 3; i++) {
            atom(b, 6, 1.54 * i, -1.54);
        }
        // Bond indices follow this array: bond 0 is 0-1, 1 is 1-2, 2 is 3-4, 3 is 4-5, and 4 is
        // the rung 1-4.
        int[][] bonds = {{0, 1}, {1, 2}, {3, 4}, {4, 5}, {1, 4}};
        for (int[] bond : bonds) {
            b.createBondBuilder(bond[0], bond[1]).add();
        }
        DefaultSgroupBuilder sru = b.createSgroupBuilder(SgroupType.SRU);
        sru.addAtom(1);
        sru.addAtom(4);
        // Rejected inputs, each returning false: {0,4} includes the rung, whose two ends are both
        // in the unit; {0,0} repeats a bond; {0} has only one bond.
        assertFalse(sru.setHeadCrossingBonds(new int[] {0, 4}));
        assertFalse(sru.setHeadCrossingBonds(new int[] {0, 0}));
        assertFalse(sru.setHeadCrossingBonds(new int[] {0}));
        // A repeat count is refused for an SRU group.
        assertFalse(sru.setRepeatCount(2));
        // Bonds 0 (0-1) and 2 (3-4) each have exactly one end in the unit, so they are accepted as
        // head bonds.
        assertTrue(sru.setHeadCrossingBonds(new int[] {0, 2}));
        // add() throws while tail crossing bonds are still unset.
        assertThrows(IllegalStateException.class, sru::add);
        // Bonds 1 (1-2) and 3 (4-5) also leave the unit and form the tail.
        assertTrue(sru.setTailCrossingBonds(new int[] {1, 3}));
        sru.add();

        Molecule m = (Molecule) b.construct();
        RepeatingUnitSgroup sg = (RepeatingUnitSgroup) m.getSgroup(0);
        assertEquals(SgroupType.SRU.ordinal(), sg.getType());
        assertArrayEquals(new MolBond[] {m.getBond(0), m.getBond(2)}, sg.getHeadCrossingBonds());
        assertArrayEquals(new MolBond[] {m.getBond(1), m.getBond(3)}, sg.getTailCrossingBonds());
        // No bracket was supplied, yet the built group has brackets.
        assertTrue(sg.getBracketCount() > 0);
    }

    @Test
    void multipleGroupCountsAndMulticenterGroupCentralAtom() {
        DefaultMoleculeBuilder b = row(4);
        DefaultSgroupBuilder mul = b.createSgroupBuilder(SgroupType.MULTIPLE);
        mul.addAtom(0);
        // Adding atom 0 twice counts once, as getAtomCount below shows 1.
        mul.addAtom(0);
        assertTrue(mul.setRepeatCount(3));
        // Asking a multiple group for a central atom throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> mul.setCentralAtom(null));
        mul.add();
        DefaultSgroupBuilder mc = b.createSgroupBuilder(SgroupType.MULTICENTER);
        mc.addAtom(1);
        mc.addAtom(3);
        // With null, a new atom is created and its index 4 is returned, since the row holds atoms
        // 0–3. The new atom has atomic number 133 and x 3.08, the average of atom 1 (1.54) and
        // atom 3 (4.62).
        assertEquals(4, mc.setCentralAtom(null));
        mc.add();
        DefaultSgroupBuilder mc2 = b.createSgroupBuilder(SgroupType.MULTICENTER);
        mc2.addAtom(2);
        // With an existing index, that same index is returned.
        assertEquals(2, mc2.setCentralAtom(2));
        // Data groups cannot come from createSgroupBuilder; the tests below use
        // createAttachedDataBuilder instead.
        assertThrows(IllegalArgumentException.class, () -> b.createSgroupBuilder(SgroupType.DATA));

        Molecule m = (Molecule) b.construct();
        MultipleSgroup ms = (MultipleSgroup) m.getSgroup(0);
        assertEquals(1, ms.getAtomCount());
        assertEquals(3, ms.getMultiplier());
        MolAtom star = ((MulticenterSgroup) m.getSgroup(1)).getCentralAtom();
        assertSame(m.getAtom(4), star);
        assertEquals(133, star.getAtno());
        assertEquals(3.08, star.getX(), 1e-9);
    }

    @Test
    void groupsOverAnAbbreviationKeepItsFreePointInTheValence() {
        // Runs once with a data group and once with a multiple group over the same two atoms.
        for (SgroupType type : new SgroupType[] {SgroupType.DATA, SgroupType.MULTIPLE}) {
            DefaultMoleculeBuilder b = row(3);
            b.createBondBuilder(0, 1).add();
            DefaultBondBuilder oxo = b.createBondBuilder(1, 2);
            oxo.setType(BondType.DOUBLE);
            oxo.add();
            // Atom 2 is turned into oxygen directly on the builder's molecule, giving C-C=O.
            b.molecule.getAtom(2).setAtno(8);
            DefaultExpandedAbbreviationBuilder cho = b.createExpandedAbbreviationBuilder();
            // The abbreviation covers atoms 1 and 2, and both attachment points go on atom 1
            // through the index that addAtom returns.
            Integer c = cho.addAtom(1);
            cho.addAtom(2);
            cho.createAttachment(c, 1).add();
            cho.createAttachment(c, 2).add();
            cho.add();
            if (type == SgroupType.DATA) {
                DefaultAttachedDataBuilder d = (DefaultAttachedDataBuilder) b.createAttachedDataBuilder();
                d.addAtom(1);
                d.addAtom(2);
                d.setValue("x");
                d.add();
            } else {
                DefaultSgroupBuilder mul = b.createSgroupBuilder(type);
                mul.addAtom(1);
                mul.addAtom(2);
                mul.add();
            }
            Molecule m = (Molecule) b.construct();
            // Carbon 1 uses 1 valence for the bond to atom 0 and 2 for the double bond to oxygen.
            // The free attachment point counts as the fourth, so no hydrogen is left.
            assertEquals(0, m.getAtom(1).getImplicitHcount());
        }
    }

    @Test
    void bracketedDataHangsUnderItsGroupWithoutAtoms() {
        DefaultMoleculeBuilder b = row(2);
        b.createBondBuilder(0, 1).add();
        DefaultSgroupBuilder mul = b.createSgroupBuilder(SgroupType.MULTIPLE);
        mul.addAtom(1);
        // A data builder created from a group is nested under that group.
        DefaultAttachedDataBuilder withAtom = mul.createAttachedDataBuilder();
        withAtom.addAtom(1);
        // Nested data may not hold atoms of its own, so add() throws.
        assertThrows(IllegalStateException.class, withAtom::add);
        DefaultAttachedDataBuilder data = mul.createAttachedDataBuilder();
        data.setValue("x");
        data.add();
        mul.add();
        Molecule m = (Molecule) b.construct();
        // The nested data comes first (index 0), its multiple group follows (index 1) as its
        // parent, and the data holds no atoms.
        assertEquals(2, m.getSgroupCount());
        DataSgroup d = (DataSgroup) m.getSgroup(0);
        assertSame(m.getSgroup(1), d.getParentSgroup());
        assertEquals(0, d.getAtomCount());
    }
}
