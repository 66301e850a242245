package beldetia.struc.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import beldetia.struc.BondType;
import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.Molecule;
import beldetia.struc.MoleculeGraph;
import beldetia.struc.util.atomutil.AromaticUtil;
import beldetia.struc.util.atomutil.MolAtomUtil;
import beldetia.struc.util.atomutil.QueryUtil;
import beldetia.struc.util.moleculeutil.BondCrossingUtil;
import beldetia.struc.util.moleculeutil.MaintenanceUtil;
import org.junit.jupiter.api.Test;

class CoreStructureBuilderModelTest {

    @Test
    void chainsAndRingsHaveTheirAtomsAndBonds() {
        Molecule chain = CoreStructureBuilder.createCarbonChain(4);
        assertEquals(4, chain.getAtomCount());
        assertEquals(3, chain.getBondCount());
        assertSame(chain.getAtom(2), chain.getAtom(1).getLigand(1));
        assertArrayEquals(new int[] {0, 2}, chain.getCtab()[1]);
        assertEquals(2, chain.getBondTable().getBondIndex(3, 2));
        assertEquals(-1, chain.getBondTable().getBondIndex(0, 3));

        Molecule cn = CoreStructureBuilder.createChainWithAtomNumber(new int[] {6, 7}, BondType.TRIPLE);
        assertEquals(3, cn.getBond(0).getType());
        assertSame(cn, cn.getAtom(1).getParent());

        Molecule rings = CoreStructureBuilder.createCycloPentaneCycloHexane();
        assertEquals(11, rings.getAtomCount());
        assertEquals(11, rings.getBondCount());
        assertFalse(rings.getAtom(0).isBoundTo(rings.getAtom(5)));

        assertThrows(IllegalArgumentException.class,
                () -> CoreStructureBuilder.createRingWithAtomNumbers(new int[] {6, 6}, false, false));
    }

    @Test
    void cloneCopiesAtomsAndBonds() {
        MoleculeGraph ring = CoreStructureBuilder.createCyclohexaneWithLinkNode();
        MoleculeGraph copy = ring.clone();
        assertEquals(6, copy.getBondCount());
        assertFalse(copy.contains(ring.getAtom(0)));
        assertSame(copy, copy.getAtom(5).getParent());
        assertTrue(copy.getAtom(5).isBoundTo(copy.getAtom(0)));
        assertEquals(3, copy.getAtom(5).getMaxRepetitions());
        assertEquals(1, ring.getAtom(5).getLinkNodeOuterAtom(1));
    }

    @Test
    void butenesKeepTheirDoubleBondStereoUntilFixed() {
        MoleculeGraph cis = CoreStructureBuilder.createCis2Butene();
        assertEquals(0x80, cis.getBond(1).getFlags() & 0x1c0);
        assertEquals(0x40, CoreStructureBuilder.createTrans2Butene().getBond(1).getFlags() & 0x1c0);

        // fixBondFlags clears stereo flags only where the bond is not double
        cis.getBond(0).setFlags(0x80, 0x1c0);
        MaintenanceUtil.fixBondFlags(cis);
        assertEquals(0, cis.getBond(0).getFlags());
        assertEquals(0x80, cis.getBond(1).getFlags());
    }

    @Test
    void arrangeCrossingBondsMovesTheBondToTailOrHead() {
        Molecule m = CoreStructureBuilder.createCarbonChain(5);
        MolBond[] before = m.getBondArray();
        BondCrossingUtil.arrangeCrossingBonds(before[1], m, true);
        assertArrayEquals(new MolBond[] {before[0], before[2], before[3], before[1]}, m.getBondArray());
        BondCrossingUtil.arrangeCrossingBonds(before[3], m, false);
        assertArrayEquals(new MolBond[] {before[3], before[0], before[2], before[1]}, m.getBondArray());
    }

    @Test
    void atomRulesReadFlagsQueryPropertiesAndElements() {
        Molecule m = CoreStructureBuilder.createCarbonChain(3);
        MolAtom a = m.getAtom(1);
        m.getBond(1).setFlags(0x30, 0x30);
        // a is the first atom of bond 1 but the second of bond 0
        assertTrue(MolAtomUtil.hasAtomWigglyBond(a));
        assertFalse(MolAtomUtil.hasAtomWigglyBond(m.getAtom(2)));
        m.getBond(1).setFlags(0x10, 0x30);
        assertFalse(MolAtomUtil.hasAtomWigglyBond(a));

        assertFalse(QueryUtil.hasQueryProp(a, ""));
        assertEquals(-1, a.getQPropAsInt("H"));
        a.setQProp("H", 2);
        assertTrue(QueryUtil.hasQueryProp(a, ""));
        assertFalse(QueryUtil.hasQueryProp(a, "H"));
        assertEquals(2, a.getQPropAsInt("H"));
        a.setQProp("H", null);
        a.setQProp("rb", "*");
        assertEquals(-2, a.getQPropAsInt("rb"));
        assertTrue(QueryUtil.hasQueryProp(a, "H"));
        assertFalse(QueryUtil.hasQueryProp(a, "rb"));

        assertTrue(AromaticUtil.canBeAromatic(7));
        assertTrue(AromaticUtil.canBeAromatic(137));
        assertFalse(AromaticUtil.canBeAromatic(9));
    }

    @Test
    void ligandOrderAndRgroupAttachmentPoints() {
        Molecule m = CoreStructureBuilder.createCarbonChain(3);
        MolAtom middle = m.getAtom(1);
        assertTrue(middle.setLigandOrder(0, m.getAtom(2)));
        assertSame(m.getAtom(2), middle.getLigand(0));
        assertFalse(m.getAtom(0).setLigandOrder(0, m.getAtom(2)));

        middle.addRgroupAttachmentPoint(1, 2);
        MolAtom r = m.getAtom(3);
        assertEquals(138, r.getAtno());
        assertEquals(2, middle.getBondTo(r).getType());
        assertEquals(1, r.getRgroupAttachmentPointOrder());
    }

    @Test
    void glutamicAndAsparticAcidCarryTheSideChainOnTheBetaCarbon() {
        Molecule[] acids = {CoreStructureBuilder.createAminoAcidGlutamicAcid(),
                CoreStructureBuilder.createAminoAcidAsparticAcid()};
        for (Molecule m : acids) {
            assertTrue(m.getAtom(5).isBoundTo(m.getAtom(7)));
            assertFalse(m.getAtom(6).isBoundTo(m.getAtom(7)));
        }
    }
}
