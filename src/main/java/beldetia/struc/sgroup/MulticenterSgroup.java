/*
 * Tracks the central atom of a multicenter group, can create one at the mean position of the
 * group's atoms, and maps it to its copy when the group is cloned.
 */
package beldetia.struc.sgroup;

import beldetia.struc.MolAtom;
import beldetia.struc.Molecule;
import beldetia.struc.Sgroup;
import beldetia.struc.SgroupType;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * A multicenter attachment: a bond to the central atom stands for a bond to one of the group's
 * atoms, not told which.
 */
public class MulticenterSgroup extends Sgroup {

	private static final long serialVersionUID = 1L;

	/**
	 * The atomic number of a new central atom: the star atom.
	 */
	private static final int STAR_ATNO = 133;

	private MolAtom centralAtom;

	public MulticenterSgroup(Molecule mol) {
		super(mol, SgroupType.MULTICENTER);
	}

	/**
	 * Returns the atom that the bonds of the group are drawn to.
	 * @return the central atom or null
	 */
	public MolAtom getCentralAtom() {
		return centralAtom;
	}

	public void setCentralAtom(MolAtom centralAtom) {
		this.centralAtom = centralAtom;
	}

	/**
	 * Makes a new star atom, at the centre of the group's atoms, the central atom and adds it
	 * to the molecule of the group (if it has one).
	 */
	public void addCentralAtom() {
		MolAtom atom = new MolAtom(STAR_ATNO);
		int n = getAtomCount();
		// With no atoms the new atom keeps the location the MolAtom constructor gives it, and
		// nothing is divided by zero. Example: atoms at (0,0,0), (2,0,0) and (1,3,0) give (1,1,0).
		if (n > 0) {
			double x = 0;
			double y = 0;
			double z = 0;
			for (int i = 0; i < n; i++) {
				x += getAtom(i).getX();
				y += getAtom(i).getY();
				z += getAtom(i).getZ();
			}
			atom.setXYZ(x / n, y / n, z / n);
		}
		// A group without a molecule still gets the central atom reference, but that atom is added
		// to no molecule.
		if (parentMolecule != null) {
			parentMolecule.add(atom);
		}
		centralAtom = atom;
	}

	@Override
	public Sgroup cloneSgroup(Molecule mol, Map<Object, Object> copies) {
		Map<Object, Object> map = copies == null ? new IdentityHashMap<Object, Object>() : copies;
		MulticenterSgroup clone = new MulticenterSgroup(mol);
		copyTo(clone, map);
		// The lookup comes after copyTo so that the map already holds the copies; if the central
		// atom is null or has no copy there, the clone's central atom is null.
		clone.centralAtom = (MolAtom) map.get(centralAtom);
		return clone;
	}
}
