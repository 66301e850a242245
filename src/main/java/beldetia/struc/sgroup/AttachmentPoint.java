package beldetia.struc.sgroup;

import beldetia.struc.BondType;
import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;

import java.io.Serializable;

/**
 * Stores the attachment order of the attachment point and
 * the attachment bond or the leaving group atom.
 * 
 */
public class AttachmentPoint implements Serializable, Comparable<AttachmentPoint> {

	private static final long serialVersionUID = -7484860308765339862L;
	private MolAtom atom;
	private int order;
	private MolBond bond;
	private LeavingGroupAtom leavingAtom;
	/**
	 * -1 means no crossing bond type is recorded. setLeavingGroup overwrites it,
	 * setCrossingBondType stores a BondType ordinal, and removeLeavingGroup resets it to -1.
	 */
	private int crossingBondType = -1;

	/**
	 * Creates an attachment point instance with the ordering number of <code>order</code>.
	 * If <code>bond = null</code> the attachment point is a free one.
	 * @param atom the atom that will be the part of the new parent molecule
	 * @param order the order number of the attachment point (1, 2, ...)
	 * @param bond the bond which connects an atom of
	 * the current molecule to an atom of the main molecule
	 * @throws IllegalArgumentException if <code>order</code> less than 1
	 */
	public AttachmentPoint(MolAtom atom, int order, MolBond bond) {
		this.atom = atom;
		this.order = order;
		this.bond = bond;
		this.leavingAtom = null;
		
		// The fields are assigned first, but the throw still prevents the object from being
		// created. Orders are 1-based, so 0 and negative values are rejected.
		if (order < 1) {
			throw new IllegalArgumentException("The order must be a positive number.");
		}
	}

	/**
	 * Returns the atom that will be the part of the new parent molecule in case
	 * of a Contraction or Expansion.
	 * 
	 * @return the attachment atom of this element
	 */
	public MolAtom getAtom() {
		return atom;
	}

	/**
	 * Sets the attachment atom of this element to <code>atom</code>.
	 * @param atom the atom that will be the part of the new parent molecule
	 */
	void setAtom(MolAtom atom) {
		this.atom = atom;
	}

	/**
	 * Returns the attachment point's order number of the current element.
	 * 
	 * @return the order number of this element
	 */
	public int getOrder() {
		return order;
	}

	/**
	 * Sets the attachment point order number to <code>order</code>.
	 * The order is a positive number that starts from 1.
	 * @param order the order number (1, 2, ...)
	 * @throws IllegalArgumentException if <code>order</code> less than 1
	 */
	void setOrder(int order) {
		if (order < 1) {
			throw new IllegalArgumentException("The order must be a positive number.");
		}
		this.order = order;
	}

	/**
	 * Returns the crossing bond which links this attachment point with
	 * the parent molecule.
	 * 
	 * @return the bond of the current element or null if in case for this attachment 
	 * point there is no crossing bond exists (free attachment point)
	 */
	public MolBond getBond() {
		return bond;
	}

	/**
	 * Sets the bond of the current element to <code>bond</code>
	 * @param bond the bond which is the part of the parent molecule
	 */
	void setBond(MolBond bond) {
		this.bond = bond;
	}

	/**
	 * Sets the leaving group atom, its alternative name and the crossing
	 * bond type between the attachment atom and the leaving group
	 * if there is such a leaving group atom in the molecule.
	 * @param leavingAtom the leaving group atom
	 * @param alternativeName the alternative name of the leaving group atom
	 * @param crossingBondType the value of the crossing bond type
	 * which connects the attachment atom to the leaving group atom.
	 */
	void setLeavingGroup(LeavingGroupAtom leavingAtom,
			String alternativeName, int crossingBondType) {
		this.leavingAtom = leavingAtom;
		// leavingAtom must not be null, because the name is set on it directly. With null, the
		// field is already replaced when the NullPointerException occurs, and the bond type is
		// left unchanged.
		this.leavingAtom.setAlternativeName(alternativeName);
		this.crossingBondType = crossingBondType;
	}

	/**
	 * Returns the type of the crossing bond between the attachment atom
	 * and the leaving group atom.
	 * 
	 * Returns -1 if there is no crossing bond information.
	 * @return the crossing bond type
	 */
	public int getCrossingBondType() {
		return crossingBondType;
	}

	/**
	 * Sets the alternative name of the leaving group atom.
	 * @param alternativeName its alternative name
	 */
	void setLeavingGroupAlternativeName(String alternativeName) {
		// A leaving group must already be set. There is no null check here, so calling this
		// without one dereferences null.
		this.leavingAtom.setAlternativeName(alternativeName);
	}

	/**
	 * Returns the leaving group atom if it exists in the molecule.
	 * It is a null value otherwise.
	 * @return the leaving group atom or null if this
	 * attachment point has no leaving group
	 */
	public LeavingGroupAtom getLeavingGroupAtom() {
		return this.leavingAtom;
	}

	/**
	 * Returns the alternative name of the leaving group atom.
	 * Throws an {@link IllegalArgumentException} if there is
	 * no leaving group atom upon this attachment point.
	 * @return the alternative name of the leaving group atom
	 */
	public String getLeavingGroupAlternativeName() {
		if (this.leavingAtom == null) {
			throw new IllegalArgumentException("The given attachment point does not have a leaving group.");
		}
		return this.leavingAtom.getAlternativeName();
	}

	/**
	 * Compares the order of this attachment point with the specified 
	 * attachment point for order.
	 * 
	 * @param o the element to be compared
	 * @return a negative integer, zero, or a positive integer as this 
	 * object is less than, equal to, or greater than the specified object
	 */
	public int compareTo(AttachmentPoint o) {
		// Both orders are at least 1, so the subtraction cannot overflow. For example, order 3
		// compared with order 5 gives -2.
		return this.order - o.order;
	}

	public String toString() {
		// Keeps only the simple class name and hash from Object.toString. For example,
		// "beldetia.struc.sgroup.AttachmentPoint@1a2b" becomes "AttachmentPoint@1a2b".
		String cn = super.toString();
		int dot = cn.lastIndexOf('.');
		StringBuffer sb = new StringBuffer(dot >= 0 ? cn.substring(dot + 1) : cn);
		sb.append('[');
		sb.append(atom + ", ");
		sb.append(order + ", ");
		sb.append(bond + ", ");
		sb.append(leavingAtom + ", ");
		sb.append(crossingBondType);
		sb.append(']');
		return sb.toString();
	}

	/**
	 * Returns <code>true</code> if this attachment point does
	 * not participate in any crossing bond otherwise <code>false</code>.
	 * 
	 * @return <code>true</code> if this attachment point does
	 * not participate in any crossing bond
	 */
	public boolean isFree() {
		boolean ret;
		// A bond to a leaving group atom does not make the point bound. When either end is an
		// SgroupAtom, the other end decides. Otherwise the point is free only if the bond leads to
		// this point's own leavingAtom.
		if (bond == null) {
			ret = true;
		} else if (bond.getAtom1() instanceof SgroupAtom) {
			ret = bond.getAtom2() instanceof LeavingGroupAtom;
		} else if (bond.getAtom2() instanceof SgroupAtom) {
			ret = bond.getAtom1() instanceof LeavingGroupAtom;
		} else {
			ret = bond.getOtherAtom(atom) == this.leavingAtom;
		}
		
		return ret;
	}

	/**
	 * Returns <code>true</code> if this attachment point has no
	 * bond set otherwise <code>false</code>.
	 * 
	 * @return <code>true</code> if this attachment point has no bond
	 */
	public boolean isEmpty() {
		// This differs from isFree. A point whose bond goes to its leaving atom is not empty, yet
		// it is free.
		return bond == null;
	}

	/**
	 * Removes the leaving group of this attachment point if it exists.
	 */
	public void removeLeavingGroup() {
		this.leavingAtom = null;
		crossingBondType = -1;
	}

	/**
	 * Returns <code>true</code> if the attachment point has a leaving atom
	 * otherwise <code>false</code>.
	 * @return <code>true</code> if the attachment point has a leaving atom
	 * otherwise <code>false</code>.
	 */
	public boolean hasLeavingGroup() {
		return leavingAtom != null;
	}
	
	/**
	 * Sets the type of the crossing bond to the ordinal of <code>type</code>.
	 * 
	 * @param type the type of the crossing bond between the attachment atom 
	 * and the leaving group atom
	 * @throws IllegalStateException if the attachment point is not free
	 * or has no leaving group
	 */
	void setCrossingBondType(BondType type) {
		// The free check runs before the leaving group check. Either failure throws and leaves
		// crossingBondType unchanged.
		if (!isFree()) {
			throw new IllegalStateException("The type of the crossing bond can not be changed, because the attachment point is not free.");
		}
		
		if (hasLeavingGroup()) {
			// The stored value is the enum position, so reordering the BondType constants changes
			// its meaning.
			this.crossingBondType = type.ordinal();
		} else {
			throw new IllegalStateException("The type of the crossing bond can not be changed, because the attachment point does not have a leaving group.");
		}
	}
}
