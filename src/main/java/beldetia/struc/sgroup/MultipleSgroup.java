/*
 * Holds a multiple S-group's multiplier and its drawing mode next to the inherited group data, and
 * copies both when the group is cloned into another molecule.
 */
package beldetia.struc.sgroup;

import beldetia.struc.Molecule;
import beldetia.struc.Sgroup;
import beldetia.struc.SgroupType;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * A group of atoms that stands for several copies of itself.
 */
public class MultipleSgroup extends Sgroup {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts at 0 and keeps that value until setMultiplier is called, and no range is checked.
	 */
	private int multiplier;
	/**
	 * True if the copies are drawn, false if the atoms are drawn once with the multiplier.
	 */
	private boolean expanded;

	public MultipleSgroup(Molecule mol, boolean expanded) {
		super(mol, SgroupType.MULTIPLE);
		this.expanded = expanded;
	}

	public int getMultiplier() {
		return multiplier;
	}

	/**
	 * @param multiplier the number of copies the group stands for
	 */
	public void setMultiplier(int multiplier) {
		this.multiplier = multiplier;
	}

	@Override
	public Sgroup cloneSgroup(Molecule mol, Map<Object, Object> copies) {
		MultipleSgroup clone = new MultipleSgroup(mol, expanded);
		// A null map becomes a fresh identity map, so the base copy always has a map in which to
		// record its copies by object identity.
		copyTo(clone, copies == null ? new IdentityHashMap<Object, Object>() : copies);
		// This is set after copyTo, so the copy takes its multiplier from this group.
		clone.multiplier = multiplier;
		return clone;
	}
}
