/*
 * Tests that ethane and methane in one molecule split into two fragments, given as atom indices
 * {0, 1} and {2}.
 */
package beldetia.struc.util.moleculeutil;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import beldetia.struc.util.CoreStructureBuilder;
import org.junit.jupiter.api.Test;

class MoleculeGraphFragmentationTest {

    @Test
    void ethaneAndMethaneAreTwoFragments() {
        assertArrayEquals(new int[][] {{0, 1}, {2}},
                MoleculeGraphFragmentation.getFragments(CoreStructureBuilder.createEthaneAndMethane(), 0));
    }
}
