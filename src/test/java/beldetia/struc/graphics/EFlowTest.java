package beldetia.struc.graphics;

import static org.junit.jupiter.api.Assertions.assertEquals;

import beldetia.struc.DPoint3;
import beldetia.struc.MDocument;
import beldetia.struc.MPoint;
import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.Molecule;
import org.junit.jupiter.api.Test;

class EFlowTest {

    private static MPoint at(MolAtom a) {
        return new MAtomSetPoint(new MolAtom[] {a});
    }

    private static MolAtom atom(Molecule m, int atno, double x, double y) {
        MolAtom a = new MolAtom(atno);
        a.setXY(x, y);
        m.add(a);
        return a;
    }

    @Test
    void skipsFollowTheSinkAndItsElectrons() {
        // C' - C - O, bent at C; the lone pair of O points away from C, upwards
        Molecule m = new Molecule();
        MolAtom c2 = atom(m, 6, -1.3, -0.75);
        MolAtom c = atom(m, 6, 0, 0);
        MolAtom o = atom(m, 8, 0, 1.5);
        m.add(new MolBond(c2, c));
        m.add(new MolBond(c, o));
        MDocument doc = new MDocument(m);
        doc.addObject(new MElectronContainer(o, 2));

        // from below: the arrow misses the lone pair; O has a label (+0.3)
        MEFlow fromBelow = new MEFlow(at(c), at(o), 2);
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
}
