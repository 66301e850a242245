/*
 * Tests how an electron-flow arrow computes the skip at its source end (index 0) and sink end
 * (index 1). The skip depends on the geometry around the atoms: lone pairs drawn as electron
 * containers in the same document, whether an end is an atom or a base point, and the arc of the
 * arrow. Each test builds a small molecule and registers it in an MDocument. It adds an
 * MElectronContainer to that document before it creates the MEFlow, so the pair is already there
 * when the arrow is built and its skips are read. The reaction test checks that pairs are found
 * through the document a reaction builder writes into.
 */
package beldetia.struc.graphics;

import static org.junit.jupiter.api.Assertions.assertEquals;

import beldetia.core.builders.ReactionBuilder.ComponentType;
import beldetia.struc.DPoint3;
import beldetia.struc.MDocument;
import beldetia.struc.MPoint;
import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.Molecule;
import beldetia.struc.RxnMolecule;
import beldetia.struc.builders.DefaultAtomBuilder;
import beldetia.struc.builders.DefaultReactionBuilder;
import beldetia.struc.builders.DefaultReactionComponentBuilder;
import beldetia.struc.builders.graphical.DefaultGraphicalReactionBuilder;
import beldetia.struc.graphics.util.EFlowPlacementValidators;
import org.junit.jupiter.api.Test;

class EFlowTest {

    /**
     * Wraps one atom as a point an MEFlow can start or end at; every arrow end below is made this
     * way except the MEFlowBasePoint sources.
     */
    private static MPoint at(MolAtom a) {
        return new MAtomSetPoint(new MolAtom[] {a});
    }

    /**
     * Creates an atom of the given atomic number at (x, y) and adds it to m, returning it so the
     * tests can bond it and aim arrows at it.
     */
    private static MolAtom atom(Molecule m, int atno, double x, double y) {
        MolAtom a = new MolAtom(atno);
        a.setXY(x, y);
        m.add(a);
        return a;
    }

    /** A chain of the atoms along x from x0, the first with the charge, as a reaction component. */
    private static Molecule component(DefaultReactionBuilder rb, ComponentType type, double x0, int charge, int... atnos) {
        DefaultReactionComponentBuilder b = rb.createComponentBuilder(type);
        for (int i = 0; i < atnos.length; i++) {
            DefaultAtomBuilder a = b.createAtomBuilder();
            a.setAtomicNumber(atnos[i]);
            // Atoms sit 1.5 apart along x, so x0 = 3 with carbon and chlorine puts them at x = 3
            // and x = 4.5.
            a.setCoordinates(x0 + 1.5 * i, 0);
            a.setCharge(i == 0 ? charge : 0);
            a.add();
            // Bonds each atom to the one before it by builder index, giving an unbranched chain; a
            // one-atom component gets no bond.
            if (i > 0) {
                b.createBondBuilder(i - 1, i).add();
            }
        }
        return b.construct();
    }

    @Test
    void skipsFollowTheSinkAndItsElectrons() {
        // C' - C - O, bent at C; the lone pair of O points away from C, upwards
        Molecule m = new Molecule();
        // C' lies below and to the left of C, so the chain is bent at C rather than straight.
        MolAtom c2 = atom(m, 6, -1.3, -0.75);
        MolAtom c = atom(m, 6, 0, 0);
        MolAtom o = atom(m, 8, 0, 1.5);
        m.add(new MolBond(c2, c));
        m.add(new MolBond(c, o));
        MDocument doc = new MDocument(m);
        // The lone pair goes into the same document that holds the molecule, which is where the
        // arrows below must find it.
        doc.addObject(new MElectronContainer(o, 2));

        // from below: the arrow misses the lone pair; O has a label (+0.3)
        MEFlow fromBelow = new MEFlow(at(c), at(o), 2);
        // The source skip drops from 0.38 here to 0.08 below when the source is a base point
        // instead of an atom, a difference of 0.3; the sink skip at O is 0.6 when the arrow misses
        // the pair and 1.15 when it meets it.
        assertEquals(0.38, fromBelow.getSkip(0), 1e-9);
        assertEquals(0.6, fromBelow.getSkip(1), 1e-9);
        // from above: it meets the lone pair; a base point gets no label bonus
        MEFlow fromAbove = new MEFlow(new MEFlowBasePoint(new DPoint3(0, 3, 0)), at(o), 2);
        assertEquals(0.08, fromAbove.getSkip(0), 1e-9);
        assertEquals(1.15, fromAbove.getSkip(1), 1e-9);
        // one electron onto a bent carbon without electrons and without a label
        MEFlow toCarbon = new MEFlow(at(o), at(c), 1);
        assertEquals(0.15, toCarbon.getSkip(0), 1e-9);
        assertEquals(0.15, toCarbon.getSkip(1), 1e-9);
    }

    @Test
    void electronsInTheDocumentOfAReactionCountForItsAtoms() {
        // HO- + CH3Cl -> CH3OH + Cl-, a lone pair drawn on the O of HO-
        MDocument doc = new MDocument(new Molecule());
        DefaultGraphicalReactionBuilder rb = new DefaultGraphicalReactionBuilder(doc);
        // Only the atom of the HO- component is kept; its charge of -1 goes on atom 0, its sole
        // atom.
        MolAtom o = component(rb, ComponentType.REACTANT, 0, -1, 8).getAtom(0);
        component(rb, ComponentType.REACTANT, 3, 0, 6, 17);
        component(rb, ComponentType.PRODUCT, 10, 0, 6, 8);
        component(rb, ComponentType.PRODUCT, 14, -1, 17);
        RxnMolecule rxn = rb.construct();
        // The pair is added to doc after the reaction is constructed and must still be found for
        // o.
        doc.addObject(new MElectronContainer(o, 2));

        assertEquals(1, MElectronContainer.collectMElectronContainersOfAtom(o).size());
        // the pair of an atom without bonds points up: an arrow from above meets it
        MEFlow toO = new MEFlow(new MEFlowBasePoint(new DPoint3(0, 3, 0)), at(o), 2);
        assertEquals(1.15, toO.getSkip(1), 1e-9);
        // of the six atoms, all but the O with its pair
        assertEquals(5, EFlowPlacementValidators.getValidSourceAtoms(rxn).length);
    }

    @Test
    void curvingTheArrowRecomputesItsSkips() {
        // the straight arrow from above meets the lone pair of O; bent by 2 rad it passes by
        Molecule m = new Molecule();
        MolAtom c = atom(m, 6, 0, 0);
        MolAtom o = atom(m, 8, 0, 1.5);
        m.add(new MolBond(c, o));
        // The MDocument is not kept; wrapping m in it and adding the pair is enough for the arrow
        // below to find the pair.
        new MDocument(m).addObject(new MElectronContainer(o, 2));
        MEFlow flow = new MEFlow(new MEFlowBasePoint(new DPoint3(0, 3, 0)), at(o), 2);
        assertEquals(1.15, flow.getSkip(1), 1e-9);
        // Changing the arc of an existing arrow must change its sink skip from 1.15 to 0.6, the
        // value of an arrow that misses the pair.
        flow.setArcAngle(2.0);
        assertEquals(0.6, flow.getSkip(1), 1e-9);
    }
}
