/*
 * Tests graph rules on small graphs built by graph: bridgehead atoms, a nitrogen held in a cage,
 * per-atom ring counts and smallest ring sizes, and whether an atom's bonds fit a parity. Each
 * graph is given as atomic numbers plus bonds by atom index, so the indices in the asserts refer
 * to those arrays.
 */
package beldetia.struc.util.moleculeutil;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.MoleculeGraph;
import org.junit.jupiter.api.Test;

class TopologyUtilTest {

    /** A graph of the atoms, with bonds {atom1, atom2} or {atom1, atom2, type}. */
    private static MoleculeGraph graph(int[] atnos, int[][] bonds) {
        MoleculeGraph mg = new MoleculeGraph();
        for (int atno : atnos) {
            mg.add(new MolAtom(atno));
        }
        for (int[] b : bonds) {
            // A third value in a bond entry is used as the bond type; two-value entries make a
            // single bond, type 1.
            mg.add(new MolBond(mg.getAtom(b[0]), mg.getAtom(b[1]), b.length > 2 ? b[2] : 1));
        }
        return mg;
    }

    /** Bridgeheads 0 and 3, bridges 1-2, 4-5 and 6. */
    private static MoleculeGraph norbornane() {
        // Atom 0 bonds 1, 5 and 6, and atom 3 bonds 2, 4 and 6, so three bridges join them.
        return graph(new int[] {6, 6, 6, 6, 6, 6, 6},
                new int[][] {{0, 1}, {1, 2}, {2, 3}, {3, 4}, {4, 5}, {5, 0}, {0, 6}, {6, 3}});
    }

    @Test
    void bridgeHeadAtom() {
        MoleculeGraph norbornane = norbornane();
        // Atom 0 joins all three bridges and counts as a bridgehead; atom 6, the one-carbon
        // bridge, does not.
        assertTrue(TopologyUtil.isBridgeHeadAtom(norbornane, 0));
        assertFalse(TopologyUtil.isBridgeHeadAtom(norbornane, 6));
        // decalin: fusion atoms 0 and 1
        MoleculeGraph decalin = graph(new int[] {6, 6, 6, 6, 6, 6, 6, 6, 6, 6}, new int[][] {{0, 1}, {1, 2},
                {2, 3}, {3, 4}, {4, 5}, {5, 0}, {0, 6}, {6, 7}, {7, 8}, {8, 9}, {9, 1}});
        // Decalin's fusion atom 0 has three ring neighbours, yet two rings that share only a bond
        // do not make it a bridgehead.
        assertFalse(TopologyUtil.isBridgeHeadAtom(decalin, 0));
        // isobutylcyclohexane: atom 7 has three ligands but only one in a ring
        MoleculeGraph chain = graph(new int[] {6, 6, 6, 6, 6, 6, 6, 6, 6, 6}, new int[][] {{0, 1}, {1, 2},
                {2, 3}, {3, 4}, {4, 5}, {5, 0}, {0, 6}, {6, 7}, {7, 8}, {7, 9}});
        assertFalse(TopologyUtil.isBridgeHeadAtom(chain, 7));
    }

    @Test
    void rigidNitrogen() {
        // quinuclidine: N 0 and C 3 joined by three two-carbon bridges
        MoleculeGraph quinuclidine = graph(new int[] {7, 6, 6, 6, 6, 6, 6, 6},
                new int[][] {{0, 1}, {1, 2}, {2, 3}, {0, 4}, {4, 5}, {5, 3}, {0, 6}, {6, 7}, {7, 3}});
        // N 0 heads three bridges to C 3 and counts as rigid.
        assertTrue(TopologyUtil.isRigidN(quinuclidine.getAtom(0)));
        MoleculeGraph methylpiperidine = graph(new int[] {7, 6, 6, 6, 6, 6, 6},
                new int[][] {{0, 1}, {1, 2}, {2, 3}, {3, 4}, {4, 5}, {5, 0}, {0, 6}});
        // The N of N-methylpiperidine lies in one ring only and is not rigid, and neither is a
        // lone N with no bonds.
        assertFalse(TopologyUtil.isRigidN(methylpiperidine.getAtom(0)));
        assertFalse(TopologyUtil.isRigidN(new MolAtom(7)));
    }

    @Test
    void propertiesFromRing() {
        // hydrindane: a five ring 0-1-2-3-4 and a six ring 0-4-5-6-7-8 sharing bond 0-4
        MoleculeGraph mg = graph(new int[] {6, 6, 6, 6, 6, 6, 6, 6, 6, 6}, new int[][] {{0, 1}, {1, 2}, {2, 3},
                {3, 4}, {4, 0}, {4, 5}, {5, 6}, {6, 7}, {7, 8}, {8, 0}, {8, 9}});
        // The call fills these arrays: one entry per atom (10) for ring counts and smallest ring
        // sizes, and one per bond (11) for the ring-bond marks.
        int[] ringCount = new int[10];
        boolean[] isRingBond = new boolean[11];
        int[] sringsize = new int[10];
        int[][] rings = TopologyUtil.calculatePropertiesFromRing(mg, ringCount, isRingBond, sringsize);
        // Rings come back as atom indices, with the five-membered ring first.
        assertArrayEquals(new int[][] {{0, 1, 2, 3, 4}, {0, 4, 5, 6, 7, 8}}, rings);
        // Atoms 0 and 4 lie in both rings and count 2; atom 9, bonded only to 8, counts 0.
        assertArrayEquals(new int[] {2, 1, 1, 1, 2, 1, 1, 1, 1, 0}, ringCount);
        // Each ring atom gets the size of its smallest ring: 5 for the five-membered ring,
        // including 0 and 4, 6 for atoms only in the six-membered ring, and 0 for atom 9.
        assertArrayEquals(new int[] {5, 5, 5, 5, 5, 6, 6, 6, 6, 0}, sringsize);
        // Bond 10, from 8 to 9, is the only bond outside a ring, while bond 4, the shared bond
        // 4-0, is a ring bond.
        assertFalse(isRingBond[10]);
        assertTrue(isRingBond[4]);
    }

    @Test
    void parityConform() {
        // dimethyl sulfoxide S, a carbonyl C and a nitrile N
        MoleculeGraph mg = graph(new int[] {16, 8, 6, 6, 6, 8, 7, 6},
                new int[][] {{0, 1, 2}, {0, 2}, {0, 3}, {4, 5, 2}, {6, 7, 3}});
        // S 0, with a double bond to O and two single bonds to carbon, fits a parity.
        assertTrue(TopologyUtil.isParityConform(mg.getAtom(0)));
        // Atom 4, whose only bond is a double bond to O 5, does not fit, and neither does N 6 with
        // its triple bond to C 7.
        assertFalse(TopologyUtil.isParityConform(mg.getAtom(4)));
        assertFalse(TopologyUtil.isParityConform(mg.getAtom(6)));
        // Atom 2, a carbon whose only bond is a single bond to S, fits.
        assertTrue(TopologyUtil.isParityConform(mg.getAtom(2)));
    }
}
