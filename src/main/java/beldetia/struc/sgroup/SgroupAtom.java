/*
 * A pseudo atom with atomic number SUPERATOM_ATNO that keeps a back reference to its superatom
 * group, plus the label data that drawing needs: the left and right names and the centre
 * character. Only this package can create it or change its group. The group's clone changes it
 * right after copying the atom.
 */
package beldetia.struc.sgroup;

import beldetia.struc.MolAtom;

/**
 * The atom that stands for a contracted superatom S-group in its parent molecule and holds the
 * group's crossing bonds. Its label is written with a left and a right name, whichever fits the
 * side the bonds come from.
 */
public class SgroupAtom extends MolAtom {

	private static final long serialVersionUID = 1L;

	/**
	 * The atomic number of a superatom: a pseudo atom.
	 */
	static final int SUPERATOM_ATNO = 136;

	/**
	 * Set in the constructor and re-pointed only through setSgroup, so a copied atom points to the
	 * cloned group and not to the group it was copied from.
	 */
	private SuperatomSgroup sgroup;
	private String leftName;
	private String rightName;
	private int labelCenter;

	SgroupAtom(SuperatomSgroup sgroup) {
		super(SUPERATOM_ATNO);
		this.sgroup = sgroup;
	}

	/**
	 * Returns the group this atom stands for.
	 * @return the superatom S-group of this atom
	 */
	public SuperatomSgroup getSgroup() {
		return sgroup;
	}

	void setSgroup(SuperatomSgroup sgroup) {
		this.sgroup = sgroup;
	}

	/**
	 * Sets the name shown when the bonds come from the left.
	 * @param leftName the name
	 */
	public void setLeftName(String leftName) {
		this.leftName = leftName;
	}

	/**
	 * Sets the name shown when the bonds come from the right.
	 * @param rightName the name
	 */
	public void setRightName(String rightName) {
		this.rightName = rightName;
	}

	/**
	 * Sets the index of the label character that is placed on the atom's position.
	 * @param labelCenter the character index
	 */
	public void setLabelCenter(int labelCenter) {
		this.labelCenter = labelCenter;
	}
}
