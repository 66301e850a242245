/*
 * Tests DefaultMoleculeBuilder. Atoms and bonds are made through short-lived builders that are set
 * up and added once, and each add returns the index of the new atom or bond. construct ends the
 * build and returns a valence-checked Molecule. The tests check how builder settings reach the
 * atoms and bonds, and which combinations throw InconsistentMoleculeException, such as coordinates
 * on only some atoms or stereo settings that don't fit the molecule's dimension. They also check
 * that spent builders refuse further use. atom and bond are shared helpers, also used by the
 * abbreviation tests.
 */
package beldetia.struc.builders;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import beldetia.struc.AtomPropertyType;
import beldetia.struc.BondPropertyType;
import beldetia.struc.BondType;
import beldetia.struc.MolAtom;
import beldetia.struc.Molecule;
import beldetia.struc.StereoType;
import org.junit.jupiter.api.Test;

class DefaultMoleculeBuilderTest {

    /**
     * Adds a 2D atom and returns its index. The abbreviation and amino acid builders can be passed
     * too, since the parameter type accepts them.
     */
    static Integer atom(DefaultMoleculeBuilder b, int atno, double x, double y) {
        DefaultAtomBuilder a = b.createAtomBuilder();
        a.setAtomicNumber(atno);
        a.setCoordinates(x, y);
        return a.add();
    }

    static Integer bond(DefaultMoleculeBuilder b, Integer a1, Integer a2, BondType type) {
        DefaultBondBuilder bb = b.createBondBuilder(a1, a2);
        bb.setType(type);
        return bb.add();
    }

    @Test
    void atomPropertiesAndBondTypesReachTheValenceCheckedMolecule() {
        DefaultMoleculeBuilder b = new DefaultMoleculeBuilder();
        DefaultAtomBuilder n = b.createAtomBuilder();
        n.setAtomicNumber(7);
        n.setCoordinates(1, 2);
        n.setCharge(1);
        n.setIsotope(15);
        Integer ni = n.add();
        // An atom builder is spent after add, so any later setter throws.
        assertThrows(IllegalStateException.class, () -> n.setCharge(0));
        DefaultAtomBuilder c = b.createAtomBuilder();
        c.setRadical(AtomPropertyType.Radical.RAD2_TRIPLET);
        // the molecule has coordinates now
        assertThrows(InconsistentMoleculeException.class, c::add);
        c.setCoordinates(2.54, 2);
        Integer ci = c.add();
        Integer o = atom(b, 8, 4, 2);
        bond(b, ni, ci, BondType.SINGLE);
        // Bond indices start at 0, so the second bond returns 1.
        assertEquals(1, bond(b, ci, o, BondType.SINGLE));

        Molecule m = (Molecule) b.construct();
        // construct works only once; after it the builder refuses both another construct and new
        // atom builders.
        assertThrows(IllegalStateException.class, b::construct);
        assertThrows(IllegalStateException.class, b::createAtomBuilder);
        // The molecule is 2D because every atom was given x and y.
        assertEquals(2, m.getDim());
        MolAtom na = m.getAtom(0);
        assertEquals(2.0, na.getY());
        assertEquals(1, na.getCharge());
        assertEquals(15, na.getMassno());
        assertEquals(10, m.getAtom(1).getRadical());
        // N+ with one bond carries 3 H; the triplet carbon has no valence left
        assertEquals(3, na.getImplicitHcount());
        assertEquals(0, m.getAtom(1).getImplicitHcount());
        assertFalse(m.getAtom(1).hasValenceError());
        // The oxygen with one bond gets one H.
        assertEquals(1, m.getAtom(2).getImplicitHcount());
    }

    @Test
    void coordinatesCannotFollowAnAtomWithout() {
        DefaultMoleculeBuilder b = new DefaultMoleculeBuilder();
        b.createAtomBuilder().add();
        // Once an atom has been added without coordinates, later atoms can't have them either, and
        // setCoordinates itself throws, before add.
        assertThrows(InconsistentMoleculeException.class, () -> b.createAtomBuilder().setCoordinates(0, 0));
    }

    @Test
    void queryAtomXAndLinkNode() {
        DefaultMoleculeBuilder b = new DefaultMoleculeBuilder();
        DefaultAtomBuilder x = b.createAtomBuilder();
        x.setQueryAtom(AtomPropertyType.QueryAtom.X);
        x.add();
        DefaultAtomBuilder link = b.createAtomBuilder();
        link.setLinkNode(4);
        link.add();
        Molecule m = (Molecule) b.construct();
        assertEquals(136, m.getAtom(0).getAtno());
        assertEquals("X", m.getAtom(0).getAliasstr());
        assertEquals(1, m.getAtom(1).getLinkNodeOuterAtom(1));
    }

    @Test
    void enhancedStereoGroupsAndTheAbsoluteFlag() {
        DefaultMoleculeBuilder b = new DefaultMoleculeBuilder();
        DefaultAtomBuilder and = b.createAtomBuilder();
        and.setEnhancedStereo(AtomPropertyType.EnhancedStereo.AND, 2);
        and.add();
        DefaultAtomBuilder or = b.createAtomBuilder();
        or.setEnhancedStereo(AtomPropertyType.EnhancedStereo.OR, 1);
        or.add();
        // These checks read the builder's molecule field directly, before construct.
        assertEquals(3, b.molecule.getAtom(0).getStereoGroupType());
        assertEquals(2, b.molecule.getAtom(0).getStereoGroupNumber());
        assertEquals(2, b.molecule.getAtom(1).getStereoGroupType());
        // Atoms already in AND or OR groups block the absolute flag. The reverse also holds: once
        // the flag is set, an atom can't join a group.
        assertThrows(InconsistentMoleculeException.class, () -> b.setEnhancedStereo(true));

        DefaultMoleculeBuilder abs = new DefaultMoleculeBuilder();
        abs.setEnhancedStereo(true);
        assertTrue(abs.molecule.isAbsStereo());
        DefaultAtomBuilder a = abs.createAtomBuilder();
        assertThrows(InconsistentMoleculeException.class,
                () -> a.setEnhancedStereo(AtomPropertyType.EnhancedStereo.AND, 1));
    }

    @Test
    void bondFlagsAndTheirDimensionRules() {
        DefaultMoleculeBuilder b = new DefaultMoleculeBuilder();
        Integer a1 = atom(b, 6, 0, 0);
        Integer a2 = atom(b, 6, 1.54, 0);
        Integer a3 = atom(b, 6, 3.08, 0);
        DefaultBondBuilder wedge = b.createBondBuilder(a1, a2);
        wedge.setStereo(StereoType.DOWN);
        wedge.setTopology(BondPropertyType.Topology.RING);
        wedge.setReactingCenter(BondPropertyType.ReactingCenter.CHANGE);
        wedge.add();
        DefaultBondBuilder dbl = b.createBondBuilder(a2, a3);
        dbl.setType(BondType.DOUBLE);
        // Cis is refused in a molecule that has 2D coordinates, while CISORTRANS is accepted;
        // cisInADimensionlessMolecule shows cis accepted without coordinates.
        assertThrows(InconsistentMoleculeException.class,
                () -> dbl.setDoubleBondStereo(BondPropertyType.DoubleBondStereo.CIS));
        dbl.setDoubleBondStereo(BondPropertyType.DoubleBondStereo.CISORTRANS);
        dbl.setStereoSearch();
        dbl.add();
        assertThrows(IllegalStateException.class, dbl::add);
        Molecule m = (Molecule) b.construct();
        // Stereo, topology and reacting center each set their own bits, which are ORed into the
        // flags.
        assertEquals(0x20 | 0x400 | 0x3000, m.getBond(0).getFlags());
        assertEquals(BondType.DOUBLE.ordinal(), m.getBond(1).getType());
        assertEquals(0xc0 | 0x200, m.getBond(1).getFlags());

        DefaultMoleculeBuilder b3 = new DefaultMoleculeBuilder();
        DefaultAtomBuilder c = b3.createAtomBuilder();
        c.setCoordinates(0, 0, 1);
        Integer c1 = c.add();
        DefaultAtomBuilder c2 = b3.createAtomBuilder();
        c2.setCoordinates(0, 0, 2.54);
        DefaultBondBuilder up = b3.createBondBuilder(c1, c2.add());
        // A wedge is refused once the atoms have 3D coordinates.
        assertThrows(InconsistentMoleculeException.class, () -> up.setStereo(StereoType.UP));
    }

    @Test
    void refusedThreeDimensionalAtomLeavesAbbreviationsAsTheyWere() {
        DefaultAbbreviationBuilder ab = new DefaultAbbreviationBuilder();
        Integer c = atom(ab, 6, 0, 0);
        bond(ab, c, atom(ab, 8, 1.54, 0), BondType.DOUBLE);
        ab.createAttachment(c).add();
        ab.setLabel("CHO");
        DefaultMoleculeBuilder b = new DefaultMoleculeBuilder();
        Integer c1 = atom(b, 6, 0, 0);
        Integer c2 = atom(b, 6, 1.54, 0);
        DefaultBondBuilder wedge = b.createBondBuilder(c1, c2);
        wedge.setStereo(StereoType.UP);
        wedge.add();
        DefaultAbbreviationAtomBuilder sa = b.createAbbrevAtomBuilder(ab.construct());
        sa.setCoordinates(3.08, 0);
        b.createBondBuilder(c2, sa.add(), 1).add();
        // A 3D atom is refused in a 2D molecule.
        assertThrows(InconsistentMoleculeException.class, () -> b.createAtomBuilder().setCoordinates(1, 1, 1));
        // shown expanded before the check, the abbreviation stays expanded
        b.molecule.setGUIContracted(false);
        int expanded = b.molecule.getAtomCount();
        assertThrows(InconsistentMoleculeException.class, () -> b.createAtomBuilder().setCoordinates(1, 1, 1));
        assertEquals(expanded, b.molecule.getAtomCount());
        b.molecule.setGUIContracted(true);
        // Contracted again, the molecule holds c1, c2 and the superatom: 3 atoms.
        assertEquals(3, ((Molecule) b.construct()).getAtomCount());
    }

    @Test
    void cisInADimensionlessMolecule() {
        DefaultMoleculeBuilder b = new DefaultMoleculeBuilder();
        // Neither atom has coordinates, so the molecule has no dimension.
        DefaultBondBuilder dbl = b.createBondBuilder(b.createAtomBuilder().add(), b.createAtomBuilder().add());
        dbl.setType(BondType.DOUBLE);
        dbl.setDoubleBondStereo(BondPropertyType.DoubleBondStereo.CIS);
        dbl.add();
        assertEquals(0x80, b.molecule.getBond(0).getFlags());
    }

    @Test
    void rgroupAttachmentPointIsPlacedAwayFromTheOtherLigands() {
        DefaultMoleculeBuilder b = new DefaultMoleculeBuilder();
        Integer a1 = atom(b, 6, 0, 0);
        Integer a2 = atom(b, 8, 1.54, 0);
        bond(b, a1, a2, BondType.SINGLE);
        // Order 0 is refused, and so is atom index 2, which doesn't exist yet.
        assertThrows(IllegalArgumentException.class, () -> b.addRgroupAttachmentPoint(a2, 0, null));
        assertThrows(IllegalArgumentException.class, () -> b.addRgroupAttachmentPoint(2, 1, null));
        // Adds atom 2 bonded to O and placed away from the C: with C at 0 and O at 1.54, it lands
        // at 3.08 on the same line.
        b.addRgroupAttachmentPoint(a2, 1, null);
        Molecule m = (Molecule) b.construct();
        MolAtom r = m.getAtom(2);
        assertEquals(138, r.getAtno());
        assertEquals(1, r.getRgroupAttachmentPointOrder());
        assertEquals(BondType.SINGLE.ordinal(), r.getBond(0).getType());
        assertSame(m.getAtom(1), r.getLigand(0));
        assertEquals(3.08, r.getX(), 1e-9);
        assertEquals(0, r.getY(), 1e-9);
        // the bond to R# takes the second valence of the oxygen
        assertEquals(0, m.getAtom(1).getImplicitHcount());
    }

    @Test
    void ligandOrderNeedsBondedAtoms() {
        DefaultMoleculeBuilder b = new DefaultMoleculeBuilder();
        Integer c = b.createAtomBuilder().add();
        Integer[] ligands = new Integer[3];
        for (int i = 0; i < 3; i++) {
            ligands[i] = b.createAtomBuilder().add();
            b.createBondBuilder(c, ligands[i]).add();
        }
        // Moves ligands[2] to position 0, and the other ligands shift down one place in their old
        // order.
        b.setLigandOrder(c, 0, ligands[2]);
        MolAtom center = b.molecule.getAtom(c);
        assertSame(b.molecule.getAtom(ligands[2]), center.getLigand(0));
        assertSame(b.molecule.getAtom(ligands[0]), center.getLigand(1));
        // Reordering around ligands[0], whose only neighbour is c, throws
        // UnsupportedOperationException; naming atom 4, which doesn't exist, throws
        // IllegalArgumentException.
        assertThrows(UnsupportedOperationException.class, () -> b.setLigandOrder(ligands[0], 0, ligands[1]));
        assertThrows(IllegalArgumentException.class, () -> b.setLigandOrder(c, 0, 4));
    }

}
