/*
 * Tests several helpers on small CoreStructureBuilder molecules. It covers the ring size check,
 * the stored double-bond flags of the 2-butenes and their cleanup, and moving a crossing bond
 * within the bond list. It also covers atom rules that read bond flags, query properties and
 * atomic numbers, and the side-chain attachment of two amino acids. Flags are compared under
 * masks, so only the bits a test sets or expects are checked.
 */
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
    void ringNeedsThreeAtoms() {
        // Two atoms cannot form a ring, so the builder throws instead of returning.
        assertThrows(IllegalArgumentException.class,
                () -> CoreStructureBuilder.createRingWithAtomNumbers(new int[] {6, 6}, false, false));
    }

    @Test
    void butenesKeepTheirDoubleBondStereoUntilFixed() {
        MoleculeGraph cis = CoreStructureBuilder.createCis2Butene();
        // Under mask 0x1c0 the middle bond holds 0x80 in cis-2-butene and 0x40 in trans-2-butene.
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
        // With true the bond moves to the end of the list and the rest keep their order; with
        // false it moves to the front.
        BondCrossingUtil.arrangeCrossingBonds(before[1], m, true);
        assertArrayEquals(new MolBond[] {before[0], before[2], before[3], before[1]}, m.getBondArray());
        BondCrossingUtil.arrangeCrossingBonds(before[3], m, false);
        assertArrayEquals(new MolBond[] {before[3], before[0], before[2], before[1]}, m.getBondArray());
    }

    @Test
    void atomRulesReadFlagsQueryPropertiesAndElements() {
        Molecule m = CoreStructureBuilder.createCarbonChain(3);
        MolAtom a = m.getAtom(1);
        // Setting both bits of mask 0x30 on bond 1 makes a report the bond; with 0x10 alone it
        // does not.
        m.getBond(1).setFlags(0x30, 0x30);
        // a is the first atom of bond 1 but the second of bond 0
        assertTrue(MolAtomUtil.hasAtomWigglyBond(a));
        // Atom 2 is the second atom of bond 1, so the same bond is not reported for it.
        assertFalse(MolAtomUtil.hasAtomWigglyBond(m.getAtom(2)));
        m.getBond(1).setFlags(0x10, 0x30);
        assertFalse(MolAtomUtil.hasAtomWigglyBond(a));

        // With an empty name the check is true once any query property is set.
        assertFalse(QueryUtil.hasQueryProp(a, ""));
        a.setQProp("H", 2);
        assertTrue(QueryUtil.hasQueryProp(a, ""));
        assertFalse(QueryUtil.hasQueryProp(a, "H"));
        a.setQProp("H", null);
        a.setQProp("rb", "*");
        // The named checks expect false for H while H holds 2, and once H is set to null and rb to
        // "*", true for H and false for rb.
        assertTrue(QueryUtil.hasQueryProp(a, "H"));
        assertFalse(QueryUtil.hasQueryProp(a, "rb"));

        // canBeAromatic takes an atomic number; 7 and 137 are accepted and 9 is not.
        assertTrue(AromaticUtil.canBeAromatic(7));
        assertTrue(AromaticUtil.canBeAromatic(137));
        assertFalse(AromaticUtil.canBeAromatic(9));
    }

    @Test
    void glutamicAndAsparticAcidCarryTheSideChainOnTheBetaCarbon() {
        Molecule[] acids = {CoreStructureBuilder.createAminoAcidGlutamicAcid(),
                CoreStructureBuilder.createAminoAcidAsparticAcid()};
        for (Molecule m : acids) {
            // In both acids atom 7 is bonded to atom 5 and not to atom 6.
            assertTrue(m.getAtom(5).isBoundTo(m.getAtom(7)));
            assertFalse(m.getAtom(6).isBoundTo(m.getAtom(7)));
            // the side chain's point 3 leaves no atom over its valence
            for (MolAtom a : m.getAtomArray()) {
                assertFalse(a.hasValenceError());
            }
        }
    }
}
