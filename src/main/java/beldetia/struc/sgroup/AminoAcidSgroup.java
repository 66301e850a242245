/*
 * Extends a superatom S-group with two residue names, and makes its clones carry both the
 * superatom state and the names.
 */
package beldetia.struc.sgroup;

import beldetia.struc.Molecule;
import beldetia.struc.Sgroup;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * An amino acid residue: a superatom S-group with a one and a three letter name. Its type is
 * that of a superatom (0), which code testing the type relies on.
 */
public class AminoAcidSgroup extends SuperatomSgroup {

	private static final long serialVersionUID = 1L;

	private String oneLetterName;
	private String threeLetterName;

	/**
	 * Creates an expanded amino acid.
	 * @param mol the molecule of the group
	 */
	public AminoAcidSgroup(Molecule mol) {
		super(mol);
	}

	/**
	 * @param mol the molecule of the group, or null
	 * @param expanded true if the atoms of the group stand in the molecule, false if its
	 * superatom does
	 */
	public AminoAcidSgroup(Molecule mol, boolean expanded) {
		super(mol, expanded);
	}

	public String getOneLetterName() {
		return oneLetterName;
	}

	public void setOneLetterName(String oneLetterName) {
		this.oneLetterName = oneLetterName;
	}

	public String getThreeLetterName() {
		return threeLetterName;
	}

	public void setThreeLetterName(String threeLetterName) {
		this.threeLetterName = threeLetterName;
	}

	@Override
	public Sgroup cloneSgroup(Molecule mol, Map<Object, Object> copies) {
		// The copy is built with the same expanded flag, and the superatom state is copied through
		// the map before the names are set.
		AminoAcidSgroup clone = new AminoAcidSgroup(mol, isExpanded());
		// A fresh identity map is made when none is given; identity keys match each original
		// object itself, not objects equal to it.
		copySuperatomTo(clone, copies == null ? new IdentityHashMap<Object, Object>() : copies);
		clone.oneLetterName = oneLetterName;
		clone.threeLetterName = threeLetterName;
		return clone;
	}
}
