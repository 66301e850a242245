/*
 * Builds rectangles from two opposite corners and derives the other two; the static corners helper
 * is also used by MTextBox.
 */
package beldetia.struc.graphics;

import beldetia.struc.DPoint3;
import beldetia.struc.MPoint;

/**
 * An axis-parallel rectangle: a closed polyline of four corner points, 0 top left, 1 top right,
 * 2 bottom right, 3 bottom left.
 */
public class MRectangle extends MPolyline {
	private static final long serialVersionUID = 1L;

	/**
	 * A rectangle with all corners at the origin.
	 */
	public MRectangle() {
		setCorners(new MPoint(0, 0), new MPoint(0, 0));
	}

	/**
	 * Sets the top left (p0) and bottom right (p2) corners; the other two follow from them.
	 */
	public void setCorners(MPoint p0, MPoint p2) {
		setPoints(corners(p0, p2));
	}

	/**
	 * The four corners of the rectangle with opposite corners p0 and p2, in the order p0,
	 * (p2.x, p0.y), p2, (p0.x, p2.y).
	 */
	static MPoint[] corners(MPoint p0, MPoint p2) {
		DPoint3 a = p0.getLocation();
		DPoint3 b = p2.getLocation();
		// p0 and p2 stay the given objects, while the two derived corners are new points fixed at
		// the locations read now. Example: p0 (0,0,1) and p2 (4,3,2) give (4,0,1) and (0,3,2).
		return new MPoint[] {p0, new MPoint(b.x, a.y, a.z), p2, new MPoint(a.x, b.y, b.z)};
	}
}
