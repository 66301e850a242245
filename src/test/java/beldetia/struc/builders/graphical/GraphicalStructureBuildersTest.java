/*
 * Tests the graphical variants of the structure builders, which record the colours, fonts,
 * thickness and display modes of atoms and bonds in an MDocument. A DefaultDocumentBuilder hands
 * out molecule and reaction builders whose atom, bond, sgroup and abbreviation builders are the
 * graphical subclasses. Each styled atom or bond gets a set sequence number, and the document
 * stores the style per set. threeAtoms() builds the shared C, O, N fixture. Further tests cover a
 * factory bound to an existing document, a Markush root moved into another document, the reaction
 * arrow type, and a bracket supplied for an sgroup.
 */
package beldetia.struc.builders.graphical;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import beldetia.core.builders.graphical.GraphicalBondBuilder.DisplayMode;
import beldetia.core.builders.graphical.GraphicalObjectBuilder.BracketType;
import beldetia.core.builders.graphical.GraphicalObjectBuilder.ReactionArrowType;
import beldetia.struc.BondType;
import beldetia.struc.DPoint3;
import beldetia.struc.MDocument;
import beldetia.struc.MolBond;
import beldetia.struc.Molecule;
import beldetia.struc.RgMolecule;
import beldetia.struc.RxnMolecule;
import beldetia.struc.SgroupType;
import beldetia.struc.builders.DefaultAbbreviationBuilder;
import beldetia.struc.builders.DefaultMarkushStructureBuilder;
import beldetia.struc.builders.DefaultMoleculeBuilder;
import beldetia.struc.graphics.MRArrow;
import beldetia.struc.sgroup.SuperatomSgroup;
import java.awt.Color;
import java.awt.Font;
import org.junit.jupiter.api.Test;

class GraphicalStructureBuildersTest {

    /**
     * Bond flag bits checked for the bold and hashed display modes. 1 << 31 is negative as an int,
     * which does not affect the masking below.
     */
    private static final int BOLD = 1 << 30;
    private static final int HASHED = 1 << 31;

    /** C, O, N (in this order) of a molecule in the document of db. */
    private static DefaultMoleculeBuilder threeAtoms(DefaultDocumentBuilder db) {
        DefaultMoleculeBuilder mb = db.createMoleculeBuilder();
        for (int atno : new int[] {6, 8, 7}) {
            // The cast holds because a document's molecule builder hands out graphical atom
            // builders.
            DefaultGraphicalAtomBuilder ab = (DefaultGraphicalAtomBuilder) mb.createAtomBuilder();
            ab.setAtomicNumber(atno);
            // The carbon gets colour (255, 128, 0), which is 0xFF8000, and the oxygen a bold
            // 14-point serif font; the nitrogen keeps the defaults.
            if (atno == 6) {
                ab.setColor(new Color(255, 128, 0));
            } else if (atno == 8) {
                ab.setFont(new Font("Serif", Font.BOLD, 14));
            }
            ab.add();
        }
        return mb;
    }

    @Test
    void atomsAndBondsGetTheirOwnColouredSets() {
        DefaultDocumentBuilder db = new DefaultDocumentBuilder();
        // This default font is the one read back as set 0's font below.
        db.setDefaultFontType(new Font("SansSerif", Font.PLAIN, 10));
        DefaultMoleculeBuilder mb = threeAtoms(db);
        DefaultGraphicalBondBuilder co = (DefaultGraphicalBondBuilder) mb.createBondBuilder(0, 1);
        co.setType(BondType.DOUBLE);
        co.setColor(Color.RED);
        // HASHED is refused for this double bond, and BOLD is accepted.
        assertFalse(co.setDisplayMode(DisplayMode.HASHED));
        assertTrue(co.setDisplayMode(DisplayMode.BOLD));
        co.add();
        // The bond builder locks after add().
        assertThrows(IllegalStateException.class, () -> co.setColor(Color.BLUE));
        DefaultGraphicalBondBuilder cn = (DefaultGraphicalBondBuilder) mb.createBondBuilder(0, 2);
        cn.setThickness(0.3);
        assertTrue(cn.setDisplayMode(DisplayMode.HASHED));
        cn.add();
        Molecule m = (Molecule) mb.construct();
        MDocument doc = db.construct();

        assertSame(doc, m.getDocument());
        // Atoms styled differently end up in different sets.
        int c = m.getAtom(0).getSetSeq();
        int o = m.getAtom(1).getSetSeq();
        assertNotEquals(c, o);
        assertEquals(0xFF8000, doc.getAtomSetRGB(c));
        // The carbon only changed colour, so its set shares set 0's font object.
        assertSame(doc.getAtomSetFont(0), doc.getAtomSetFont(c));
        // The oxygen was only given a font, so its set stores RGB -1 and colour mode 2.
        assertEquals(-1, doc.getAtomSetRGB(o));
        assertEquals(2, doc.getAtomSetColorMode(o));
        assertEquals("Serif", doc.getAtomSetFont(o).getFamily());
        assertEquals(1, doc.getAtomSetFont(o).getStyle());

        MolBond b1 = m.getBond(0);
        MolBond b2 = m.getBond(1);
        assertEquals(0xFF0000, doc.getBondSetRGB(b1.getSetSeq()));
        // Only the BOLD bit is set on the double bond, and only HASHED on the thickened bond
        // below.
        assertEquals(BOLD, b1.getFlags() & (BOLD | HASHED));
        assertEquals(0.3, doc.getBondSetThickness(b2.getSetSeq()));
        // The C-N bond was only given a thickness, and its colour mode is 2, as for the oxygen
        // atom.
        assertEquals(2, doc.getBondSetColorMode(b2.getSetSeq()));
        assertEquals(HASHED, b2.getFlags() & (BOLD | HASHED));
    }

    @Test
    void abbreviationAtomIsColoured() {
        DefaultAbbreviationBuilder abbrev = new DefaultAbbreviationBuilder();
        abbrev.createAtomBuilder().add();
        // Attachment point 1 goes on atom 0, the abbreviation's only atom.
        abbrev.createAttachment(0);
        abbrev.setLabel("Me");
        SuperatomSgroup methyl = abbrev.construct();
        DefaultDocumentBuilder db = new DefaultDocumentBuilder();
        DefaultMoleculeBuilder mb = db.createMoleculeBuilder();
        DefaultGraphicalAbbreviationAtomBuilder ab =
                (DefaultGraphicalAbbreviationAtomBuilder) mb.createAbbrevAtomBuilder(methyl);
        ab.setColor(Color.BLUE);
        ab.add();
        MDocument doc = db.construct();

        // The colour is stored under the set of the sgroup's superatom.
        assertEquals(0x0000FF, doc.getAtomSetRGB(methyl.getSuperAtom().getSetSeq()));
        assertThrows(IllegalStateException.class, () -> ab.setColor(Color.RED));
    }

    @Test
    void factoryGivesGraphicalBuildersOnItsDocument() {
        MDocument shared = new MDocument(new Molecule());
        // The factory is bound to the shared document, so its document builder constructs that
        // same instance.
        DefaultGraphicalStructureBuilderFactory factory = new DefaultGraphicalStructureBuilderFactory(shared);
        assertSame(shared, factory.createDocumentBuilder().construct());
        assertTrue(factory.createMoleculeBuilder().createAtomBuilder() instanceof DefaultGraphicalAtomBuilder);
    }

    @Test
    void markushRootKeepsItsSetColoursInFreeSets() {
        DefaultDocumentBuilder rootDb = new DefaultDocumentBuilder();
        DefaultMoleculeBuilder rootBuilder = threeAtoms(rootDb);
        DefaultGraphicalBondBuilder bond = (DefaultGraphicalBondBuilder) rootBuilder.createBondBuilder(0, 1);
        bond.setColor(Color.GREEN);
        bond.setThickness(0.2);
        bond.add();
        Molecule root = (Molecule) rootBuilder.construct();

        MDocument doc = new MDocument(new Molecule());
        // Set 1 is already coloured in the target document, so copying the root's sets must not
        // overwrite it.
        doc.setAtomSetRGB(1, 0x123456);
        DefaultMarkushStructureBuilder markush = new DefaultMarkushStructureBuilder(doc);
        markush.setRootStructure(root);
        RgMolecule rg = markush.construct();

        assertSame(doc, rg.getDocument());
        int c = root.getAtom(0).getSetSeq();
        int o = root.getAtom(1).getSetSeq();
        // The carbon and oxygen sets become 2 and 3, skipping the occupied set 1, and they keep
        // their colour and font.
        assertEquals(2, c);
        assertEquals(3, o);
        assertEquals(0xFF8000, doc.getAtomSetRGB(c));
        assertEquals("Serif", doc.getAtomSetFont(o).getFamily());
        assertEquals(2, doc.getAtomSetColorMode(o));
        assertEquals(0x123456, doc.getAtomSetRGB(1));
        int b = root.getBond(0).getSetSeq();
        assertEquals(0x00FF00, doc.getBondSetRGB(b));
        assertEquals(0.2, doc.getBondSetThickness(b));
    }

    @Test
    void reactionArrowIsBuiltWithItsType() {
        DefaultDocumentBuilder db = new DefaultDocumentBuilder();
        DefaultGraphicalReactionBuilder rb = db.createReactionBuilder();
        DefaultGraphicalObjectBuilder arrow = rb.createGraphicalBuilder();
        // The arrow runs from (0,0) to (3,1).
        arrow.setPolylinePoints(new DPoint3[] {new DPoint3(0, 0, 0), new DPoint3(3, 1, 0)});
        arrow.setReactionArrowType(ReactionArrowType.RETROSYNTHETIC);
        arrow.add();
        RxnMolecule rxn = rb.construct();

        assertSame(rxn, db.construct().getMainMoleculeGraph());
        MRArrow a = rxn.getReactionArrow();
        // RETROSYNTHETIC is stored as arrow type 2.
        assertEquals(2, a.getType());
        assertEquals(1, a.getPoint(1).getLocation().y);
        // The reaction builder is closed after construct(), so no further arrow builder can be
        // created.
        assertThrows(IllegalStateException.class, rb::createGraphicalBuilder);
    }

    @Test
    void sgroupKeepsTheBracketBuiltForIt() {
        DefaultMoleculeBuilder mb = threeAtoms(new DefaultDocumentBuilder());
        mb.createBondBuilder(0, 1).add();
        mb.createBondBuilder(0, 2).add();
        // two crossing bonds: generated brackets would be two
        DefaultGraphicalSgroupBuilder sb = (DefaultGraphicalSgroupBuilder) mb.createSgroupBuilder(SgroupType.SRU);
        sb.addAtom(0);
        // The bracket is supplied explicitly, spanning (-1, 1) to (2, -1).
        DefaultGraphicalObjectBuilder bracket = sb.createSgroupBracketBuilder();
        bracket.setTopLeftCoordinate(new DPoint3(-1, 1, 0));
        bracket.setBottomRightCoordinate(new DPoint3(2, -1, 0));
        bracket.setBracketType(BracketType.ROUND);
        bracket.add();
        sb.add();
        Molecule m = (Molecule) mb.construct();

        // The group keeps the one supplied bracket instead of the two it would otherwise get.
        assertEquals(1, m.getSgroup(0).getBracketCount());
        // After sb.add(), no further bracket builder can be made.
        assertThrows(IllegalStateException.class, sb::createSgroupBracketBuilder);
    }
}
