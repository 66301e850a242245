/*
 * Keeps the head and tail crossing bond arrays and the flip flag of a polymer unit beside the
 * inherited group data. The setters store the caller's arrays as they are. Cloning maps each bond
 * to its copy through the identity map that the base copy also uses, and it drops a whole array
 * when any of its bonds was not copied.
 */
package beldetia.struc.sgroup;

import beldetia.struc.MolBond;
import beldetia.struc.Molecule;
import beldetia.struc.Sgroup;
import beldetia.struc.SgroupType;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * A repeating unit of a polymer (SRU, copolymer, crosslink, modification, graft or any
 * polymer). The head and tail crossing bonds, two of each, say where the units join; flipped
 * units join head to head.
 */
public class RepeatingUnitSgroup extends Sgroup {

	private static final long serialVersionUID = 1L;

	private MolBond[] headCrossingBonds;
	private MolBond[] tailCrossingBonds;
	private boolean flipped;

	/**
	 * @param mol the molecule of the group
	 * @param type the SgroupType ordinal: 2 SRU, 5 copolymer, 6 crosslink, 7 modification,
	 * 11 any, 15 graft
	 */
	public RepeatingUnitSgroup(Molecule mol, int type) {
		// The int indexes SgroupType.values() directly, so a negative value, or one past the last
		// constant, throws ArrayIndexOutOfBoundsException before the group exists.
		super(mol, SgroupType.values()[type]);
	}

	/**
	 * @return the head crossing bonds, or null if they are not set
	 */
	public MolBond[] getHeadCrossingBonds() {
		return headCrossingBonds;
	}

	public void setHeadCrossingBonds(MolBond[] headCrossingBonds) {
		this.headCrossingBonds = headCrossingBonds;
	}

	/**
	 * @return the tail crossing bonds, or null if they are not set
	 */
	public MolBond[] getTailCrossingBonds() {
		return tailCrossingBonds;
	}

	public void setTailCrossingBonds(MolBond[] tailCrossingBonds) {
		this.tailCrossingBonds = tailCrossingBonds;
	}

	public void setFlipped(boolean flipped) {
		this.flipped = flipped;
	}

	@Override
	public Sgroup cloneSgroup(Molecule mol, Map<Object, Object> copies) {
		// One map serves copyTo and both bond lookups, so the crossing bonds are looked up among
		// the copies recorded in this same clone call.
		Map<Object, Object> map = copies == null ? new IdentityHashMap<Object, Object>() : copies;
		RepeatingUnitSgroup clone = new RepeatingUnitSgroup(mol, getType());
		copyTo(clone, map);
		clone.headCrossingBonds = copyBonds(headCrossingBonds, map);
		clone.tailCrossingBonds = copyBonds(tailCrossingBonds, map);
		clone.flipped = flipped;
		return clone;
	}

	/**
	 * The copies of the bonds, or null if some bond has no copy in the map.
	 */
	private static MolBond[] copyBonds(MolBond[] bonds, Map<Object, Object> copies) {
		// An unset array stays unset in the copy.
		if (bonds == null) {
			return null;
		}
		MolBond[] result = new MolBond[bonds.length];
		for (int i = 0; i < bonds.length; i++) {
			result[i] = (MolBond) copies.get(bonds[i]);
			// This is all or nothing: with head bonds {b1, b2} and only b1 in the map, the copy
			// gets null rather than an array holding one copied bond and a null.
			if (result[i] == null) {
				return null;
			}
		}
		return result;
	}
}
