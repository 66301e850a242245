/*
 * Checks the ring sets and the aromatization of MoleculeGraph on graphs built from atomic numbers
 * and bond lists. The graph and carbons helpers build the inputs, and aromatized runs aromatize(0)
 * and prints each bond type as one digit in bond order. Each expected string therefore fixes the
 * type of every bond: 4 marks a bond turned aromatic, and 1 or 2 marks a bond left single or
 * double.
 */
package beldetia.struc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import org.junit.jupiter.api.Test;

class MoleculeGraphRingsTest {

    /** A graph of the atoms, with bonds {atom1, atom2} or {atom1, atom2, type}. */
    private static MoleculeGraph graph(int[] atnos, int[][] bonds) {
        MoleculeGraph mg = new MoleculeGraph();
        for (int atno : atnos) {
            mg.add(new MolAtom(atno));
        }
        for (int[] b : bonds) {
            // A bond given as two indexes gets type 1, and a third entry sets the type.
            mg.add(new MolBond(mg.getAtom(b[0]), mg.getAtom(b[1]), b.length > 2 ? b[2] : 1));
        }
        return mg;
    }

    private static int[] carbons(int n) {
        int[] atnos = new int[n];
        Arrays.fill(atnos, 6);
        return atnos;
    }

    /** The bond types after aromatize(), as a string of digits. */
    private static String aromatized(MoleculeGraph mg) {
        mg.aromatize(0);
        StringBuilder types = new StringBuilder();
        for (MolBond b : mg.getBondArray()) {
            // Types are appended as decimal digits, which keeps one character per bond only while
            // every type is below 10.
            types.append(b.getType());
        }
        return types.toString();
    }

    @Test
    void cubaneHasFiveSssrAndSixCssrRings() {
        MoleculeGraph cubane = graph(carbons(8), new int[][] {{0, 1}, {1, 2}, {2, 3}, {3, 0}, {4, 5}, {5, 6},
                {6, 7}, {7, 4}, {0, 4}, {1, 5}, {2, 6}, {3, 7}});
        // Cubane has 12 bonds, 8 atoms and one component, so the smallest set has 12 - 8 + 1 = 5
        // rings, while the CSSR lists all six four-membered faces.
        assertEquals(5, cubane.getSSSR().length);
        int[][] cssr = cubane.getCSSR();
        assertEquals(6, cssr.length);
        assertArrayEquals(new int[] {0, 1, 2, 3}, cssr[0]);
        // The first and last CSSR entries are the faces 0-1-2-3 and 4-5-6-7, with atom indexes in
        // that order.
        assertArrayEquals(new int[] {4, 5, 6, 7}, cssr[5]);
        // sringsize gives the size of the smallest ring through the atom.
        assertEquals(4, cubane.getAtom(6).sringsize());
    }

    @Test
    void chainAtomIsInNoRing() {
        MoleculeGraph mg = graph(carbons(4), new int[][] {{0, 1}, {1, 2}, {2, 0}, {2, 3}});
        assertEquals(3, mg.getAtom(0).sringsize());
        // An atom in no ring, and an atom with no graph at all, both report Integer.MAX_VALUE, and
        // a plain chain yields no SSSR rings.
        assertEquals(Integer.MAX_VALUE, mg.getAtom(3).sringsize());
        assertEquals(Integer.MAX_VALUE, new MolAtom(6).sringsize());
        assertEquals(0, graph(carbons(2), new int[][] {{0, 1}}).getSSSR().length);
    }

    @Test
    void hueckelRuleForSingleRings() {
        // pyrrole: N lone pair 2 + two C=C 4
        assertEquals("44444", aromatized(graph(new int[] {7, 6, 6, 6, 6},
                new int[][] {{0, 1}, {1, 2, 2}, {2, 3}, {3, 4, 2}, {4, 0}})));
        // pyridine: N in a double bond gives 1
        assertEquals("444444", aromatized(graph(new int[] {7, 6, 6, 6, 6, 6},
                new int[][] {{0, 1, 2}, {1, 2}, {2, 3, 2}, {3, 4}, {4, 5, 2}, {5, 0}})));
        // 2-pyridone: the exocyclic C=O carbon gives 0, the C=O bond stays double
        assertEquals("4444442", aromatized(graph(new int[] {7, 6, 6, 6, 6, 6, 8},
                new int[][] {{0, 1}, {1, 2}, {2, 3, 2}, {3, 4}, {4, 5, 2}, {5, 0}, {1, 6, 2}})));
        // cyclohexadiene: an sp3 carbon; cyclobutadiene: 4 electrons
        assertEquals("212111", aromatized(graph(carbons(6),
                new int[][] {{0, 1, 2}, {1, 2}, {2, 3, 2}, {3, 4}, {4, 5}, {5, 0}})));
        // The ring's bonds keep their input types 2121 and none become 4.
        assertEquals("2121", aromatized(graph(carbons(4), new int[][] {{0, 1, 2}, {1, 2}, {2, 3, 2}, {3, 0}})));
    }

    /**
     * In the fused cases, all 11 bonds of azulene and all 16 of anthracene turn 4, fusion bonds
     * included; in biphenylene only the two bonds joining the benzene rings, listed last, stay 1.
     */
    @Test
    void hueckelRuleForFusedSystems() {
        // azulene: 5 and 7 rings of 5 and 7 electrons, 10 together
        assertEquals("44444444444", aromatized(graph(carbons(10), new int[][] {{0, 1, 2}, {1, 2}, {2, 3, 2},
                {3, 4}, {4, 5, 2}, {5, 6}, {6, 0}, {6, 7, 2}, {7, 8}, {8, 9, 2}, {9, 0}})));
        // anthracene whose outer ring 0-5 has its fusion atoms 4, 5 double bonded into the middle
        assertEquals("4444444444444444", aromatized(graph(carbons(14), new int[][] {{0, 1, 2}, {1, 2},
                {2, 3, 2}, {3, 4}, {4, 5}, {5, 0}, {5, 6, 2}, {6, 7}, {7, 8, 2}, {8, 9}, {9, 4, 2}, {7, 10},
                {10, 11, 2}, {11, 12}, {12, 13, 2}, {13, 8}})));
        // biphenylene: 12 electrons in all, only the two benzene rings are aromatic
        assertEquals("44444444444411", aromatized(graph(carbons(12), new int[][] {{0, 1, 2}, {1, 2}, {2, 3, 2},
                {3, 4}, {4, 5, 2}, {5, 0}, {6, 7, 2}, {7, 8}, {8, 9, 2}, {9, 10}, {10, 11, 2}, {11, 6}, {0, 6},
                {5, 11}})));
    }

    /**
     * Pyrene has 16 atoms and 19 bonds, and each of the six Kekulé forms must give all 19 bonds
     * type 4; tetralin's six benzene bonds turn 4, while its other five stay 1.
     */
    @Test
    void everyKekuleFormOfPyreneGivesFourAromaticRings() {
        int[][] bonds = {{0, 1}, {1, 2}, {2, 3}, {3, 4}, {4, 5}, {5, 6}, {6, 7}, {7, 8}, {8, 9}, {9, 10}, {10, 11},
                {11, 12}, {12, 13}, {13, 0}, {3, 14}, {13, 14}, {14, 15}, {6, 15}, {10, 15}};
        for (String form : new String[] {"2121212121212111211", "2121212121121112112", "2121211212121112121",
                "1212121212121211211", "1211212121121221112", "1211211212121221121"}) {
            for (int b = 0; b < bonds.length; b++) {
                // The atom pairs are kept and only the type is replaced, so one array serves every
                // form.
                bonds[b] = new int[] {bonds[b][0], bonds[b][1], form.charAt(b) - '0'};
            }
            // The form string is the failure message, so a failure names the Kekulé form that
            // broke.
            assertEquals("4444444444444444444", aromatized(graph(carbons(16), bonds)), form);
        }
        // tetralin: the saturated ring stays single
        assertEquals("44444411111", aromatized(graph(carbons(10), new int[][] {{0, 1, 2}, {1, 2}, {2, 3, 2}, {3, 4},
                {4, 5, 2}, {5, 0}, {0, 6}, {6, 7}, {7, 8}, {8, 9}, {9, 1}})));
    }
}
