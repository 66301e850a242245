/*
 * Tests building superatom abbreviations and amino acid groups with this package's builders, then
 * placing them in molecules. An abbreviation builder takes atoms and bonds the way a molecule
 * builder does, plus attachments that may carry a leaving group atom. construct gives a contracted
 * SuperatomSgroup, which a DefaultAbbreviationAtomBuilder places as a single atom in a
 * DefaultMoleculeBuilder. Expanded builders instead mark atoms already added to a molecule as a
 * group, and such groups can nest. The tests check which attachment points bonds take, which
 * leaving groups show on free points, and the implicit hydrogens that result.
 */
package beldetia.struc.builders;

import static beldetia.struc.builders.DefaultMoleculeBuilderTest.atom;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import beldetia.struc.BondType;
import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.Molecule;
import beldetia.struc.Sgroup;
import beldetia.struc.sgroup.AminoAcidSgroup;
import beldetia.struc.sgroup.LeavingGroupAtom;
import beldetia.struc.sgroup.SgroupAtom;
import beldetia.struc.sgroup.SuperatomSgroup;
import org.junit.jupiter.api.Test;

class AbbreviationBuilderTest {

    /** C-O with point 1 on C (leaving H) and point 2 on O (leaving Cl). */
    private static SuperatomSgroup abbreviation() {
        DefaultAbbreviationBuilder b = new DefaultAbbreviationBuilder();
        Integer c = atom(b, 6, 0, 0);
        Integer o = atom(b, 8, 1.54, 0);
        b.createBondBuilder(c, o).add();
        // With no point number given, attachments are numbered in order: this one is point 1 and
        // the Cl attachment becomes point 2.
        b.createAttachment(c).add();
        DefaultLeavingGroupBuilder cl = b.createAttachment(o);
        // Setting the atomic number turns the default leaving hydrogen into Cl.
        cl.setAtomicNumber(17);
        cl.setAlternativeName("Cl");
        cl.add();
        b.setLabel("COX");
        return b.construct();
    }

    @Test
    void abbreviationsBondThroughTheirAttachmentPoints() {
        SuperatomSgroup g1 = abbreviation();
        SuperatomSgroup g2 = abbreviation();
        assertTrue(g1.isContracted());
        assertEquals(2, g1.getAttachmentPointCount());
        assertEquals(17, g1.getAttachmentPoint(2).getLeavingGroupAtom().getAtno());
        assertEquals("Cl", g1.getAttachmentPoint(2).getLeavingGroupAlternativeName());
        // The crossing bond type defaults to single.
        assertEquals(BondType.SINGLE.ordinal(), g1.getAttachmentPoint(2).getCrossingBondType());

        DefaultMoleculeBuilder b = new DefaultMoleculeBuilder();
        DefaultAbbreviationAtomBuilder a1 = b.createAbbrevAtomBuilder(g1);
        a1.setCoordinates(0, 0);
        Integer s1 = a1.add();
        DefaultAbbreviationAtomBuilder a2 = b.createAbbrevAtomBuilder(g2);
        a2.setCoordinates(3, 0);
        Integer s2 = a2.add();
        // Joins point 1 of g1 to point 2 of g2. Those points are then taken, so the same bond a
        // second time throws.
        b.createBondBuilder(s1, 1, s2, 2).add();
        assertThrows(IllegalArgumentException.class, () -> b.createBondBuilder(s1, 1, s2, 2).add());

        Molecule m = (Molecule) b.construct();
        MolBond bond = m.getBond(0);
        assertSame(bond, g1.getAttachmentPoint(1).getBond());
        assertSame(bond, g2.getAttachmentPoint(2).getBond());
        assertSame(g2.getSuperAtom(), bond.getOtherAtom(g1.getSuperAtom()));
        // the free points show their leaving groups: Cl of the first, H of the second
        assertEquals(4, m.getAtomCount());
        assertEquals(17, g1.getSuperAtom().getLigand(1).getAtno());
        assertInstanceOf(LeavingGroupAtom.class, g2.getSuperAtom().getLigand(1));
        assertEquals(1, g2.getSuperAtom().getLigand(1).getAtno());
    }

    @Test
    void freePointOfAJustBuiltAbbreviationTakesAValence() {
        DefaultAbbreviationBuilder b = new DefaultAbbreviationBuilder();
        Integer o = atom(b, 8, 0, 0);
        Integer c = atom(b, 6, 1.43, 0);
        b.createBondBuilder(o, c).add();
        // Point 1 sits on O with no leaving group set. The valence check counts the free point as
        // a used valence, so O gets 0 implicit H and the carbon gets 3.
        b.createAttachment(o, 1).add();
        b.setLabel("OMe");
        SuperatomSgroup ome = b.construct();
        ome.getSgroupGraph().valenceCheck();
        assertEquals(0, ome.getSgroupGraph().getAtom(0).getImplicitHcount());
        assertEquals(3, ome.getSgroupGraph().getAtom(1).getImplicitHcount());
    }

    @Test
    void shownLeavingHydroxylCarriesItsHydrogen() {
        DefaultAminoAcidBuilder b = new DefaultAminoAcidBuilder();
        Integer n = atom(b, 7, 0, 0);
        Integer c = atom(b, 6, 1.54, 0);
        b.createBondBuilder(n, c).add();
        b.createAttachment(n, 1).add();
        // An OH leaving group on C: set to oxygen, it shows with one hydrogen both in a placed
        // abbreviation and in an expanded amino acid.
        DefaultLeavingGroupBuilder oh = b.createAttachment(c, 2);
        oh.setAtomicNumber(8);
        oh.add();
        DefaultMoleculeBuilder alone = new DefaultMoleculeBuilder();
        DefaultAbbreviationAtomBuilder sa = alone.createAbbrevAtomBuilder(b.construct());
        sa.setCoordinates(0, 0);
        sa.add();
        MolAtom o = ((Molecule) alone.construct()).getAtom(0).getLigand(1);
        assertEquals(8, o.getAtno());
        assertEquals(1, o.getImplicitHcount());

        DefaultMoleculeBuilder mb = new DefaultMoleculeBuilder();
        Integer n2 = atom(mb, 7, 0, 0);
        Integer c2 = atom(mb, 6, 1.54, 0);
        mb.createBondBuilder(n2, c2).add();
        DefaultExpandedAminoAcidBuilder ea = mb.createExpandedAminoAcidBuilder();
        // addAtom returns the atom's index inside the group, and createAttachment takes that
        // index, not the molecule index.
        ea.createAttachment(ea.addAtom(n2), 1).add();
        DefaultLeavingGroupBuilder oh2 = ea.createAttachment(ea.addAtom(c2), 2);
        oh2.setAtomicNumber(8);
        oh2.add();
        ea.add();
        Molecule m = (Molecule) mb.construct();
        assertEquals(8, m.getAtom(c2).getLigand(1).getAtno());
        assertEquals(1, m.getAtom(c2).getLigand(1).getImplicitHcount());
    }

    @Test
    void nestedGroupOfAContractedAbbreviationShowsNoLeavingGroup() {
        DefaultAbbreviationBuilder ab = new DefaultAbbreviationBuilder();
        Integer c = atom(ab, 6, 0, 0);
        Integer c2 = atom(ab, 6, 1.54, 0);
        ab.createBondBuilder(c, c2).add();
        ab.createAttachment(c, 1).add();
        // Marks c2 as a nested group with its own point 2, which carries a Cl leaving group.
        DefaultExpandedAbbreviationBuilder inner = ab.createExpandedAbbreviationBuilder();
        Integer inside = inner.addAtom(c2);
        inner.createAttachment(inside, 1).add();
        DefaultLeavingGroupBuilder cl = inner.createAttachment(inside, 2);
        cl.setAtomicNumber(17);
        cl.add();
        inner.add();
        DefaultMoleculeBuilder b = new DefaultMoleculeBuilder();
        Integer methyl = atom(b, 6, 0, 0);
        DefaultAbbreviationAtomBuilder sa = b.createAbbrevAtomBuilder(ab.construct());
        sa.setCoordinates(1.54, 0);
        // Once placed, the contracted abbreviation is one atom bonded to the methyl. The nested
        // group's Cl must not show, so this bond is the only one and both ends of every bond are
        // in the molecule.
        b.createBondBuilder(methyl, sa.add(), 1).add();
        Molecule m = (Molecule) b.construct();
        for (MolBond bond : m.getBondArray()) {
            assertTrue(m.contains(bond.getAtom1()) && m.contains(bond.getAtom2()));
        }
        assertEquals(1, m.getBondCount());
    }

    @Test
    void expandedGroupsNestInsideAMolecule() {
        DefaultMoleculeBuilder b = new DefaultMoleculeBuilder();
        Integer[] chain = new Integer[5];
        for (int i = 0; i < chain.length; i++) {
            chain[i] = atom(b, 6, 1.54 * i, 0);
            if (i > 0) {
                b.createBondBuilder(chain[i - 1], chain[i]).add();
            }
        }
        // Adding an expanded group that has no atoms throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> b.createExpandedAbbreviationBuilder().add());
        DefaultExpandedAminoAcidBuilder aa = b.createExpandedAminoAcidBuilder();
        for (int i = 0; i < 4; i++) {
            aa.addAtom(chain[i]);
        }
        // Point 1 goes on the group's first atom, chain[0], since group indices follow addAtom
        // order.
        aa.createAttachment(0, 1).add();
        aa.setThreeLetterName("Xaa");
        aa.add();
        // This group lies inside the amino acid, so it becomes the amino acid's child and only one
        // root group remains.
        DefaultExpandedAbbreviationBuilder inner = b.createExpandedAbbreviationBuilder();
        inner.addAtom(chain[1]);
        inner.addAtom(chain[2]);
        inner.setLabel("CC");
        inner.add();

        Molecule m = (Molecule) b.construct();
        assertEquals(2, m.getSgroupCount());
        AminoAcidSgroup outer = (AminoAcidSgroup) m.getSgroup(0);
        Sgroup abbrev = m.getSgroup(1);
        assertEquals("Xaa", outer.getThreeLetterName());
        assertSame(outer, abbrev.getParentSgroup());
        assertEquals(1, m.getRootSgroups().length);
        // the crossing bond 3-4 took the next point of the amino acid, at atom 3
        assertSame(m.getAtom(3), outer.getAttachmentPoint(2).getAtom());
        assertSame(m.getBond(3), outer.getAttachmentPoint(2).getBond());
        // The abbreviation gets one point for each bond that leaves it, 0-1 and 2-3.
        assertEquals(2, ((SuperatomSgroup) abbrev).getAttachmentPointCount());
        // the free point 1 shows its leaving hydrogen on atom 0
        assertEquals(6, m.getAtomCount());
        assertInstanceOf(LeavingGroupAtom.class, m.getAtom(0).getLigand(1));
        assertTrue(((SuperatomSgroup) abbrev).isExpanded());
        // An expanded group keeps its real atoms in the molecule instead of replacing them with an
        // SgroupAtom.
        assertTrue(!(m.getAtom(1) instanceof SgroupAtom));
    }
}
