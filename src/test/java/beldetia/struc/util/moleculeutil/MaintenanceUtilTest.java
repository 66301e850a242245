/*
 * Tests that MaintenanceUtil.fixAtomFlags derives an atom's parity, read from the low three bits
 * of its flags, and its hybridization state. Parity comes from the wedge on a bond in 2D, from the
 * coordinates in 3D, and from flags already set when the dimension is 0. Every case uses one
 * carbon with F, Cl and Br, built by chiralCentre, which makes a fresh molecule on each call.
 */
package beldetia.struc.util.moleculeutil;

import static org.junit.jupiter.api.Assertions.assertEquals;

import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.Molecule;
import beldetia.struc.util.CoreStructureBuilder;
import org.junit.jupiter.api.Test;

class MaintenanceUtilTest {

    /**
     * CHFClBr in 2D: F above the carbon, Cl lower left, Br lower right; the C-F bond carries the
     * given wedge flag.
     */
    private static Molecule chiralCentre(int wedge) {
        Molecule m = new Molecule();
        m.setDim(2);
        int[] atnos = {6, 9, 17, 35};
        // Carbon sits at the origin with the three halogens around it, so C-F, C-Cl and C-Br
        // become bonds 0, 1 and 2, in that order.
        double[][] xy = {{0, 0}, {0, 1.54}, {-1.33, -0.77}, {1.33, -0.77}};
        for (int i = 0; i < atnos.length; i++) {
            MolAtom a = new MolAtom(atnos[i]);
            a.setXY(xy[i][0], xy[i][1]);
            m.add(a);
        }
        for (int i = 1; i < atnos.length; i++) {
            m.add(new MolBond(m.getAtom(0), m.getAtom(i)));
        }
        // Only bits under mask 0x30 are set, so passing 0 leaves the C-F bond unwedged.
        m.getBond(0).setFlags(wedge, 0x30);
        return m;
    }

    @Test
    void wedgedStereocentreGetsItsParity() {
        Molecule up = chiralCentre(0x10);
        MaintenanceUtil.fixAtomFlags(up);
        // Wedge 0x10 gives the carbon parity 2, 0x20 gives it 1, and the end atom F gets none.
        assertEquals(2, up.getAtom(0).getFlags() & 7);
        assertEquals(0, up.getAtom(1).getFlags() & 7);

        Molecule down = chiralCentre(0x20);
        MaintenanceUtil.fixAtomFlags(down);
        assertEquals(1, down.getAtom(0).getFlags() & 7);

        Molecule plain = chiralCentre(0);
        // Without a wedge, a parity set by hand is cleared to 0 in 2D.
        CoreStructureBuilder.setParity(plain.getAtom(0), 2);
        MaintenanceUtil.fixAtomFlags(plain);
        assertEquals(0, plain.getAtom(0).getFlags() & 7);
    }

    @Test
    void hybridizationIsRecomputed() {
        Molecule m = chiralCentre(0x10);
        // The state 1 set here is replaced by 3, and the carbon gets one implicit hydrogen next to
        // its three halogens.
        m.getAtom(0).setHybridizationState(1);
        MaintenanceUtil.fixAtomFlags(m);
        assertEquals(3, m.getAtom(0).getHybridizationState());
        assertEquals(1, m.getAtom(0).getImplicitHcount());

        Molecule ethylene = CoreStructureBuilder.createEthylene();
        MaintenanceUtil.fixAtomFlags(ethylene);
        // Atom 1 of ethylene carries the double bond and gets state 2.
        assertEquals(2, ethylene.getAtom(1).getHybridizationState());
    }

    @Test
    void parityComesFromThreeDimensionsAndFromTheFlagsInZero() {
        Molecule m = chiralCentre(0);
        m.setDim(3);
        // The three substituents sit at z = 0.333 around the carbon at the origin, which gives
        // parity 2.
        double[][] xyz = {{0, 0, 0}, {0, 0.943, 0.333}, {-0.816, -0.471, 0.333}, {0.816, -0.471, 0.333}};
        for (int i = 0; i < xyz.length; i++) {
            m.getAtom(i).setXYZ(xyz[i][0], xyz[i][1], xyz[i][2]);
        }
        MaintenanceUtil.fixAtomFlags(m);
        assertEquals(2, m.getAtom(0).getFlags() & 7);
        // Moving all three substituents to z = -0.333 mirrors the centre and turns parity 2 into
        // 1.
        m.getAtom(1).setXYZ(0, 0.943, -0.333);
        m.getAtom(2).setXYZ(-0.816, -0.471, -0.333);
        m.getAtom(3).setXYZ(0.816, -0.471, -0.333);
        MaintenanceUtil.fixAtomFlags(m);
        assertEquals(1, m.getAtom(0).getFlags() & 7);

        Molecule flat = chiralCentre(0);
        // With dimension 0 the parity set by hand, 1, is kept, unlike the 2D case above.
        flat.setDim(0);
        CoreStructureBuilder.setParity(flat.getAtom(0), 1);
        MaintenanceUtil.fixAtomFlags(flat);
        assertEquals(1, flat.getAtom(0).getFlags() & 7);
    }
}
