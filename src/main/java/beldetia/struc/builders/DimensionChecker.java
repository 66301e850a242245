package beldetia.struc.builders;

import beldetia.struc.MolBond;
import beldetia.struc.Molecule;
import beldetia.struc.MoleculeGraph;

/**
 * Decides whether a built structure can be converted to 3d.
 * Conversion is refused when the structure has no dimension or
 * some of its bonds carry wedge flags.
 * 
 */
class DimensionChecker {
	
	/**
	 * Decides whether the molecule can be converted 3d or not
	 *
	 * @param mol a molecule
	 * @return true if and only if the molecule can be converted to 3d
	 */
	static boolean canBeConvertedTo3D(final MoleculeGraph mol) {
		// The wedge scan runs only for a nonzero dimension, so a dimensionless structure is
		// refused without touching its contraction state.
		return mol.getDim() != 0 && !isWedgeBondSet(mol);
	}
	
	/*
	 * Returns true, if some bond has a wedge (up or down) flag set
	 */
	private static boolean isWedgeBondSet(final MoleculeGraph mol) {
		// Groups already shown expanded stay so after the check.
		boolean contracted = mol instanceof Molecule && ((Molecule) mol).isGUIContracted();
		if (mol instanceof Molecule) {
			((Molecule) mol).setGUIContracted(false);
		}
		// A single wedge-flagged bond is enough to refuse conversion.
		boolean wedge = false;
		for (MolBond bond : mol.getBondArray()) {
			if ((bond.getFlags() & 0x30) != 0) {
				wedge = true;
			}
		}
		if (contracted) {
			((Molecule) mol).setGUIContracted(true);
		}
		return wedge;
	}
}
