package beldetia.struc.builders;

import beldetia.struc.Molecule;
import beldetia.struc.Sgroup;
import beldetia.struc.sgroup.DataSgroup;
import beldetia.struc.sgroup.SuperatomSgroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Ensures embedded Sgroup hierarchy with new group.
 * 
 */
class SgroupEmbedder {

	/**
	 * Searches the most proper parent and children for the new sgroup, and
	 * updates the hierarchy to get an up to date
	 * sgroup hierarchy.
	 * @param molecule the molecule
	 * @param sgroup the new sgroup to be added
	 */
	public static void embedGroup(final Molecule molecule, final Sgroup sgroup) {
		// With no container the new group becomes a root and adopts covered roots. Otherwise it
		// goes under the smallest container and takes over that container's covered children.
		final Sgroup parent = findSmallestContainingSgroup(molecule, sgroup);
		if (parent == null) {
			final List<Sgroup> children = findLargestSgroupsContained(molecule, sgroup);
			// A data group adopts only superatom groups. Other covered groups stay where they are.
			if (sgroup instanceof DataSgroup) {
				for (Sgroup childSgroup : children) {
					if (childSgroup instanceof SuperatomSgroup) {
						sgroup.addChildSgroup(childSgroup);
					}
				}					
			} else {
				for (Sgroup childSgroup : children) {
					sgroup.addChildSgroup(childSgroup);
				}					
			}
		} else {
			final List<Sgroup> children = findLargestSgroupsContained(sgroup, parent);
			if (sgroup instanceof DataSgroup) {
				for (Sgroup childSgroup : children) {
					if (childSgroup instanceof SuperatomSgroup) {
						// Removed from the old parent first, so each child keeps a single parent.
						parent.removeChildSgroup(childSgroup);
						sgroup.addChildSgroup(childSgroup);
					}
				}
			} else {
				for (Sgroup childSgroup : children) {
					parent.removeChildSgroup(childSgroup);
					sgroup.addChildSgroup(childSgroup);
				}	
			}
			parent.addChildSgroup(sgroup);
		}
	}

	/*
	 * Returns true, if container group contains the given group.
	 * Extra case: an attached data group will contain a superatom group
	 * having the same atom set.
	 * @param container the assumptively bigger or equal group
	 * @param contained the assumptively smaller or equal group
	 * @return true if contained is a proper part of container, or their atom sets
	 *         are equal and container is a data group while contained is a superatom group.
	 */
	private static boolean contains(final Sgroup container, final Sgroup contained) {
		if (container.containsAllAtomsOf(contained)) {
			/*
			 * If contained also holds all atoms of container, the atom sets are equal.
			 * Equal groups count as contained only for a data group containing
			 * a superatom group.
			 */
			if (contained.containsAllAtomsOf(container)) {
				return container instanceof DataSgroup
						&& contained instanceof SuperatomSgroup;
			}
			return true;
		}
		return false;
	}

	/*
	 * Finds the smallest sgroup containing the target group.
	 * In edge cases when attached data group and superatom group
	 * overlaps, that is, their atom sets are equal, attached data
	 * group wins.
	 *
	 * @param molecule the molecule
	 * @param sgroup the sgroup for which the container is searched
	 * @return smallest containing other sgroup
	 */
	private static Sgroup findSmallestContainingSgroup(final Molecule molecule,
			final Sgroup sgroup) {
		// The first containing root wins, and the search then descends through its children only.
		for (Sgroup root : molecule.getRootSgroups()) {
			if (contains(root, sgroup)) {
				return checkChildren(sgroup, root);
			}
		}
		return null;
	}

	// assumes that root is a possible parent
	private static Sgroup checkChildren(final Sgroup sgroup, final Sgroup root) {
		// Descends into the first child that also contains the group. The deepest match is
		// returned as the smallest container.
		for (int i = 0; i < root.getChildSgroupCount(); i++) {
			final Sgroup c = root.getChildSgroup(i);
			if (contains(c, sgroup)) {
				return checkChildren(sgroup, c);
			}
		}
		return root;
	}

	private static List<Sgroup> findLargestSgroupsContained(
			final Sgroup sgroup, final Sgroup parent) {
		final List<Sgroup> ret = new ArrayList<Sgroup>();

		for (int i = 0; i < parent.getChildSgroupCount(); i++) {
			final Sgroup c = parent.getChildSgroup(i);
			// containsAllAtomsOf accepts equal atom sets, so a child with the same atoms as the
			// new group is moved under it.
			if (sgroup.containsAllAtomsOf(c)) {
				ret.add(c);
			}
		}
		return ret;
	}

	private static List<Sgroup> findLargestSgroupsContained(
			final Molecule molecule, final Sgroup sgroup) {
		final List<Sgroup> ret = new ArrayList<Sgroup>();

		for (Sgroup root : molecule.getRootSgroups()) {
			if (sgroup.containsAllAtomsOf(root)) {
				ret.add(root);
			}
		}
		return ret;
	}
}
