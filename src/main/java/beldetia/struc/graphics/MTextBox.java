/*
 * Keeps a text string and a parallel list of per-character attributes of the same length, which
 * are inserted and edited together. A cursor and an anchor define the selection. One
 * current-attributes value styles newly inserted text and is also changed by attribute edits,
 * which apply to every selected character as well. The corners use the MRectangle helper.
 */
package beldetia.struc.graphics;

import beldetia.struc.MObject;
import beldetia.struc.MPoint;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A rectangular text box. Each character has its own text attributes. Editing works like a text
 * field: text is inserted at the cursor with the current attributes, and the selection runs from
 * an anchor to the cursor. Moving the cursor makes the attributes of the character before it the
 * current ones.
 * <p>
 * Corner points: 0 top left, 1 top right, 2 bottom right, 3 bottom left.
 */
public class MTextBox extends MObject {
	private static final long serialVersionUID = 1L;

	private MPoint[] corners;
	/**
	 * text and attributes must stay the same length, with entry i styling character i; addString
	 * is the only method here that adds to either, one entry per inserted character.
	 */
	private final StringBuilder text = new StringBuilder();
	/** The attributes of each character of text. */
	private final List<MTextAttributes> attributes = new ArrayList<MTextAttributes>();
	/** The attributes of the text inserted at the cursor. */
	private MTextAttributes currentAttributes = MTextAttributes.DEFAULT;
	private int cursorPos;
	/** The other end of the selection; equals cursorPos when nothing is selected. */
	private int anchorPos;
	private Color color = Color.BLACK;
	/** 0 top, 1 middle, 2 bottom. */
	private int verticalAlignment;
	/** 0 left, 1 center, 2 right. */
	private int horizontalAlignment;
	private String baseFontFamily = "SansSerif";
	/** 1 bold | 2 italic. */
	private int baseFontStyle;

	/**
	 * An empty text box with all corners at the origin.
	 */
	public MTextBox() {
		setCorners(new MPoint(0, 0), new MPoint(0, 0));
	}

	@Override
	public MPoint getPoint(int i) {
		return corners[i];
	}

	/**
	 * Sets the top left (p0) and bottom right (p2) corners; the other two follow from them.
	 */
	public void setCorners(MPoint p0, MPoint p2) {
		corners = MRectangle.corners(p0, p2);
	}

	public String getText() {
		return text.toString();
	}

	/**
	 * Inserts s at the cursor with the current attributes, and moves the cursor after it. The
	 * selection is cleared.
	 */
	public void addString(String s) {
		text.insert(cursorPos, s);
		// nCopies shares a single attributes instance across all inserted characters; later edits
		// replace list entries instead of changing that instance. Example: text "ab", cursor 1,
		// then addString("XY") gives "aXYb" with the cursor at 3.
		attributes.addAll(cursorPos, Collections.nCopies(s.length(), currentAttributes));
		cursorPos += s.length();
		anchorPos = cursorPos;
	}

	/**
	 * Moves the cursor to pos. With select, the selection runs from the anchor (the cursor
	 * position if nothing was selected) to pos; otherwise the selection is cleared.
	 *
	 * @throws IllegalArgumentException if pos is outside 0..text length
	 */
	public void setCursorPos(int pos, boolean select) {
		if (pos < 0 || pos > text.length()) {
			throw new IllegalArgumentException("Cursor position " + pos + " outside 0.." + text.length());
		}
		// When pos equals the cursor, currentAttributes are left alone, so attributes just set
		// through setCurrentTextAttributes survive a call that does not move the cursor.
		if (pos != cursorPos) {
			cursorPos = pos;
			// Position 0 has no character before it, so the first character's attributes are used;
			// on empty text the current ones stay.
			if (pos > 0) {
				currentAttributes = attributes.get(pos - 1);
			} else if (!attributes.isEmpty()) {
				currentAttributes = attributes.get(0);
			}
		}
		// With select the anchor stays put. Example: text "abc", cursor 3, nothing selected;
		// setCursorPos(1, true) leaves the anchor at 3 and selects 1..3.
		if (!select) {
			anchorPos = cursorPos;
		}
	}

	public int getSelectionStartPos() {
		// The anchor can lie on either side of the cursor, so min and max put the two ends in
		// order.
		return Math.min(anchorPos, cursorPos);
	}

	public int getSelectionEndPos() {
		return Math.max(anchorPos, cursorPos);
	}

	/**
	 * Clears the selection, keeping the cursor.
	 */
	public void unselectContents() {
		anchorPos = cursorPos;
	}

	/**
	 * The attributes used for text inserted at the cursor.
	 */
	public MTextAttributes getTextAttributesAtCursor() {
		return currentAttributes;
	}

	/**
	 * Gives the selected characters, and the text inserted at the cursor, these attributes.
	 */
	public void setCurrentTextAttributes(MTextAttributes a) {
		// The end is exclusive: selection 1..3 restyles characters 1 and 2, and with nothing
		// selected only currentAttributes change.
		for (int i = getSelectionStartPos(); i < getSelectionEndPos(); i++) {
			attributes.set(i, a);
		}
		currentAttributes = a;
	}

	/**
	 * The colour of the text inserted at the cursor (the box's text colour if none is given).
	 */
	public Color getCurrentForeground() {
		Color c = currentAttributes.color();
		// A null colour in the attributes falls back to the box colour, which is black by default.
		return c != null ? c : color;
	}

	/**
	 * Gives the selected characters, and the text inserted at the cursor, this colour.
	 */
	public void setCurrentForeground(Color c) {
		for (int i = getSelectionStartPos(); i < getSelectionEndPos(); i++) {
			// Each selected character gets a copy of its own attributes with the new colour, so
			// its font and level are kept.
			attributes.set(i, attributes.get(i).withColor(c));
		}
		currentAttributes = currentAttributes.withColor(c);
	}

	/**
	 * Sets the text colour used where the attributes give none.
	 */
	public void setColor(Color c) {
		color = c;
	}

	/**
	 * 0 top, 1 middle, 2 bottom.
	 */
	public int getVerticalAlignment() {
		return verticalAlignment;
	}

	/**
	 * @param alignment 0 top, 1 middle, 2 bottom
	 */
	public void setVerticalAlignment(int alignment) {
		verticalAlignment = alignment;
	}

	/**
	 * 0 left, 1 center, 2 right.
	 */
	public int getHorizontalAlignment() {
		return horizontalAlignment;
	}

	/**
	 * @param alignment 0 left, 1 center, 2 right
	 */
	public void setHorizontalAlignment(int alignment) {
		horizontalAlignment = alignment;
	}

	public void setBaseFontFamily(String family) {
		baseFontFamily = family;
	}

	/**
	 * 1 bold | 2 italic.
	 */
	public int getBaseFontStyle() {
		return baseFontStyle;
	}

	/**
	 * @param style 1 bold | 2 italic
	 */
	public void setBaseFontStyle(int style) {
		baseFontStyle = style;
	}
}
