/*
 * Represents a reaction arrow as a polyline with its head arrow switched on, plus an integer kind
 * code.
 */
package beldetia.struc.graphics;

import beldetia.struc.MPoint;

/**
 * A reaction arrow. Type: 0 default, 1 resonance, 2 retrosynthetic, 3 equilibrium.
 */
public class MRArrow extends MPolyline {
	private static final long serialVersionUID = 1L;

	private int type;

	/**
	 * A default arrow without points.
	 */
	public MRArrow() {
		setArrow(true);
	}

	/**
	 * A default arrow from tail to head.
	 */
	public MRArrow(MPoint tail, MPoint head) {
		// Delegating to this() switches the head arrow on before the two points are set.
		this();
		setPoints(new MPoint[] {tail, head});
	}

	/**
	 * 0 default, 1 resonance, 2 retrosynthetic, 3 equilibrium.
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param type 0 default, 1 resonance, 2 retrosynthetic, 3 equilibrium
	 */
	public void setType(int type) {
		this.type = type;
	}
}
