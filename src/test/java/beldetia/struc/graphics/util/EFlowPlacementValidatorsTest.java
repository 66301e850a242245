/*
 * Tests the rules that decide which atoms, atom pairs and bonds may be the source or sink of an
 * electron flow. It uses a four-carbon chain first and then a chain whose middle three atoms form
 * a superatom group. The chain test also checks that drawing electrons on an atom, through the
 * document the molecule is put into, removes it from the source atoms.
 */
package beldetia.struc.graphics.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import beldetia.struc.MDocument;
import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.Molecule;
import beldetia.struc.graphics.MElectronContainer;
import beldetia.struc.util.CoreStructureBuilder;
import org.junit.jupiter.api.Test;

class EFlowPlacementValidatorsTest {

    @Test
    void plainChainSourcesAndSinks() {
        Molecule m = CoreStructureBuilder.createCarbonChain(4);
        MolAtom[] a = m.getAtomArray();
        MolBond[] b = m.getBondArray();
        assertTrue(EFlowPlacementValidators.isValidFlow(a[0], a[3], m));
        assertFalse(EFlowPlacementValidators.isValidFlow(a[0], a[0], m));
        assertTrue(EFlowPlacementValidators.isValidSource(new MolAtom[] {a[1], a[2]}, m));
        // The bonded pair a[1], a[2] is accepted as a source, while a[0], a[2], which share no
        // bond, are not.
        assertFalse(EFlowPlacementValidators.isValidSource(new MolAtom[] {a[0], a[2]}, m));
        assertTrue(EFlowPlacementValidators.isValidFlow(b[0], b[1], m));
        // b[0] and b[1] share atom a[1], while b[0] and b[2] share no atom; only the first pair is
        // a valid flow.
        assertFalse(EFlowPlacementValidators.isValidFlow(b[0], b[2], m));
        // Both other bonds touch the middle bond b[1], so both are its sinks, listed in bond
        // order.
        assertArrayEquals(new MolBond[] {b[0], b[2]}, EFlowPlacementValidators.getValidSinkBonds(m, b[1]));
        // pairs of a[0] with the atoms that are not its neighbours
        MolAtom[][] pairs = EFlowPlacementValidators.getValidSinkAtomPairs(m, a[0]);
        assertEquals(2, pairs.length);
        // a[0] is bonded only to a[1], so a[2] and a[3] remain, giving the pairs {a[0], a[2]} and
        // then {a[0], a[3]}.
        assertArrayEquals(new MolAtom[] {a[0], a[3]}, pairs[1]);
        assertEquals(6, EFlowPlacementValidators.getValidSinkAtomPairs(m, b[0]).length);

        // an atom with electrons drawn on it is no source
        assertEquals(4, EFlowPlacementValidators.getValidSourceAtoms(m).length);
        new MDocument(m).addObject(new MElectronContainer(a[3], 2));
        // a[3] drops out, and the other atoms keep their order.
        assertArrayEquals(new MolAtom[] {a[0], a[1], a[2]}, EFlowPlacementValidators.getValidSourceAtoms(m));
    }

    @Test
    void atomHiddenInASuperatomFlowsOnlyInsideIt() {
        // a1 - [a2 - a3 - a4] - a5, attachment atoms a2 and a4
        Molecule m = CoreStructureBuilder.createSimpleSuperatomSgroup();
        MolAtom[] a = m.getAtomArray();
        // The inner atom a[2] may only flow to the group's attachment atoms a[1] and a[3].
        assertArrayEquals(new MolAtom[] {a[1], a[3]}, EFlowPlacementValidators.getValidSinkAtoms(m, a[2]));
        assertEquals(4, EFlowPlacementValidators.getValidSinkAtoms(m, a[0]).length);
        // The inner atom a[2] may not flow out to a[0], while the attachment atom a[1] may.
        assertFalse(EFlowPlacementValidators.isValidFlow(a[2], a[0], m));
        assertTrue(EFlowPlacementValidators.isValidFlow(a[1], a[0], m));
        assertTrue(EFlowPlacementValidators.isValidFlow(a[2], a[3], m));
        // Of the four sinks of the outside atom a[0], the last is the other outside atom a[4].
        assertSame(a[4], EFlowPlacementValidators.getValidSinkAtoms(m, a[0])[3]);
    }
}
