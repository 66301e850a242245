/*
 * Static wrappers that let code outside the package reach the superatom group's package-level
 * attachment point methods. Also included are a test of whether two groups are connected and a
 * leaving group setter that keeps the leaving atom's own name. Each call goes straight to
 * SuperatomSgroup or AttachmentPoint.
 */
package beldetia.struc.sgroup;

import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;

/**
 * Attachment point operations on superatom S-groups for the structure builders.
 */
public class SuperatomSgroupUtil {

	/**
	 * Adds the attachment point to the group.
	 * @param sgroup the group
	 * @param point the point to add
	 * @throws UnsupportedOperationException if the group has a point of the same order
	 */
	public static void addAttachmentPoint(SuperatomSgroup sgroup, AttachmentPoint point) {
		sgroup.addAttachmentPoint(point);
	}

	/**
	 * Returns the first order number no attachment point of the group has.
	 * @param sgroup the group
	 * @return the first unused order (1 for a group without points)
	 */
	public static int getFirstUnusedAttachmentPointOrder(SuperatomSgroup sgroup) {
		return sgroup.getFirstUnusedAttachmentPointOrder();
	}

	/**
	 * Returns the attachment point of the group that the bond is bound to.
	 * @param sgroup the group
	 * @param bond a crossing bond
	 * @return the attachment point or null
	 */
	public static AttachmentPoint getAttachmentPointOfCrossingBond(SuperatomSgroup sgroup, MolBond bond) {
		return sgroup.getAttachmentPointOfCrossingBond(bond);
	}

	/**
	 * Binds the bond to the attachment point of the given order. A leaving group shown at the
	 * point is removed with its bond.
	 * @param sgroup the group
	 * @param order the order of the attachment point
	 * @param bond the new crossing bond
	 * @throws IllegalArgumentException if the group has no point of this order
	 * @throws NoFreeAttachmentPointException if the point is bound already
	 */
	public static void setCrossingBond(SuperatomSgroup sgroup, int order, MolBond bond) {
		sgroup.setCrossingBond(order, bond);
	}

	/**
	 * Returns true if a crossing bond joins the attachment atom of the first group to that of
	 * the second one, or the two atoms are bonded directly.
	 * @param sgroup1 the first group
	 * @param sgroup2 the second group
	 * @param atom1 an attachment atom of the first group
	 * @param atom2 an attachment atom of the second group
	 * @return true if the atoms are connected
	 */
	public static boolean isConnected(SuperatomSgroup sgroup1, SuperatomSgroup sgroup2, MolAtom atom1, MolAtom atom2) {
		// Atom1 and atom2 are connected when atom1 has a bound point of sgroup1 whose bond sgroup2
		// holds at a point on atom2. Free points are skipped because they hold no crossing bond.
		for (AttachmentPoint ap : sgroup1.getAttachmentPoints()) {
			if (ap.getAtom() == atom1 && !ap.isFree()
					&& sgroup2.getAttachmentPointOrder(atom2, ap.getBond()) != -1) {
				return true;
			}
		}
		// Without such a shared crossing bond, a direct bond between the two atoms still counts as
		// a connection.
		return atom1.isBoundTo(atom2);
	}

	/**
	 * Gives the attachment point a leaving group atom, keeping the atom's alternative name.
	 * @param point the attachment point
	 * @param leavingAtom the leaving group atom
	 * @param crossingBondType the BondType ordinal of the bond to the leaving atom
	 */
	public static void setLeavingGroup(AttachmentPoint point, LeavingGroupAtom leavingAtom, int crossingBondType) {
		// The point is named with the leaving atom's alternative name, unlike
		// SuperatomSgroup.setLeavingGroup, which uses the element symbol.
		point.setLeavingGroup(leavingAtom, leavingAtom.getAlternativeName(), crossingBondType);
	}

	/**
	 * The constructor is private because only the static methods are meant to be used.
	 */
	private SuperatomSgroupUtil() {
	}
}
