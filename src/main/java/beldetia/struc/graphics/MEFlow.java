/*
 * Models an electron flow arrow as a two-point polyline with its head at the sink. It keeps the
 * end skips in step with the geometry by calling EflowSkipCalculator once the points exist and
 * again after every arc angle change. Questions about the sink, such as whether it is a single
 * atom, are answered from the MAtomSetPoint at index 1.
 */
package beldetia.struc.graphics;

import beldetia.struc.MPoint;
import beldetia.struc.MolAtom;

/**
 * An electron flow arrow: moves one or two electrons from a source point (an atom, a bond, or
 * electrons) to a sink point. Point 0 is the source and point 1 the sink. The skips of the two
 * ends are set when the arrow is created and when its arc angle changes, from the sink's
 * surroundings.
 */
public class MEFlow extends MPolyline {
	private static final long serialVersionUID = 1L;

	private final int numElectrons;

	/**
	 * @param source the point the electrons come from
	 * @param sink the point the electrons go to
	 * @param electrons the number of electrons moved: 1 or 2
	 */
	public MEFlow(MPoint source, MPoint sink, int electrons) {
		if (source == null || sink == null) {
			throw new IllegalArgumentException("The source and the sink must be given.");
		}
		if (electrons != 1 && electrons != 2) {
			throw new IllegalArgumentException("An electron flow moves 1 or 2 electrons, not " + electrons);
		}
		// Both checks run before any state is set, so a rejected call leaves no half-built arrow.
		// The points must be in place before the skip calculation, which is handed this arrow.
		numElectrons = electrons;
		setPoints(new MPoint[] {source, sink});
		setArrow(true);
		EflowSkipCalculator.setSkipTo(this);
	}

	/**
	 * Sets the arc angle and computes the skips again.
	 */
	@Override
	public void setArcAngle(double angle) {
		super.setArcAngle(angle);
		EflowSkipCalculator.setSkipTo(this);
	}

	public int getNumElectrons() {
		return numElectrons;
	}

	/**
	 * The number of end points: 2 (source and sink).
	 */
	public int getPointRefCount() {
		return 2;
	}

	/**
	 * The source (0) or the sink (1).
	 *
	 * @param context unused, may be null
	 */
	public MPoint getPointRef(int i, Object context) {
		// Only 0 and 1 are accepted; any other index throws here instead of reaching getPoint.
		if (i < 0 || i >= getPointRefCount()) {
			throw new IndexOutOfBoundsException("Point reference " + i + " of an electron flow");
		}
		return getPoint(i);
	}

	/**
	 * Whether the sink is a single atom.
	 */
	public boolean sinkIsAtom() {
		MPoint sink = getPoint(1);
		// A bond point holds two atoms, so it fails the length test. getAtoms copies the array on
		// every call.
		return sink instanceof MAtomSetPoint && ((MAtomSetPoint) sink).getAtoms().length == 1;
	}

	/**
	 * The sink atom, or null if the sink is not a single atom.
	 */
	public MolAtom getSinkAtom() {
		return sinkIsAtom() ? ((MAtomSetPoint) getPoint(1)).getAtoms()[0] : null;
	}
}
