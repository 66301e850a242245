/*
 * Tests superatom and bracketed groups. It covers contracting and expanding a superatom, the
 * numbering of its attachment points, leaving groups and crossing bonds. It also covers copies
 * handed out by a dictionary, Java serialization of a contracted molecule, and bracket generation.
 * Most tests start from a CoreStructureBuilder fixture: a five-atom chain whose middle three atoms
 * form the group. They check atom and bond counts and the identity of the crossing bonds before
 * and after contraction. The same MolBond objects stay in the molecule through contraction and
 * expansion, and their end is switched between the superatom and the attachment atom.
 */
package beldetia.struc.sgroup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import beldetia.core.util.GeomUtil;
import beldetia.struc.DefaultDictionary;
import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.Molecule;
import beldetia.struc.MoleculeUtil;
import beldetia.struc.Sgroup;
import beldetia.struc.util.CoreStructureBuilder;
import beldetia.struc.util.atomutil.MolAtomUtil;
import beldetia.struc.util.moleculeutil.BondCrossingUtil;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import org.junit.jupiter.api.Test;

class SgroupTest {

    @Test
    void contractingAndExpandingKeepsCrossingBondsAndOrders() {
        Molecule m = CoreStructureBuilder.createSimpleSuperatomSgroup();
        SuperatomSgroup sg = (SuperatomSgroup) m.getSgroup(0);
        MolAtom a1 = m.getAtom(0);
        MolAtom a2 = m.getAtom(1);
        MolBond b1 = m.getBond(0);
        MolBond b4 = m.getBond(3);
        // Attachment points are looked up by order, starting at 1; points 1 and 2 hold the
        // crossing bonds b1 and b4.
        assertSame(b1, sg.getAttachmentPoint(1).getBond());
        assertSame(b4, sg.getAttachmentPoint(2).getBond());

        // Contracting replaces the three group atoms by one superatom: 5 atoms become 3, and 4
        // bonds become 2.
        m.contractSgroups();
        SgroupAtom sa = sg.getSuperAtom();
        assertTrue(sg.isContracted());
        assertEquals(3, m.getAtomCount());
        // The superatom takes index 1, the place of the first group atom.
        assertSame(sa, m.getAtom(1));
        assertEquals(2, m.getBondCount());
        assertSame(sa, b1.getOtherAtom(a1));
        assertSame(sg, sa.getSgroup());

        // Passing false expands the group again, back to 5 atoms and 4 bonds, with b1 ending at a2
        // once more.
        m.setGUIContracted(false);
        assertTrue(sg.isExpanded());
        assertEquals(5, m.getAtomCount());
        assertEquals(4, m.getBondCount());
        assertSame(a2, b1.getOtherAtom(a1));
        assertSame(a2, sg.getAttachmentPoint(1).getAtom());
        assertSame(b4, sg.getAttachmentPoint(2).getBond());

        // Passing true contracts it again, so the switch works in both directions.
        m.setGUIContracted(true);
        assertTrue(sg.isContracted());
        assertEquals(3, m.getAtomCount());
    }

    @Test
    void attachmentPointOrdersMustBeUniqueAndKnown() {
        Molecule m = CoreStructureBuilder.createSimpleSuperatomSgroupNoCrossingBonds();
        SuperatomSgroup sg = (SuperatomSgroup) m.getSgroup(0);
        // The fixture already has points 1 and 2, so adding another point with order 2 is refused.
        assertThrows(UnsupportedOperationException.class, () -> sg.addAttachmentPoint(m.getAtom(1), 2));
        // An order no point has, here 5, is rejected both when a point is read and when a leaving
        // group is set.
        assertThrows(IllegalArgumentException.class, () -> sg.getAttachmentPoint(5));
        assertThrows(IllegalArgumentException.class, () -> sg.setLeavingGroup(5, 1));
        // Without an order, the new point takes the next one, 3, and lands at list index 2; the
        // first unused order is then 4.
        sg.addAttachmentPoint(m.getAtom(1));
        assertEquals(3, sg.getAttachmentPoints().get(2).getOrder());
        assertEquals(4, SuperatomSgroupUtil.getFirstUnusedAttachmentPointOrder(sg));
    }

    @Test
    void boundAttachmentPointsAreNotFree() {
        Molecule m = CoreStructureBuilder.createSimpleSuperatomSgroup();
        SuperatomSgroup sg = (SuperatomSgroup) m.getSgroup(0);
        // The superatom is contracted and then given an extra bond while both of its attachment
        // points already hold crossing bonds.
        m.contractSgroups();
        MolAtom c = new MolAtom(6);
        m.add(c);
        MolBond extra = new MolBond(sg.getSuperAtom(), c);
        m.add(extra);
        // Neither binding the extra bond to point 1 nor expanding succeeds, and the failed
        // expansion leaves the group contracted.
        assertThrows(NoFreeAttachmentPointException.class, () -> SuperatomSgroupUtil.setCrossingBond(sg, 1, extra));
        assertThrows(NoFreeAttachmentPointException.class, sg::expand);
        assertTrue(sg.isContracted());
    }

    @Test
    void leavingGroupsShowAndLeave() {
        Molecule m = CoreStructureBuilder.createSuperatomSgroupWithLG();
        SuperatomSgroup sg = (SuperatomSgroup) m.getSgroup(0);
        // Point 2 carries its leaving group as an atom of atomic number 8, and point 3 names its
        // leaving group by an alternative name.
        assertEquals(8, sg.getAttachmentPoint(2).getLeavingGroupAtom().getAtno());
        assertEquals("S", sg.getAttachmentPoint(3).getLeavingGroupAlternativeName());
        // Showing the leaving groups adds them as atoms, making 6 in all.
        MoleculeUtil.setLeavingGroupsVisible(m);
        assertEquals(6, m.getAtomCount());
        MolBond toH = sg.getAttachmentPoint(1).getBond();
        assertTrue(MolAtomUtil.hasLeavingGroup(toH));
        assertFalse(MolAtomUtil.hasLeavingGroup(m.getBond(0)));
        // A bond that leads to a leaving group is not a crossing bond, so point 1 still counts as
        // free.
        assertFalse(BondCrossingUtil.isCrossingBond(toH));
        assertTrue(sg.getAttachmentPoint(1).isFree());

        // After contraction 4 atoms remain, and point 1's bond keeps its leaving-group mark.
        m.contractSgroups();
        assertEquals(4, m.getAtomCount());
        assertTrue(MolAtomUtil.hasLeavingGroup(toH));
        MolAtom c = new MolAtom(6);
        m.add(c);
        MolBond real = new MolBond(sg.getSuperAtom(), c);
        m.add(real);
        // Binding a real bond to point 1 takes the point but keeps its leaving group, and adds no
        // atom.
        SuperatomSgroupUtil.setCrossingBond(sg, 1, real);
        assertEquals(4, m.getAtomCount());
        assertFalse(sg.getAttachmentPoint(1).isFree());
        assertTrue(sg.getAttachmentPoint(1).hasLeavingGroup());
    }

    @Test
    void crossingBondsOfSuperatoms() {
        Molecule m = CoreStructureBuilder.createSimpleSuperatomSgroup();
        assertTrue(BondCrossingUtil.isCrossingBond(m.getBond(0)));
        assertFalse(BondCrossingUtil.isCrossingBond(m.getBond(1)));
        // The group has two crossing bonds, bond 0 and bond 3.
        assertEquals(2, m.getSgroup(0).findCrossingBonds().length);
        m.contractSgroups();
        // Bond 0 still counts as crossing after contraction, when it ends at the superatom.
        assertTrue(BondCrossingUtil.isCrossingBond(m.getBond(0)));
    }

    @Test
    void dictionaryGivesFreshCopies() {
        DefaultDictionary dict = new DefaultDictionary();
        Molecule ala = CoreStructureBuilder.createAlanine();
        dict.put("A", (SuperatomSgroup) ala.getSgroup(0));
        // A copy made with null arguments has no parent molecule, so the dictionary is tested with
        // a group both with and without one.
        SuperatomSgroup parentless = (SuperatomSgroup) ala.getSgroup(0).cloneSgroup(null, null);
        assertNull(parentless.getParentMolecule());
        dict.put("B", parentless);
        // Every get and getOrDefault must return a new copy with its own atoms: 5 atoms and 4
        // group bonds, attachment point 1 on atom 1, and a first atom that points back to the
        // copy.
        for (String key : new String[] {"A", "B"}) {
            SuperatomSgroup x = dict.get(key);
            SuperatomSgroup y = dict.get(key);
            assertNotSame(x, y);
            assertNotSame(x.getAtom(0), y.getAtom(0));
            assertNotSame(dict.getOrDefault(key, null), x);
            assertEquals(5, x.getAtomCount());
            assertEquals(4, x.getSgroupGraph().getBondCount());
            assertEquals(1, x.getAttachmentPoints().get(0).getOrder());
            assertSame(x.getAtom(1), x.getAttachmentPoint(1).getAtom());
            assertSame(x, x.getAtom(0).getAttachParentSgroup());
        }
        // Handing out copies must not take atoms away from alanine, which keeps its 5 atoms.
        assertEquals(5, ala.getAtomCount());
    }

    @Test
    void moleculesAreSerializedWithTheirSgroups() throws Exception {
        Molecule m = CoreStructureBuilder.createSimpleSuperatomSgroup();
        // The group is written contracted, and the copy read back must still expand to all 5
        // atoms, with bond 0 again ending at atom 1.
        m.contractSgroups();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(m);
        }
        Molecule read;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            read = (Molecule) in.readObject();
        }
        SuperatomSgroup sg = (SuperatomSgroup) read.getSgroup(0);
        assertEquals(2, sg.getAttachmentPointCount());
        sg.expand();
        assertEquals(5, read.getAtomCount());
        assertSame(read.getAtom(1), read.getBond(0).getOtherAtom(read.getAtom(0)));
    }

    @Test
    void bracketsOfARepeatingUnitWithTwoCrossingBonds() {
        Molecule m = CoreStructureBuilder.createCarbonChain(5);
        for (int i = 0; i < 5; i++) {
            m.getAtom(i).setXY(1.54 * i, 0);
        }
        // Brackets are built from 2D coordinates; the atoms lie 1.54 apart along x.
        m.setDim(2);
        RepeatingUnitSgroup sru = new RepeatingUnitSgroup(m, 2);
        for (int i = 1; i < 4; i++) {
            // Atoms 1 to 3 join the group, so bonds 0 and 3 cross its border: two crossing bonds,
            // two brackets.
            m.setSgroupParent(m.getAtom(i), sru, true);
        }
        SgroupBracketGenerator.generateBracketCoords(sru, 1);
        assertEquals(2, sru.getBracketCount());
    }

    @Test
    void bracketsOfAGroupWithoutCrossingBonds() {
        Molecule m = CoreStructureBuilder.createCarbonChain(3);
        for (int i = 0; i < 3; i++) {
            m.getAtom(i).setXY(1.54 * i, 0);
        }
        m.getAtom(2).setAtno(8);
        // The group made by addSgroup with 3 has brackets but no crossing bonds.
        CoreStructureBuilder.addSgroup(m, 3);
        Sgroup sg = m.getSgroup(0);
        assertTrue(sg.hasBrackets());
        SgroupBracketGenerator.generateBracketCoords(sg, 1);
        // Generating twice still leaves one bracket, so a second call does not add to the first.
        SgroupBracketGenerator.generateBracketCoords(sg, 1);
        assertEquals(1, sg.getBracketCount());
        // For a length of 3.08 (2 × 1.54) the offset is 0.154, one twentieth of it.
        assertEquals(0.154, GeomUtil.bracketOffsetCalculate(sg, 0, 3.08), 1e-9);
        assertEquals(1, GeomUtil.getDeepness(sg));
    }
}
