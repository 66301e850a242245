/*
 * Adds an optional display name to an atom that is built from an atomic number; the name stays
 * null until it is set.
 */
package beldetia.struc.sgroup;

import beldetia.struc.MolAtom;

/**
 * An atom that leaves when a bond is made at its attachment point. It is bonded to the
 * attachment atom (or the superatom) only while the attachment point is free.
 */
public class LeavingGroupAtom extends MolAtom {

	private static final long serialVersionUID = 1L;

	private String alternativeName;

	public LeavingGroupAtom(int atno) {
		super(atno);
	}

	/**
	 * Returns the name shown instead of the atom symbol, for example "OH".
	 * @return the alternative name or null
	 */
	public String getAlternativeName() {
		return alternativeName;
	}

	public void setAlternativeName(String alternativeName) {
		this.alternativeName = alternativeName;
	}
}
