/*
 * Wraps a molecule as a document object whose points are built from its atoms, so the points track
 * the atoms when they move.
 */
package beldetia.struc.graphics;

import beldetia.struc.MObject;
import beldetia.struc.MPoint;
import beldetia.struc.MolAtom;
import beldetia.struc.Molecule;

/**
 * A chemical structure (molecule, Markush structure or reaction) drawn in a document besides its
 * main structure. Its points are its atoms.
 */
public class MChemicalStruct extends MObject {
	private static final long serialVersionUID = 1L;

	private final Molecule molecule;

	public MChemicalStruct(Molecule molecule) {
		if (molecule == null) {
			throw new IllegalArgumentException("The molecule is null.");
		}
		this.molecule = molecule;
	}

	/**
	 * A point at atom i of the structure (it follows the atom when it moves).
	 */
	@Override
	public MPoint getPoint(int i) {
		// Each call makes a new one-atom point; the valid index range is whatever getAtom accepts.
		return new MAtomSetPoint(new MolAtom[] {molecule.getAtom(i)});
	}
}
