/*
 * Sets the skip value at each end point of an electron-flow arrow, picking small gaps by default
 * and larger ones when the sink atom has electron containers (lone pairs or radicals) drawn around
 * it. calculateAndSetSkip first stores whether such containers exist in isAnyElectronVisible,
 * which collisionDetected then reads, so that order matters. A collision means the arrow's arrival
 * direction lies close to the direction of one of those electrons. Atom-set end points get a
 * further 0.3 when the sink's label is painted.
 */
package beldetia.struc.graphics;

import beldetia.struc.DPoint3;
import beldetia.struc.MPoint;
import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;

import java.util.ArrayList;
import java.util.List;

/**
 * Calculates the good skip value for Eflow.
 */
class EflowSkipCalculator {
	
	private final MEFlow eflow;
	/**
	 * Set once per calculation before collisionDetected runs; while false, collisionDetected
	 * returns false.
	 */
	private boolean isAnyElectronVisible;

	private EflowSkipCalculator(MEFlow eflow) {
		this.eflow = eflow;
	}

	/**
	 * Calculates and sets the skip value for the eflow end points based on 
	 * the sink atom environment and the electron's location.
	 *
	 */
	static void setSkipTo(MEFlow meFlow) {
		new EflowSkipCalculator(meFlow).calculateAndSetSkip();
		
	}
	
	private void calculateAndSetSkip() {
		isAnyElectronVisible = hasSinkLonePairsOrRadicals();
		boolean collisionDetected = collisionDetected();
		
		for (int pointIdx = 0; pointIdx < eflow.getPointRefCount(); pointIdx++) {
		
			// Point 0, or every point when the sink has no containers, gets 0.15 for a
			// one-electron flow and 0.08 otherwise. Other points get 0.3, or 0.85 here (0.9 below)
			// on collision. For example, point 1 with a collision gets 0.85 at a single atom and
			// 0.9 at an atom set.
			double preferedSkip1 = (pointIdx == 0 || !isAnyElectronVisible) 
					? (eflow.getNumElectrons() == 1 ? 0.15 : 0.08) 
					: collisionDetected ? 0.85 : 0.3;
			
			double preferedSkip2 = (pointIdx == 0 || !isAnyElectronVisible) 
					? (eflow.getNumElectrons() == 1 ? 0.15 : 0.08) 
					: collisionDetected ? 0.9 : 0.3;
			
			MPoint pointRef = eflow.getPointRef(pointIdx, null);
			if (pointRef instanceof MAtomSetPoint) {
				double skip = ((MAtomSetPoint) pointRef).getAtoms().length == 1 
						? preferedSkip1 
						: preferedSkip2;
				
				// For example, point 1 at a single labelled atom with containers and no collision
				// gets 0.3 + 0.3 = 0.6.
				if (isLabelVisible()) {
					skip += 0.3;
				}
				eflow.setSkip(pointIdx, skip);
				
			} else if (pointRef instanceof MEFlowBasePoint) {
				eflow.setSkip(pointIdx, pointIdx == 0 ? preferedSkip1 : preferedSkip2);
			}
		
		}
	}

	private boolean isLabelVisible() {
		boolean labelVisible = true;
		if (!eflow.sinkIsAtom()) {
			labelVisible = false;
		} else {
			MolAtom sink = eflow.getSinkAtom();
			// Any sink atom other than carbon counts as labelled; carbon only in the cases checked
			// below.
			if (sink.getAtno() == 6) {
				labelVisible = isCarbonLabelPainted(sink);
			}
		}
		
		return labelVisible;
	}

	private boolean isCarbonLabelPainted(MolAtom sink) {
		if (sink.getRadical() > 0
				|| sink.getCharge() != 0
				|| isCarbonLabelPaintedByBonds(sink)
				|| sink.isSelected()) {
			return true;
		}
		return false;
	}

	private boolean isCarbonLabelPaintedByBonds(MolAtom sink) {
		// Any bond count other than two counts as labelled; with two bonds, only a nearly straight
		// angle does.
		if (sink.getBondCount() == 2) {
			MolBond b1 = sink.getBond(0);
			MolBond b2 = sink.getBond(1);
			DPoint3 p1 = b1.getOtherAtom(sink).getLocation();
			DPoint3 p2 = b2.getOtherAtom(sink).getLocation();
			double angle = calculateAngleDifference(p1, sink.getLocation(), p2);
			// a carbon with two nearly collinear bonds gets its label painted
			if (170 <= angle && angle <= 190) {
				return true;
			}
			return false;
		}
		
		return true;
	}

	private double calculateAngleDifference(DPoint3 p1, DPoint3 p2, DPoint3 p3) {
		// The difference is not reduced modulo 360, so only the 170 to 190 range test relies on
		// it.
		return Math.toDegrees(Math.abs(p2.angle2D(p1.x, p1.y) - p2.angle2D(p3.x, p3.y)));
	}

	private boolean hasSinkLonePairsOrRadicals() {
		if (eflow.sinkIsAtom()) {
			List<MElectronContainer> electrons = MElectronContainer.collectMElectronContainersOfAtom(eflow.getSinkAtom());
			
			if ((electrons != null) && !electrons.isEmpty()) {
				return true;
			}
		}
		
		return false;
	}
	
	private boolean collisionDetected() {
		if (isAnyElectronVisible) {
			double arrowAngle = calculateEflowAngle();
			for (Double electronAngle : getRadicalAndLonepairAngles()) {
				// The window is 0.34 radians each side of the arrow angle, with exclusive bounds.
				if (inBetween(arrowAngle - 0.34, arrowAngle + 0.34, electronAngle)) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	private boolean inBetween(double angle1, double angle2, double between) {
		if (angle1 < angle2) {
			return angle1 < between && between < angle2;
		} else {
			return angle2 < between && between < angle1;
		}
	}
	
	private double calculateEflowAngle() {
		// Reads the first two point refs, so the flow needs at least two points.
		DPoint3 p1 = eflow.getPointRef(0, null).getLocation();
		DPoint3 p2 = eflow.getPointRef(1, null).getLocation();
		double arcAngle = eflow.getArcAngle();
		DPoint3 C = MPolyline.getArcCenter(p1, p2, arcAngle);
		double alpha = p1.angle2D(C.x, C.y);
		
		// A positive arc angle turns the result by a further π.
		if (arcAngle > 0) {
			return normalize(-(Math.PI - (alpha + Math.PI / 2)) - Math.PI);
		} else {
			return normalize(-(Math.PI - (alpha + Math.PI / 2)));
		}
	}
	
	private double normalize(double x) {
		// Folds any angle into the range -π to π; for example, 4 rad becomes about -2.28.
		return Math.atan2(Math.sin(x), Math.cos(x));
	}

	private List<Double> getRadicalAndLonepairAngles() {
		MolAtom sink = eflow.getSinkAtom();
		DPoint3 sinkLoc = sink.getLocation();
		List<Double> angles = new ArrayList<Double>();
		// Adds one angle per point ref of each container, measured from the sink's location.
		for (MElectronContainer ec : MElectronContainer.collectMElectronContainersOfAtom(sink)) {
			for (int i = 0; i < ec.getPointRefCount(); i++) {				
				angles.add(sinkLoc.angle2D(
						ec.getPointRef(i, null).getLocation().x,
						ec.getPointRef(i, null).getLocation().y));
			}
		}
		return angles;
	}
	
}
