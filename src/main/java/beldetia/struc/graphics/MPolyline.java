/*
 * Stores a polyline's points, per-end arrow settings in two-slot arrays indexed by end, and one
 * arc angle that bends the whole line. Subclasses set points and flags through these setters. The
 * static getArcCenter turns two end locations and the arc angle into the centre of the arc.
 */
package beldetia.struc.graphics;

import beldetia.struc.DPoint3;
import beldetia.struc.MObject;
import beldetia.struc.MPoint;

/**
 * A line through a sequence of points, straight or (with an arc angle) curved, optionally with
 * arrow heads. Per-end values use index 0 for the tail and 1 for the head. Arrow flags: 1 full
 * back, 2 half left, 3 half left back, 4 half right, 5 half right back, 8 retrosynthetic,
 * 16 equilibrium, 32 dashed.
 */
public class MPolyline extends MObject {
	private static final long serialVersionUID = 1L;

	/**
	 * The array stays empty until setPoints is called, so getPoint on a new polyline throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private MPoint[] points = new MPoint[0];
	/** Whether each end (0 tail, 1 head) is drawn with a full arrow head. */
	private final boolean[] arrow = new boolean[2];
	private final int[] arrowFlags = new int[2];
	private final double[] arrowLength = new double[2];
	private final double[] arrowWidth = new double[2];
	/** The gap left between each end point and the drawn line. */
	private final double[] skip = new double[2];
	/** The angle (radians) subtended by the arc from the first to the last point; 0 straight. */
	private double arcAngle;
	private double thickness;

	public MPolyline() {
	}

	@Override
	public MPoint getPoint(int i) {
		return points[i];
	}

	public void setPoints(MPoint[] p) {
		// The array is copied, so later edits to the caller's array do not change the line, but
		// the MPoint objects are shared.
		points = p.clone();
	}

	/**
	 * Sets whether the line is drawn as an arrow, with its head at the last point.
	 */
	public void setArrow(boolean arrow) {
		// Only the head (end 1) changes; the tail keeps its setting.
		setArrow(1, arrow);
	}

	/**
	 * @param end 0 tail, 1 head
	 */
	public void setArrow(int end, boolean arrow) {
		// end must be 0 or 1; any other value throws ArrayIndexOutOfBoundsException from the
		// two-slot arrays.
		this.arrow[end] = arrow;
	}

	/**
	 * @param end 0 tail, 1 head
	 */
	public boolean isArrow(int end) {
		return arrow[end];
	}

	/**
	 * @param end 0 tail, 1 head
	 * @param flags arrow head flags (see the class description)
	 */
	public void setArrowFlags(int end, int flags) {
		arrowFlags[end] = flags;
	}

	/**
	 * @param end 0 tail, 1 head
	 */
	public int getArrowFlags(int end) {
		return arrowFlags[end];
	}

	public void setArrowLength(int end, double length) {
		arrowLength[end] = length;
	}

	public void setArrowWidth(int end, double width) {
		arrowWidth[end] = width;
	}

	/**
	 * Sets the gap between the end point (0 tail, 1 head) and the drawn line.
	 */
	public void setSkip(int end, double distance) {
		skip[end] = distance;
	}

	/**
	 * The gap between the end point (0 tail, 1 head) and the drawn line.
	 */
	public double getSkip(int end) {
		return skip[end];
	}

	public double getArcAngle() {
		return arcAngle;
	}

	/**
	 * Sets the angle in radians subtended by the arc; positive bends counterclockwise around the
	 * centre (see {@link #getArcCenter}), 0 makes the line straight.
	 */
	public void setArcAngle(double angle) {
		arcAngle = angle;
	}

	public void setThickness(double thickness) {
		this.thickness = thickness;
	}

	/**
	 * The centre of the circular arc from p1 to p2 that subtends arcAngle radians. A positive angle
	 * means p1 turns counterclockwise around the centre into p2, so the centre lies on the left of
	 * the direction p1 to p2 for angles between 0 and pi. For a zero angle (a straight line) the
	 * centre is at infinity; a very distant point on the right is returned, the limit of small
	 * negative angles, with which EflowSkipCalculator counts a zero angle. The z coordinate is the
	 * mean of the two z coordinates.
	 */
	public static DPoint3 getArcCenter(DPoint3 p1, DPoint3 p2, double arcAngle) {
		// Example: p1 (0,0), p2 (2,0) and angle pi/2 give t = 1, f = 0.5 and centre (1,1); a
		// radius of sqrt 2 over a chord of 2 does subtend a right angle. An angle of pi makes t
		// huge and f near 0, which puts the centre at the chord midpoint.
		double t = Math.tan(arcAngle / 2);
		// distance of the centre from the chord midpoint, in units of the chord length
		double f = t == 0 ? -1e12 : 0.5 / t;
		double dx = p2.x - p1.x;
		double dy = p2.y - p1.y;
		// (-dy, dx) is the chord turned left, so a positive f moves the centre to the left of p1
		// to p2.
		return new DPoint3((p1.x + p2.x) / 2 - dy * f, (p1.y + p2.y) / 2 + dx * f, (p1.z + p2.z) / 2);
	}
}
