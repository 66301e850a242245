/*
 * Declares the text box builder. Corners, colors, alignment and the default font describe the
 * whole box. selectText marks the range from beginIndex to endIndex, and the setSelected methods
 * are named for that selection. add puts the box into the document.
 */
package beldetia.core.builders.graphical;

import beldetia.struc.DPoint3;

import java.awt.Color;
import java.util.Set;

/**
 * Builder adding a text box to a document.
 */
public interface TextBoxBuilder {

    /**
     * Font styles of the text.
     */
    enum FontStyle {
        BOLD,
        ITALIC,
        PLAIN,
        SUBSCRIPT,
        SUPERSCRIPT
    }

    /**
     * Horizontal alignment of the text.
     */
    enum HorizontalAlignment {
        LEFT,
        CENTER,
        RIGHT
    }

    /**
     * Vertical alignment of the text.
     */
    enum VerticalAlignment {
        TOP,
        CENTER,
        BOTTOM
    }

    void setTopLeftCoordinate(DPoint3 point);

    void setBottomRightCoordinate(DPoint3 point);

    void setDefaultFontColor(Color color);

    void setBackgroundColor(Color color);

    void setFrameColor(Color color);

    void addText(String text);

    void selectText(int beginIndex, int endIndex);

    void setSelectedFontColor(Color color);

    /**
     * Takes a single style; the overload below takes a set, so that BOLD and ITALIC can be
     * combined.
     */
    void setSelectedFont(String fontFamily, FontStyle style, int fontSize);

    void setSelectedFont(String fontFamily, Set<FontStyle> styles, int fontSize);

    void setAlignment(VerticalAlignment verticalAlignment, HorizontalAlignment horizontalAlignment);

    /**
     * Offers the same choice between one style and a set of styles, here for the default font.
     */
    void setDefaultFont(String fontFamily, FontStyle style);

    void setDefaultFont(String fontFamily, Set<FontStyle> styles);

    /**
     * Adds the text box to the document.
     */
    void add();
}
