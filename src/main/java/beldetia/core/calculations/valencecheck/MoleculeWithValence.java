package beldetia.core.calculations.valencecheck;

import beldetia.struc.BondType;

/**
 * The view of a molecule that the valence calculations read. Atoms are given by references of
 * type A; ligand i of an atom is the atom at the other end of its i-th bond.
 *
 * @param <A>
 *            the atom reference type
 */
public interface MoleculeWithValence<A> {

	/**
	 * The number of attachment points of the atom that no bond uses.
	 */
	int getFreeAttachmentPoints(A atom);

	/**
	 * The atomic number of the i-th ligand of the atom.
	 */
	int getLigandAtno(A atom, int i);

	/**
	 * The type of the bond to the i-th ligand of the atom.
	 */
	BondType getLigandBondType(A atom, int i);

	/**
	 * The number of valences the radical of the atom takes: 0, 1 (one unpaired electron) or 2 (a
	 * singlet or triplet pair).
	 */
	int getRadicalCount(A atom);
}
