/*
 * Tests DefaultDocumentBuilder and the builders it hands out: graphical object builders for
 * rectangles, lines and brackets, and a text box builder. Each object builder is created for one
 * GraphicalObjects kind and accepts only the setters that fit that kind; the others throw
 * IllegalArgumentException. Object builders lock after add(), and the document builder locks after
 * construct(). Objects appear in the document in the order they were added and are read back
 * through the struc graphics classes.
 */
package beldetia.struc.builders.graphical;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import beldetia.core.builders.graphical.GraphicalObjectBuilder.ArrowType;
import beldetia.core.builders.graphical.GraphicalObjectBuilder.BracketType;
import beldetia.core.builders.graphical.GraphicalObjectBuilder.GraphicalObjects;
import beldetia.core.builders.graphical.TextBoxBuilder.FontStyle;
import beldetia.core.builders.graphical.TextBoxBuilder.HorizontalAlignment;
import beldetia.core.builders.graphical.TextBoxBuilder.VerticalAlignment;
import beldetia.struc.DPoint3;
import beldetia.struc.MDocument;
import beldetia.struc.MPoint;
import beldetia.struc.graphics.MBracket;
import beldetia.struc.graphics.MPolyline;
import beldetia.struc.graphics.MRectangle;
import beldetia.struc.graphics.MTextAttributes;
import beldetia.struc.graphics.MTextBox;
import java.awt.Color;
import java.util.EnumSet;
import org.junit.jupiter.api.Test;

class DocumentBuilderTest {

    /**
     * Builds a point in the z = 0 plane.
     */
    private static DPoint3 p(double x, double y) {
        return new DPoint3(x, y, 0);
    }

    /**
     * Compares only the x and y of a point's location, within 1e-9.
     */
    private static void assertAt(double x, double y, MPoint point) {
        assertEquals(x, point.getLocation().x, 1e-9);
        assertEquals(y, point.getLocation().y, 1e-9);
    }

    @Test
    void documentHoldsRectangleLineAndBracket() {
        DefaultDocumentBuilder db = new DefaultDocumentBuilder();
        DefaultGraphicalObjectBuilder rect = db.createGraphicalObjectBuilder(GraphicalObjects.RECTANGLE);
        // bottom right first: setting the top left keeps it
        rect.setBottomRightCoordinate(p(4, -2));
        rect.setTopLeftCoordinate(p(1, 3));
        rect.add();
        DefaultGraphicalObjectBuilder line = db.createGraphicalObjectBuilder(GraphicalObjects.LINE);
        line.setPolylinePoints(new DPoint3[] {p(0, 0), p(2, 0), p(2, 2)});
        line.setHeadArrowType(ArrowType.EQUILIBRIUM);
        line.setTailArrowType(ArrowType.HALFLEFT_BACK);
        line.add();
        DefaultGraphicalObjectBuilder back = db.createGraphicalObjectBuilder(GraphicalObjects.LINE);
        back.setTailArrowType(ArrowType.FULL);
        // No points are set, so this line is added with the builder's default geometry.
        back.add();
        DefaultGraphicalObjectBuilder bracket = db.createGraphicalObjectBuilder(GraphicalObjects.BRACKET);
        // Corners are given in the order (0,1), (1,1), (1,0), (0,0).
        bracket.setBracketCorners(new DPoint3[] {p(0, 1), p(1, 1), p(1, 0), p(0, 0)});
        bracket.setBracketType(BracketType.CHEVRONS);
        bracket.add();

        MDocument doc = db.construct();
        assertEquals(4, doc.getObjectCount());
        MRectangle r = (MRectangle) doc.getObject(0);
        // Corners come back clockwise from the top left: (1,3), (4,3), (4,-2), (1,-2).
        assertAt(1, 3, r.getPoint(0));
        assertAt(4, 3, r.getPoint(1));
        assertAt(4, -2, r.getPoint(2));
        assertAt(1, -2, r.getPoint(3));
        MPolyline l = (MPolyline) doc.getObject(1);
        assertAt(2, 2, l.getPoint(2));
        // Index 0 holds the tail's arrow flags and index 1 the head's, as the tail-only arrow
        // below confirms.
        assertEquals(3, l.getArrowFlags(0));
        assertEquals(16, l.getArrowFlags(1));
        // a full arrow on the tail alone
        assertTrue(((MPolyline) doc.getObject(2)).isArrow(0));
        assertFalse(((MPolyline) doc.getObject(2)).isArrow(1));
        // the second and fourth corners are swapped
        MBracket b = (MBracket) doc.getObject(3);
        assertAt(0, 0, b.getPoint(1));
        assertAt(1, 1, b.getPoint(3));
        // CHEVRONS reads back as bracket type 3.
        assertEquals(3, b.getType());
    }

    @Test
    void objectSettersRejectOtherTypesAndLockAfterAdd() {
        DefaultDocumentBuilder db = new DefaultDocumentBuilder();
        DefaultGraphicalObjectBuilder line = db.createGraphicalObjectBuilder(GraphicalObjects.LINE);
        // Setters that do not apply to a line throw IllegalArgumentException, and so does a DASHED
        // tail arrow type.
        assertThrows(IllegalArgumentException.class, () -> line.setTopLeftCoordinate(p(0, 0)));
        assertThrows(IllegalArgumentException.class, () -> line.setBackgroundColor(Color.RED));
        assertThrows(IllegalArgumentException.class, () -> line.setTailArrowType(ArrowType.DASHED));
        DefaultGraphicalObjectBuilder rect = db.createGraphicalObjectBuilder(GraphicalObjects.RECTANGLE);
        assertThrows(IllegalArgumentException.class, () -> rect.setArcWidth(1));
        assertThrows(IllegalArgumentException.class, () -> rect.setBracketType(BracketType.ROUND));
        assertThrows(IllegalArgumentException.class, () -> rect.setPolylinePoints(new DPoint3[0]));
        rect.add();
        // After add(), every setter and a second add() throw IllegalStateException.
        assertThrows(IllegalStateException.class, () -> rect.setLineColor(Color.RED));
        assertThrows(IllegalStateException.class, rect::add);

        assertEquals(1, db.construct().getObjectCount());
        // After construct(), the document builder hands out no more builders.
        assertThrows(IllegalStateException.class, db::createTextBoxBuilder);
    }

    @Test
    void textBoxGetsSelectedFontAlignmentAndDefaultFont() {
        DefaultDocumentBuilder db = new DefaultDocumentBuilder();
        DefaultTextBoxBuilder tb = db.createTextBoxBuilder();
        // The two pieces join into "E=mc2", which has length 5.
        tb.addText("E=mc");
        tb.addText("2");
        // An end of 6 is past the text length of 5, and a start of -1 is negative; both are
        // rejected.
        assertThrows(IllegalArgumentException.class, () -> tb.selectText(0, 6));
        assertThrows(IllegalArgumentException.class, () -> tb.selectText(-1, 2));
        // from 4 to the end
        tb.selectText(4, -1);
        // The selection covers index 4, the "2", which becomes bold superscript at size 10.
        tb.setSelectedFont("Serif", EnumSet.of(FontStyle.BOLD, FontStyle.SUPERSCRIPT), 10);
        tb.setAlignment(VerticalAlignment.BOTTOM, HorizontalAlignment.CENTER);
        tb.setDefaultFont("Serif", FontStyle.ITALIC);
        // SUBSCRIPT is not accepted as a default font style.
        assertThrows(IllegalArgumentException.class, () -> tb.setDefaultFont("Serif", FontStyle.SUBSCRIPT));
        tb.add();
        assertThrows(IllegalStateException.class, () -> tb.addText("x"));

        MTextBox box = (MTextBox) db.construct().getObject(0);
        assertEquals("E=mc2", box.getText());
        // The assertions expect cursor 5 to report the attributes of the superscript "2" and
        // cursor 4 those of the plain text before it.
        box.setCursorPos(5, false);
        MTextAttributes two = box.getTextAttributesAtCursor();
        assertEquals(1, two.getSubLevel());
        // Style 1 equals java.awt.Font.BOLD.
        assertEquals(1, two.getFont().getStyle());
        box.setCursorPos(4, false);
        assertEquals(0, box.getTextAttributesAtCursor().getSubLevel());
        // BOTTOM reads back as 2 and CENTER as 1, and the ITALIC default gives base style 2, which
        // equals java.awt.Font.ITALIC.
        assertEquals(2, box.getVerticalAlignment());
        assertEquals(1, box.getHorizontalAlignment());
        assertEquals(2, box.getBaseFontStyle());
    }

    @Test
    void selectTextToTheEndAfterAnEarlierSelection() {
        DefaultDocumentBuilder db = new DefaultDocumentBuilder();
        DefaultTextBoxBuilder tb = db.createTextBoxBuilder();
        tb.addText("abcdef");
        tb.selectText(1, 2);
        // The second call replaces the first selection; an end of -1 must reach the text end (6),
        // not the earlier selection's end of 2.
        tb.selectText(4, -1);
        tb.setSelectedFontColor(Color.RED);
        tb.add();

        MTextBox box = (MTextBox) db.construct().getObject(0);
        box.setCursorPos(5, false);
        // The red colour covers index 4 to the end, so cursor 5 reports red and cursor 4 does not.
        assertEquals(Color.RED, box.getCurrentForeground());
        box.setCursorPos(4, false);
        assertNotEquals(Color.RED, box.getCurrentForeground());
    }
}
