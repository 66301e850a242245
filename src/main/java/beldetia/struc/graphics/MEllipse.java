/*
 * Represents an ellipse by the four corner points of its bounding rectangle.
 */
package beldetia.struc.graphics;

/**
 * An ellipse inscribed in its rectangle.
 */
public class MEllipse extends MRectangle {
	private static final long serialVersionUID = 1L;

	/**
	 * An ellipse whose rectangle has all corners at the origin.
	 */
	public MEllipse() {
	}
}
