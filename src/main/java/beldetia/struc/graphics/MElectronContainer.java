/*
 * Places one or two electron dots beside an atom. The free direction is chosen once, in the
 * constructor, from the bond neighbours at that moment. Every point request then offsets the
 * atom's current location along that fixed direction, splitting a pair across it. A static helper
 * finds an atom's containers by scanning its document's objects.
 */
package beldetia.struc.graphics;

import beldetia.struc.DPoint3;
import beldetia.struc.MDocument;
import beldetia.struc.MObject;
import beldetia.struc.MPoint;
import beldetia.struc.MolAtom;
import beldetia.struc.Molecule;
import beldetia.struc.MoleculeGraph;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Electrons drawn at an atom: one radical electron, or two (a lone pair or two radical
 * electrons) side by side. They sit in the widest free direction between the atom's bonds at the
 * time of creation, and move with the atom. It has one point per electron.
 */
public class MElectronContainer extends MObject {
	private static final long serialVersionUID = 1L;

	/** Distance of the electrons from the atom centre. */
	private static final double DISTANCE = 0.45;
	/** Half the distance between the two electrons of a pair. */
	private static final double HALF_GAP = 0.1;

	private final MolAtom atom;
	private final int electrons;
	/** Direction (radians) of the electrons seen from the atom. */
	private final double direction;

	/**
	 * @param atom the atom the electrons belong to
	 * @param electrons 1 or 2
	 */
	public MElectronContainer(MolAtom atom, int electrons) {
		if (atom == null) {
			throw new IllegalArgumentException("The atom is null.");
		}
		if (electrons != 1 && electrons != 2) {
			throw new IllegalArgumentException("An electron container holds 1 or 2 electrons, not " + electrons);
		}
		this.atom = atom;
		this.electrons = electrons;
		// The direction is fixed here, so bonds added to the atom later do not move the electrons.
		this.direction = freeDirection(atom);
	}

	/**
	 * The electron containers of the atom among the objects of the document of the atom's parent
	 * molecule; empty if there is none or no such document.
	 */
	public static List<MElectronContainer> collectMElectronContainersOfAtom(MolAtom atom) {
		List<MElectronContainer> result = new ArrayList<MElectronContainer>();
		// A null atom, an atom without a parent, or a parent that is not a Molecule each yield the
		// empty list.
		MoleculeGraph parent = atom == null ? null : atom.getParent();
		MDocument doc = parent instanceof Molecule ? ((Molecule) parent).getDocument() : null;
		if (doc != null) {
			for (int i = 0; i < doc.getObjectCount(); i++) {
				MObject o = doc.getObject(i);
				// The atom is matched by identity, not by equals.
				if (o instanceof MElectronContainer && ((MElectronContainer) o).atom == atom) {
					result.add((MElectronContainer) o);
				}
			}
		}
		return result;
	}

	/**
	 * The number of electron points: the number of electrons.
	 */
	public int getPointRefCount() {
		return electrons;
	}

	/**
	 * The location of electron i, computed from the atom's current location.
	 *
	 * @param context unused, may be null
	 */
	public MPoint getPointRef(int i, Object context) {
		if (i < 0 || i >= electrons) {
			throw new IndexOutOfBoundsException("Electron " + i + " of " + electrons);
		}
		DPoint3 p = atom.getLocation();
		double cos = Math.cos(direction);
		double sin = Math.sin(direction);
		// a pair lies across the direction, one electron on each side
		double side = electrons == 1 ? 0 : (i == 0 ? HALF_GAP : -HALF_GAP);
		// Example: for direction pi/2 (straight up), electron 0 of a pair lands at (x - 0.1, y +
		// 0.45) and electron 1 at (x + 0.1, y + 0.45); a single electron sits at (x, y + 0.45).
		// The z coordinate is the atom's own.
		return new MPoint(p.x + DISTANCE * cos - side * sin, p.y + DISTANCE * sin + side * cos, p.z);
	}

	@Override
	public MPoint getPoint(int i) {
		return getPointRef(i, null);
	}

	/**
	 * The bisector of the widest angle between the atom's bonds; up for an atom without bonds.
	 */
	private static double freeDirection(MolAtom atom) {
		int n = atom.getBondCount();
		if (n == 0) {
			return Math.PI / 2;
		}
		DPoint3 c = atom.getLocation();
		double[] angles = new double[n];
		for (int i = 0; i < n; i++) {
			DPoint3 p = atom.getBond(i).getOtherAtom(atom).getLocation();
			angles[i] = c.angle2D(p.x, p.y);
		}
		// Sorting lets each gap be measured to the next larger angle. The last gap wraps around to
		// the first angle plus 2 pi, so the angles are treated as radians within one turn.
		Arrays.sort(angles);
		double best = angles[0];
		double widest = -1;
		// Example: neighbours at 0 and pi/2 give gaps pi/2 and 3pi/2. The wider gap starts at
		// pi/2, so best is pi/2 + 3pi/4 = 5pi/4. With one bond the only gap is the full circle, so
		// best points straight away from the neighbour.
		for (int i = 0; i < n; i++) {
			double from = angles[i];
			double gap = (i + 1 < n ? angles[i + 1] : angles[0] + 2 * Math.PI) - from;
			// The comparison is strict, so among equal gaps the first in sorted order wins.
			if (gap > widest) {
				widest = gap;
				best = from + gap / 2;
			}
		}
		// atan2 of the sine and cosine brings best, which can exceed pi, back into -pi..pi; 5pi/4
		// becomes -3pi/4.
		return Math.atan2(Math.sin(best), Math.cos(best));
	}
}
