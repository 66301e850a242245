package beldetia.struc.builders.graphical;

import beldetia.core.builders.graphical.TextBoxBuilder;
import beldetia.struc.DPoint3;
import beldetia.struc.MDocument;
import beldetia.struc.MPoint;
import beldetia.struc.graphics.MFont;
import beldetia.struc.graphics.MTextAttributes;
import beldetia.struc.graphics.MTextBox;

import java.awt.Color;
import java.awt.Font;
import java.util.EnumSet;
import java.util.Set;

public class DefaultTextBoxBuilder implements TextBoxBuilder {


    private final transient MDocument document;
    private final transient MTextBox textBox;
    private transient boolean constructed = false;


    /**
     * A {@link MTextBox} is where text is shown on the drawing.
     *
     * @param document pass the {@link MDocument} to which the text should be added
     */
    public DefaultTextBoxBuilder(MDocument document) {
        this.document = document;
        this.textBox = new MTextBox();
    }

    /**
     * Sets the top left corner of the box.
     *
     * @param point
     */
    @Override
    public void setTopLeftCoordinate(DPoint3 point) {
        if (constructed) {
            throw new IllegalStateException("Text box already added to the document. It is not possible to change it.");
        }

        // Keeps the current second corner, so only the top left moves; setting both corners works
        // in either order.
        textBox.setCorners(new MPoint(point), textBox.getPoint(2));
    }

    /**
     * Sets the bottom right corner of the box.
     *
     * @param point
     */
    @Override
    public void setBottomRightCoordinate(DPoint3 point) {
        if (constructed) {
            throw new IllegalStateException("Text box already added to the document. It is not possible to change it.");
        }

        // Keeps the current first corner, so only the bottom right moves.
        textBox.setCorners(textBox.getPoint(0), new MPoint(point));
    }

    /**
     * Sets the default color of the text.
     *
     * @param color
     */
    @Override
    public void setDefaultFontColor(Color color) {
        if (constructed) {
            throw new IllegalStateException("Text box already added to the document. It is not possible to change it.");
        }

        textBox.setColor(color);
    }

    /**
     * Sets the background color of the textbox.
     *
     * Warning! The background color will only apply to the current text box, subsequent text boxes will have the default
     * value.
     *
     * @param color
     */
    @Override
    public void setBackgroundColor(Color color) {
        if (constructed) {
            throw new IllegalStateException("Text box already added to the document. It is not possible to change it.");
        }

        textBox.setBackground(color);
    }

    /**
     * Sets the frame color of the text box.
     *
     * Warning! The frame color will only apply to the current text box, subsequent text boxes will have the default
     * value.
     *
     * @param color
     */
    @Override
    public void setFrameColor(Color color) {
        if (constructed) {
            throw new IllegalStateException("Text box already added to the document. It is not possible to change it.");
        }

        textBox.setLineColor(color);
    }

    /**
     * Adds the passed text after the current text.
     *
     * @param text
     */
    @Override
    public void addText(String text) {
        if (constructed) {
            throw new IllegalStateException("Text box already added to the document. It is not possible to change it.");
        }

        // Puts the cursor at the end without selecting, so the text is appended instead of being
        // inserted at an earlier cursor position.
        textBox.setCursorPos(textBox.getText().length(), false);
        textBox.addString(text);
    }

    /**
     * Selects a part of the text in the textbox. If the substring is not selected then
     * {@link #setSelectedFontColor} wont have any effect.
     *
     * @param beginIndex if 0 then the beginning of the string is selected
     * @param endIndex if -1 then the end of the string is selected
     */
    @Override
    public void selectText(int beginIndex, int endIndex) {
        if (constructed) {
            throw new IllegalStateException("Text box already added to the document. It is not possible to change it.");
        }

        // Empty text returns quietly before any index check, so even invalid indices are not
        // reported while the box is empty.
        if (textBox.getText().length() == 0) {
            return;
        }

        if (beginIndex < 0) {
            throw new IllegalArgumentException("The begin index is smaller than 0.");
        }

        if (endIndex < -1) {
            throw new IllegalArgumentException("The end index is smaller than -1.");
        }

        // An index equal to the text length is accepted; only indices beyond it are rejected.
        if(textBox.getText().length()<endIndex){
            throw new IllegalArgumentException("The end index is bigger than the lenght of the text.");
        }

        if(textBox.getText().length()<beginIndex){
            throw new IllegalArgumentException("The begin index is bigger than the lenght of the text.");
        }


        if (endIndex == -1) {
            textBox.setCursorPos(beginIndex, false);
            textBox.setCursorPos(textBox.getText().length(), true);
        } else {
            textBox.setCursorPos(beginIndex, false);
            textBox.setCursorPos(endIndex, true);
        }
    }

    /**
     * Changes the color of the selected text. It has no effect if there is no text selected.
     *
     * @param color
     */
    @Override
    public void setSelectedFontColor(Color color) {
        if (constructed) {
            throw new IllegalStateException("Text box already added to the document. It is not possible to change it.");
        }

        textBox.setCurrentForeground(color);
    }

    @Override
    public void setSelectedFont(String fontFamily, FontStyle style, int fontSize) {
        if (constructed) {
            throw new IllegalStateException("Text box already added to the document. It is not possible to change it.");
        }

        setSelectedFont(fontFamily, EnumSet.of(style), fontSize);
    }

    @Override
    public void setSelectedFont(String fontFamily, Set<FontStyle> styles, int fontSize) {
        if (constructed) {
            throw new IllegalStateException("Text box already added to the document. It is not possible to change it.");
        }

        final int boldItalicFlags = getBoldItalicFlagsFrom(styles);
        double supSuperFrom = getSupSuperFrom(styles);
        // Only the sign of the shift is kept as the level: -0.6 gives -1, 0.6 gives 1, and no sub
        // or superscript style gives 0.
        final int subSuperLevel = supSuperFrom == 0 ? 0 : supSuperFrom > 0 ? 1 : -1;
        byte subLevel = 0;

        int selectionStartPos = textBox.getSelectionStartPos();
        int selectionEndPos = textBox.getSelectionEndPos();

        //restore styles
        if (selectionStartPos > 0) {
            textBox.setCursorPos(selectionStartPos, false);
            subLevel = textBox.getTextAttributesAtCursor().getSubLevel();
        }

        // If the selection already starts at the requested level, the shift is dropped so the
        // level is not applied a second time.
        if (subLevel == subSuperLevel) {
            //no sub super will be applied in selection
            //use selection sub/suplevel for selection if any, dont add new sub/supers
            //for example "selection with subscript is selected [in superscript]" will remain "selection with subscript
            //is selected" but will change the visual appearance nevertheless: the cursor will remain visible and
            // subsequent characters will be shown in subscript.
            supSuperFrom = 0;
        }

        // Re-selects the range read above, since the cursor was moved to the selection start to
        // read its attributes.
        selectText(selectionStartPos, selectionEndPos);

        final MFont font = new MFont(fontFamily, boldItalicFlags, fontSize);

        // 1023: all attribute mask bits set
        MTextAttributes mta = new MTextAttributes(
                1023,
                subSuperLevel,
                textBox.getCurrentForeground(),
                font,
                (subSuperLevel == 0 ? MTextAttributes.DEFAULT.getScale() : 0.7),
                0,
                supSuperFrom);
        textBox.setCurrentTextAttributes(mta);
    }

    /**
     * If the set holds both SUBSCRIPT and SUPERSCRIPT, whichever is iterated last wins.
     */
    private double getSupSuperFrom(Set<FontStyle> styles) {
        double supSuper = 0;
        for (FontStyle style : styles) {
            if (style.equals(FontStyle.SUBSCRIPT)) {
                supSuper = -0.6;
            } else if (style.equals(FontStyle.SUPERSCRIPT)) {
                supSuper = 0.6;
            }
        }
        return supSuper;
    }

    /**
     * Flags: BOLD is 1 and ITALIC is 2, so both give 3. PLAIN and the script styles add nothing.
     */
    private int getBoldItalicFlagsFrom(Set<FontStyle> styles) {
        int flags = 0;
        for (FontStyle style : styles) {
            if (style.equals(FontStyle.BOLD)) {
                flags |= Font.BOLD;
            } else if (style.equals(FontStyle.ITALIC)) {
                flags |= Font.ITALIC;
            }
        }
        return flags;
    }


    /**
     * Adds the textbox to the document.
     *
     * Warning! Once you invoke this method the modifications are no longer allowed. You have to build a new textbox
     * and add it to the document.
     */
    @Override
    public void add() {
        if (constructed) {
            throw new IllegalStateException("Text box already added to the document. It is not possible to add it again.");
        }
        // Clears the selection before handing the box to the document. The builder is locked only
        // after addObject returns, so if it throws, the builder stays usable.
        textBox.unselectContents();
        document.addObject(textBox);
        this.constructed = true;
    }

    @Override
    public void setAlignment(VerticalAlignment verticalAlignment, HorizontalAlignment horizontalAlignment){
        // vertical: 0 = top, 1 = middle, 2 = bottom
        switch (verticalAlignment) {
            case BOTTOM:
                textBox.setVerticalAlignment(2);
                break;

            case CENTER:
                textBox.setVerticalAlignment(1);
                break;

            case TOP:
                textBox.setVerticalAlignment(0);
                break;

            default:
                throw new IllegalArgumentException("Unknown vertical type.");
        }

        // horizontal: 0 = left, 1 = center, 2 = right
        switch (horizontalAlignment) {
            case CENTER:
                textBox.setHorizontalAlignment(1);
                break;

            case LEFT:
                textBox.setHorizontalAlignment(0);
                break;

            case RIGHT:
                textBox.setHorizontalAlignment(2);
                break;

            default:
                throw new IllegalArgumentException("Unknown horizontal type.");
        }
    }

    @Override
    public void setDefaultFont(String fontFamily, FontStyle style) {
        if (constructed) {
            throw new IllegalStateException("Text box already added to the document. It is not possible to change it.");
        }
        setDefaultFont(fontFamily, EnumSet.of(style));
    }

    @Override
    public void setDefaultFont(String fontFamily, Set<FontStyle> styles) {
        if (constructed) {
            throw new IllegalStateException("Text box already added to the document. It is not possible to change it.");
        }

        int flags = 0;
        for (FontStyle style : styles) {
            switch (style){
                case BOLD:
                    flags |= Font.BOLD;
                    break;

                case ITALIC:
                    flags |= Font.ITALIC;
                    break;

                case SUBSCRIPT:
                case SUPERSCRIPT:
                    throw new IllegalArgumentException("Subscript and superscript can't be default font");

                // PLAIN wipes any bits set earlier in the loop, so with a mixed set the result
                // depends on iteration order.
                case PLAIN:
                    flags = 0;
                    break;

                default:
                    throw new IllegalArgumentException("Unknown font style.");

            }

        }

        // Family and style are set only after every style has been checked, so a rejected style
        // leaves the box unchanged.
        textBox.setBaseFontFamily(fontFamily);
        textBox.setBaseFontStyle(flags);
    }
}
