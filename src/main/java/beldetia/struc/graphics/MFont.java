/*
 * Holds an immutable font description. It can be built directly or copied from an AWT font, and
 * only the bold and italic bits are kept.
 */
package beldetia.struc.graphics;

import java.awt.Font;
import java.io.Serializable;

/**
 * A font given by family, style flags (1 bold, 2 italic) and size.
 */
public class MFont implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String family;
	private final int style;
	private final double size;

	/**
	 * @param family the font family name
	 * @param style style flags: 1 bold, 2 italic
	 * @param size the font size
	 */
	public MFont(String family, int style, int size) {
		this.family = family;
		this.style = style;
		this.size = size;
	}

	/**
	 * A font with the family, style and size of an AWT font.
	 */
	public MFont(Font font) {
		this.family = font.getFamily();
		// AWT uses the same bits: Font.BOLD 1, Font.ITALIC 2
		this.style = font.getStyle() & (Font.BOLD | Font.ITALIC);
		// getSize2D keeps a fractional point size, which the int constructor cannot express.
		this.size = font.getSize2D();
	}

	public String getFamily() {
		return family;
	}

	/**
	 * Style flags: 1 bold, 2 italic.
	 */
	public int getStyle() {
		return style;
	}
}
