/*
 * Gives electron flow arrows an end point with a fixed location of its own, not one computed from
 * atoms.
 */
package beldetia.struc.graphics;

import beldetia.struc.DPoint3;
import beldetia.struc.MPoint;

/**
 * A free point, tied to no atom, used as the base (an end point) of an electron flow arrow.
 */
public class MEFlowBasePoint extends MPoint {
	private static final long serialVersionUID = 1L;

	public MEFlowBasePoint(DPoint3 location) {
		super(location);
	}
}
