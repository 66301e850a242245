/*
 * Extends the rectangle with two corner-arc sizes, which start at 0 and can only be set.
 */
package beldetia.struc.graphics;

/**
 * A rectangle with rounded corners, given by the width and height of the corner arcs.
 */
public class MRoundedRectangle extends MRectangle {
	private static final long serialVersionUID = 1L;

	private double arcWidth;
	private double arcHeight;

	/**
	 * A rounded rectangle with all corners at the origin.
	 */
	public MRoundedRectangle() {
	}

	public void setArcWidth(double width) {
		arcWidth = width;
	}

	public void setArcHeight(double height) {
		arcHeight = height;
	}
}
