/*
 * Bundles per-character text formatting into a value whose fields are all final, so a change such
 * as a new colour produces a new instance. This lets many characters share one instance, as
 * MTextBox does, without an edit to one character reaching the others.
 */
package beldetia.struc.graphics;

import java.awt.Color;
import java.io.Serializable;

/**
 * The attributes of text characters in a text box: subscript/superscript level, colour, font,
 * scale and vertical shift. The mask tells which attributes are given (1023: all).
 */
public class MTextAttributes implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Plain text: no attribute given, scale 1, no shift. */
	public static final MTextAttributes DEFAULT = new MTextAttributes(0, 0, null, null, 1.0, 0, 0.0);

	private final int mask;
	private final byte subLevel;
	private final Color color;
	private final MFont font;
	private final double scale;
	private final int flags;
	private final double shift;

	/**
	 * @param mask bits of the given attributes (1023: all)
	 * @param subLevel -1 subscript, 0 normal, 1 superscript
	 * @param color the text colour, null for the default
	 * @param font the font, null for the default
	 * @param scale the size relative to the base font
	 * @param flags further style flags
	 * @param shift the vertical shift relative to the font size (negative: down)
	 */
	public MTextAttributes(int mask, int subLevel, Color color, MFont font, double scale, int flags,
			double shift) {
		this.mask = mask;
		// The cast keeps only the low 8 bits, so values outside -128..127 wrap around.
		this.subLevel = (byte) subLevel;
		this.color = color;
		this.font = font;
		this.scale = scale;
		this.flags = flags;
		this.shift = shift;
	}

	public double getScale() {
		return scale;
	}

	/**
	 * -1 subscript, 0 normal, 1 superscript.
	 */
	public byte getSubLevel() {
		return subLevel;
	}

	/** The font, or null for the default. */
	public MFont getFont() {
		return font;
	}

	/** The text colour, or null. */
	Color color() {
		return color;
	}

	/** These attributes with another colour. */
	MTextAttributes withColor(Color c) {
		// Every other field, including mask, is copied unchanged.
		return new MTextAttributes(mask, subLevel, c, font, scale, flags, shift);
	}
}
