/*
 * Defines a point that follows a set of atoms. It keeps its own copy of the atom array and
 * recomputes the mean of the atoms' locations whenever it is asked, so it moves with them.
 */
package beldetia.struc.graphics;

import beldetia.struc.DPoint3;
import beldetia.struc.MPoint;
import beldetia.struc.MolAtom;

/**
 * A point given by a set of atoms (one atom, or e.g. the two atoms of a bond): its location is
 * the centre of the atoms' current locations.
 */
public class MAtomSetPoint extends MPoint {
	private static final long serialVersionUID = 1L;

	private final MolAtom[] atoms;

	/**
	 * @param atoms at least one atom
	 */
	public MAtomSetPoint(MolAtom[] atoms) {
		// The coordinates given to the superclass are zeros; getLocation below reports only the
		// mean of the atoms.
		super(0, 0, 0);
		if (atoms == null || atoms.length == 0) {
			throw new IllegalArgumentException("An atom set point needs at least one atom.");
		}
		// The array is copied, so later changes to the caller's array do not reach this point, but
		// the atoms themselves are shared.
		this.atoms = atoms.clone();
	}

	public MolAtom[] getAtoms() {
		return atoms.clone();
	}

	/**
	 * The centre of the atoms, computed anew at each call.
	 */
	@Override
	public DPoint3 getLocation() {
		DPoint3 c = new DPoint3();
		for (MolAtom a : atoms) {
			DPoint3 p = a.getLocation();
			c.x += p.x;
			c.y += p.y;
			c.z += p.z;
		}
		// The constructor guarantees at least one atom, so this never divides by zero. Example:
		// atoms at (0,0,0) and (2,4,0) sum to (2,4,0), which divided by 2 gives (1,2,0).
		c.x /= atoms.length;
		c.y /= atoms.length;
		c.z /= atoms.length;
		return c;
	}
}
