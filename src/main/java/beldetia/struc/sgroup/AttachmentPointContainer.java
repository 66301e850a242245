package beldetia.struc.sgroup;

import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Container class for attachment points and utility
 * methods for mainly universal sgroups.
 * 
 */
class AttachmentPointContainer {

	/**
	 * The list keeps insertion order. Sorted views come from getAttachmentPoints.
	 */
	private List<AttachmentPoint> attachmentPoints = new ArrayList<AttachmentPoint>();
	/**
	 * Holds exactly the orders present in attachmentPoints, and bit 0 is never used. Every add
	 * must set the bit and every removal must clear it. Otherwise orderCheck and
	 * getFirstUnusedAttachmentPointOrder give wrong answers.
	 */
	private BitSet orders = new BitSet();

	AttachmentPoint get(int index) {
		// index is a position in insertion order. It is not an order number.
		return attachmentPoints.get(index);
	}

	/**
	 * Returns true if there is a free attachment point for the given
	 * <code>atom</code>.
	 * @param atom atom of the Sgroup
	 * @return true if there is a free attachment point for the given
	 * <code>atom</code>
	 */
	boolean isFreeAttachAtom(MolAtom atom) {
		for (Iterator<AttachmentPoint> iter = attachmentPoints.iterator(); iter.hasNext();) {
			AttachmentPoint ap = iter.next();
			if (ap.getAtom() == atom) {
				// A point bonded to its own leaving atom is free too, as in getFreeAttachAtoms.
				if (ap.isFree()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Removes the crossing bond reference. The method will not delete
	 * the crossing bond from the Sgroup. It only set the <tt>attachPoint</tt>
	 * reference to <code>null</code>. Does <b>NOT</b> transfer involved atoms
	 * automatically.
	 * @param cb the crossing <code>MolBond</code> of the Sgroup
	 * @return order number of the attachment point or -1 if there is no such
	 * point
	 */
	int removeCrossingBond(MolBond cb) {
		int attachPointNumber = -1;
		// Without this early return, a null cb would match the first unbound point and report its
		// order.
		if (cb == null) {
			return attachPointNumber;
		} 
		for (Iterator<AttachmentPoint> iter = attachmentPoints.iterator(); iter.hasNext();) {
			AttachmentPoint ap = iter.next();
			if (ap.getBond() == cb) {
				// Only the first point holding cb is cleared.
				ap.setBond(null);
				attachPointNumber = ap.getOrder();
				break;
			}
		}
		return attachPointNumber;
	}

	/**
	 * Replaces <code>oldAtom</code> with a <code>newAtom</code>
	 * on each attachment point place.
	 * @param oldAtom the previous atom
	 * @param newAtom the new atom that will replace the old one
	 */
	void replaceAtom(MolAtom oldAtom, MolAtom newAtom) {
		for (Iterator<AttachmentPoint> iter = attachmentPoints.iterator(); iter.hasNext();) {
			AttachmentPoint ap = iter.next();
			if (ap.getAtom() == oldAtom) {
				ap.setAtom(newAtom);
			}
		}
	}

	/**
	 * Returns the first unused attachment point order number.
	 * 
	 * @return the first unused attachment point order
	 */
	int getFirstUnusedAttachmentPointOrder() {
		// Starting at 1 skips the unused bit 0. For example, orders {1, 2, 4} give 3, and an empty
		// container gives 1.
		return orders.nextClearBit(1);
	}

	/**
	 * Returns a <code>MolAtom</code> array which contains all the
	 * attachment atoms of the molecule (free and bound as well).
	 * Uses <code>getAttachmentPoints()</code> and <code>getAtom()</code>
	 * methods and removes duplications from the result.
	 * @return a <code>MolAtom</code> array which contains all the
	 * attachment atoms of the molecule (free and bound as well)
	 */
	MolAtom[] getAllAttachAtoms() {
		// The sorted list makes atoms appear in the order of their lowest attachment point.
		List<AttachmentPoint> atts = getAttachmentPoints();
		List<MolAtom> ret = new ArrayList<MolAtom>();
		for (int i = 0; i < atts.size(); i++) {
			MolAtom att = atts.get(i).getAtom();
			if (!ret.contains(att)) {
				ret.add(att);
			}
		}
		return ret.toArray(new MolAtom[ret.size()]);
	}

	/**
	 * Returns the attachment point's order where <code>atom</code>
	 * connects to its parent via <code>cb</code>. Returns -1 if
	 * there is no corresponding attachment point.
	 * @param atom the attachment atom
	 * @param cb the crossing bond of <code>atom</code>
	 * @return returns the attachment point's order where <code>atom</code>
	 * connects to its parent via <code>cb</code>.
	 */
	int getAttachmentPointOrder(MolAtom atom, MolBond cb) {
		for (Iterator<AttachmentPoint> iter = attachmentPoints.iterator(); iter.hasNext();) {
			AttachmentPoint ap = iter.next();
			if (ap.getAtom() == atom && ap.getBond() == cb) {
				return ap.getOrder();
			}
		}
		return -1;
	}

	/**
	 * Return true if <code>atom</code> is attachment point.
	 * @param atom the atom that is being checked
	 * @return true if <code>atom</code> is attachment point
	 */
	boolean isAttachmentAtom(MolAtom atom) {
		for (Iterator<AttachmentPoint> iter = attachmentPoints.iterator(); iter.hasNext();) {
			AttachmentPoint ap = iter.next();
			if (ap.getAtom() == atom) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Changes an order number of an attachment point.
	 * 
	 * @param atom the attachment atom
	 * @param orig the original order number
	 * @param modified the new order number
	 */
	void setAttachmentPointOrder(MolAtom atom, int orig, int modified) {
		for (Iterator<AttachmentPoint> iter = attachmentPoints.iterator(); iter.hasNext();) {
			AttachmentPoint ap = iter.next();
			// If no point has this atom and orig, nothing changes and no check runs. modified
			// equal to orig is rejected, because that bit is already set.
			if (ap.getAtom() == atom && ap.getOrder() == orig) {

				// The check runs before any bit is touched, so a clash leaves both the bits and
				// the point unchanged. modified must be at least 1.
				orderCheck(modified);
				orders.set(orig, false);
				orders.set(modified);
				ap.setOrder(modified);
				break;
			}
		}
	}

	/**
	 * Adds an atom with a specified order.
	 * @param atom attachment atom
	 * @param order the order of its attachment
	 */
	void addAttachmentPoint(MolAtom atom, int order) {
		// A negative order fails in BitSet.get with IndexOutOfBoundsException. Order 0 passes here
		// and is rejected by the AttachmentPoint constructor before the bit is set.
		orderCheck(order);
		attachmentPoints.add(new AttachmentPoint(atom, order, null));
		orders.set(order);
	}

	/**
	 * Checking an attachment point order parameter.
	 * @param order in case this parameter is already used by an other
	 * attachment point an exception is thrown
	 */
	private void orderCheck(int order) {
		if (orders.get(order)) {
			throw new UnsupportedOperationException(
					"Adding the same attachment point order(" + order + ") to several atoms is not supported.");
		}
	}

	/**
	 * Returns the order number of the attachment point which has been created.
	 * @param atom the atom that will be put behind the new attachment point
	 * @return the order number of the attachment point which has been created
	 */
	int addAttachmentPoint(MolAtom atom) {
		// No orderCheck is needed, because the first clear bit is unused by construction.
		int order = getFirstUnusedAttachmentPointOrder();
		attachmentPoints.add(new AttachmentPoint(atom, order, null));
		orders.set(order);
		return order;
	}

	/**
	 * Adds an atom as an attachment point with the specified order and
	 * crossing bond.
	 * Returns the order number of the attachment point which has been created.
	 * @param atom the atom that will be put behind the new attachment point
	 * @param order the order of its attachment
	 * @param bond the bond which is connects the new attachment point with
	 * the parent
	 * @return the order number of the attachment point which has been created
	 */
	int addAttachmentPoint(MolAtom atom, int order, MolBond bond) {
		orderCheck(order);
		attachmentPoints.add(new AttachmentPoint(atom, order, bond));
		orders.set(order);
		return order;
	}

	/**
	 * Return the ordering numbers (attachments) of the given atom.
	 * Uses <code>getAtom()</code> and <code>getOrder()</code>.
	 * @param atom atom of the Sgroup
	 * @return <code>List</code> of <code>Integers</code>
	 */
	List<Integer> getAttachmentPointOrders(MolAtom atom) {
		List<Integer> result = new ArrayList<Integer>();
		for (Iterator<AttachmentPoint> iter = attachmentPoints.iterator(); iter.hasNext();) {
			AttachmentPoint ap = iter.next();
			if (ap.getAtom() == atom) {
				result.add(ap.getOrder());
			}
		}
		return result;
	}

	/**
	 * Returns the sorted ordering numbers of the attachment points of
	 * <code>atom</code> which have no bond or are free.
	 * @param atom atom of the Sgroup
	 * @return the list of free attachment point orders
	 */
	List<Integer> getFreeAttachmentPointOrders(MolAtom atom) {
		List<Integer> ret = new ArrayList<Integer>();
		for (Iterator<AttachmentPoint> iter = attachmentPoints.iterator(); iter.hasNext();) {
			AttachmentPoint ap = iter.next();
			if (ap.getAtom() == atom) {
				if (ap.getBond() == null || ap.isFree()) {
					ret.add(ap.getOrder());
				}
			}
		}
		Collections.sort(ret);
		return ret;
	}

	/**
	 * Adds a crossing bond of the given order number. If there is no attachment point with
	 * such a number the crossing bond is not added.
	 * @param crossingBond the crossing bond that will be added as a reference
	 * @param attachAtom the attachment atom
	 * @param order order number of the attachment to add bond to
	 */
	void addCrossingBond(MolBond crossingBond, MolAtom attachAtom, int order) {
		for (Iterator<AttachmentPoint> i = attachmentPoints.iterator(); i.hasNext();) {
			AttachmentPoint ap = i.next();
			// Only a point that has no bond yet receives the bond. A matching order that is
			// already bound is left as it is, with no error.
			if (attachAtom == ap.getAtom() && order == ap.getOrder()
					&& ap.getBond() == null) {
				ap.setBond(crossingBond);
				break;
			}
		}
	}

	/**
	 * Removes the crossing bond reference (set the reference to <code>null</code>)
	 * of the attachment point of <code>atom</code> bound by <code>cb</code>.
	 * @param atom the attachment atom
	 * @param cb the crossing bond
	 */
	void removeCrossingBond(MolAtom atom, MolBond cb) {
		for (Iterator<AttachmentPoint> i = attachmentPoints.iterator(); i.hasNext();) {
			AttachmentPoint ap = i.next();
			if (atom == ap.getAtom() && cb == ap.getBond()) {
				ap.setBond(null);
				break;
			}
		}
	}

	/**
	 * Returns the ordering number of the attachment point which connects
	 * the parent with the Sgroup via <code>cb</code>. Returns -1 if there is
	 * no attachment point.
	 * @param cb a particular crossing bond
	 * @return the ordering number of the attachment point which connects
	 * the parent with the Sgroup via <code>cb</code>
	 */
	int getAttachmentPointOrder(MolBond cb) {
		int result = -1;
		for (Iterator<AttachmentPoint> iter = attachmentPoints.iterator(); iter.hasNext();) {
			AttachmentPoint ap = iter.next();
			// A null cb matches the first unbound point in insertion order.
			if (cb == ap.getBond()) {
				result = ap.getOrder();
				break;
			}
		}
		return result;
	}

	/**
	 * Returns the atom which connects the parent with the Sgroup
	 * via <code>cb</code>. Returns <code>null</code> if there is
	 * no corresponding attachment point.
	 * @param cb a particular crossing bond
	 * @return the <code>MolAtom</code> instance which connects the parent
	 * with the Sgroup via <code>cb</code>
	 */
	MolAtom getAttachmentAtom(MolBond cb) {
		MolAtom result = null;
		for (Iterator<AttachmentPoint> iter = attachmentPoints.iterator(); iter.hasNext();) {
			AttachmentPoint ap = iter.next();
			// As above, a null cb returns the atom of the first unbound point.
			if (ap.getBond() == cb) {
				result = ap.getAtom();
				break;
			}
		}
		return result;
	}

	int getAttachmentPointCount() {
		return attachmentPoints.size();
	}

	/**
	 * Returns the order number of the smallest free attachment point upon <code>atom</code>.
	 * If there is no free attachment point -1 is returned.
	 * @param atom attachment atom with free attachment
	 * @return the order number of the smallest free attachment point upon <code>atom</code>
	 */
	int getSmallestFreeAttachmentOrder(MolAtom atom) {
		int result = -1;
		// Scanning in ascending order makes the first free match the smallest order.
		for (Iterator<AttachmentPoint> iter = getAttachmentPoints().iterator(); iter.hasNext();) {
			AttachmentPoint ap = iter.next();
			if (ap.getAtom() == atom) {
				if (ap.isFree()) {
					result = ap.getOrder();
					break;
				}
			}
		}
		return result;
	}

	void removeAttachmentPoints(List<MolBond> leavingBonds) {
		for (Iterator<AttachmentPoint> iter = attachmentPoints.iterator(); iter.hasNext();) {
			AttachmentPoint point = iter.next();
			// contains uses equals. If leavingBonds holds null, every point without a bond is
			// removed as well.
			if (leavingBonds.contains(point.getBond())) {
				// Removing through the iterator keeps the loop valid. The order bit is cleared on
				// the next line so the BitSet stays in step.
				iter.remove();
				orders.set(point.getOrder(), false);
			}
		}
	}

	/**
	 * Removes all crossing bond references of the attachment points
	 * which have a bond.
	 */
	void removeCrossingBonds() {
		for (Iterator<AttachmentPoint> iter = attachmentPoints.iterator(); iter.hasNext();) {
			AttachmentPoint ap = iter.next();
			if (ap.getBond() != null) {
				ap.setBond(null);
			}
		}
	}

	/**
	 * Returns the <code>List</code> of {@link AttachmentPoint}s which have
	 * a bond set.
	 * @return <code>List</code> of bound {@link AttachmentPoint}s
	 */
	List<AttachmentPoint> getBoundAttachmentPoints() {
		List<AttachmentPoint> result = new ArrayList<AttachmentPoint>();
		for (Iterator<AttachmentPoint> apIter = attachmentPoints.iterator(); apIter.hasNext();) {
			AttachmentPoint ap = apIter.next();
			if (ap.getBond() != null) {
				result.add(ap);
			}
		}
		return result;
	}

	/**
	 * Returns the List of {@link AttachmentPoint} instances sorted by order,
	 * which holds the attachment atom and the crossing bond references as well.
	 * Returns an empty list if this Sgroup has no AttachmentPoints.
	 * 
	 * @return list of attachment points of the Sgroup
	 */
	List<AttachmentPoint> getAttachmentPoints() {
		// This is a sorted copy, so callers can reorder or shrink it freely. The AttachmentPoint
		// objects are still shared with the container.
		ArrayList<AttachmentPoint> ret = new ArrayList<AttachmentPoint>(attachmentPoints);
		Collections.sort(ret);		
		return ret;
	}

	int getAttachmentPointCount(MolAtom atom) {
		return getAttachmentPointOrders(atom).size();
	}

	/**
	 * Adds a new attachment.
	 * @param point contains the linked atom an the corresponding crossing bond as well
	 */
	void addAttachmentPoint(AttachmentPoint point) {
		int order = point.getOrder();
		orderCheck(order);
		attachmentPoints.add(point);
		orders.set(order);
	}

	/**
	 * Returns the list of the attachment atoms which have one or more
	 * free attachment points.
	 * 
	 * @return list of the attachment atoms which have one or more
	 * free attachment points
	 */
	final List<MolAtom> getFreeAttachAtoms() {
		List<AttachmentPoint> attachs = getAttachmentPoints();
		List<MolAtom> ret = new ArrayList<MolAtom>();
		for (int i = 0; i < attachs.size(); i++) {
			AttachmentPoint ap = attachs.get(i);
			// Atoms are listed in the order of their lowest free attachment point, each only once.
			if (!ret.contains(ap.getAtom()) && ap.isFree()) {
				ret.add(ap.getAtom());
			}
		}
		return ret;
	}

	/**
	 * Returns the sorted orders of all free attachment points.
	 * @return orders of the free attachment points
	 */
	List<Integer> getFreeAttachmentPointOrders() {
		List<Integer> ret = new ArrayList<Integer>();
		for (Iterator<AttachmentPoint> apIter = getAttachmentPoints().iterator(); apIter.hasNext();) {
			AttachmentPoint ap = apIter.next();
			if (ap.isFree()) {
				ret.add(ap.getOrder());
			}
		}
		Collections.sort(ret);
		return ret;
	}

	/**
	 * Sets the attachment bond (in case of main parent molecule
	 * this bond must be a crossing bond). This method will remove
	 * the bond from the attachment point that held it before (set to free).
	 * @param order the order of the attachment point
	 * @param bond the new attachment bond
	 * @return the order of the attachment point that held the bond before,
	 * or -1
	 */
	int setAttachmentBond(int order, MolBond bond) {
		int result = -1;
		for (Iterator<AttachmentPoint> i = attachmentPoints.iterator(); i.hasNext();) {
			AttachmentPoint ap = i.next();
			if (ap.getOrder() == order) {
				// The bond is first removed from whichever point held it, and that point's order
				// is returned. For example, bond on point 2 and setAttachmentBond(3, bond) frees
				// point 2, binds point 3 and returns 2. Point 3's previous bond is overwritten
				// without being reported.
				result = removeCrossingBond(bond);
				ap.setBond(bond);
				break;
			}
		}
		return result;
	}

	/**
	 * Sorts the attachment points in the 'right' ordering:
	 * if there are exactly two crossing bonds on different attachment atoms,
	 * the Sgroup has no parent Sgroup and there are less than three attachment
	 * points, the attachment points get their orders in the same ordering as
	 * the indices of their crossing bonds in the parent molecule.
	 * @param sgroup the current Sgroup
	 * @param crossingBonds the bonds of this Sgroup
	 */
	void sortAttachmentPoints(SuperatomSgroup sgroup, MolBond[] crossingBonds) {
		// Only the case of exactly two crossing bonds, no parent Sgroup and at most two points is
		// reordered. All other cases return unchanged.
		if (crossingBonds.length != 2) {
			return;
		}
		if (sgroup.getParentSgroup() != null) {
			return;
		}
		if (getAttachmentPointCount() >= 3) {
			return;
		}
		MolAtom bond1AttachAtom = null;
		MolAtom bond2AttachAtom = null;
		int bond1OrderNumber = 0;
		int bond2OrderNumber = 0;
		List<AttachmentPoint> atts = getAttachmentPoints();
		AttachmentPoint ap1 = null;
		AttachmentPoint ap2 = null;
		for (int i = 0; i < atts.size(); i++) {
			AttachmentPoint ap = atts.get(i);
			if (ap.getBond() == crossingBonds[0]) {
				bond1AttachAtom = ap.getAtom();
				bond1OrderNumber = ap.getOrder();
				ap1 = ap;
			} else if (ap.getBond() == crossingBonds[1]) {
				bond2AttachAtom = ap.getAtom();
				bond2OrderNumber = ap.getOrder();
				ap2 = ap;
			}
		}
		// Both bonds must be found, and on different atoms.
		if (bond1AttachAtom == bond2AttachAtom || bond1AttachAtom == null || bond2AttachAtom == null) {
			return;
		}
		// Only the two existing numbers are swapped, so the orders BitSet stays valid. For
		// example, bond indices 7 and 3 with orders 1 and 2 give ap1 order 2 and ap2 order 1.
		if (sgroup.getParentMolecule().indexOf(crossingBonds[0]) < sgroup.getParentMolecule().indexOf(crossingBonds[1])) {
			// first crossing bond gets the lesser orderNumber
			ap1.setOrder(Math.min(bond1OrderNumber, bond2OrderNumber));
			ap2.setOrder(Math.max(bond1OrderNumber, bond2OrderNumber));
		} else {
			// second crossing bond gets the lesser orderNumber
			ap1.setOrder(Math.max(bond1OrderNumber, bond2OrderNumber));
			ap2.setOrder(Math.min(bond1OrderNumber, bond2OrderNumber));
		}
	}

	/**
	 * Sets the crossing bonds of the attachment points without bond whose
	 * atoms are in <code>atomList</code>, using the bond at the same position
	 * in <code>bondList</code>. Used entries are removed from both lists.
	 * @param atomList the list to check if it contains attachment atoms 
	 * @param bondList list of the crossing bonds
	 */
	void setCrossingBonds(List<MolAtom> atomList, List<MolBond> bondList) {
		// The sorted copy lets lower orders claim bonds first. Removing the used entry from both
		// lists keeps atomList and bondList aligned by position. A repeated atom takes its first
		// remaining bond.
		for (Iterator<AttachmentPoint> i = getAttachmentPoints().iterator(); i.hasNext();) {
			AttachmentPoint ap = i.next();
			MolAtom a = ap.getAtom();
			if ((ap.getBond() == null) && atomList.contains(a)) {
				int pos = atomList.indexOf(a);
				ap.setBond(bondList.get(pos));
				atomList.remove(pos);
				bondList.remove(pos);
			}
		}
	}

	boolean isExistingOrder(int order) {
		for (Iterator<AttachmentPoint> iter = getAttachmentPoints().iterator(); iter.hasNext();) {
			AttachmentPoint ap = iter.next();
			if (ap.getOrder() == order) {
				return true;
			}
		}
		return false;
	}

	public String toString() {
		String cn = super.toString();
		int dot = cn.lastIndexOf('.');
		StringBuffer sb = new StringBuffer(dot >= 0 ? cn.substring(dot + 1) : cn);
		sb.append('{');
		for (Iterator<AttachmentPoint> iter = attachmentPoints.iterator(); iter.hasNext();) {
			sb.append(iter.next());
			if (iter.hasNext()) {
				sb.append("; ");
			}
		}
		sb.append('}');
		return sb.toString();
	}

	/**
	 * Returns an iterator which iterates over the attachment points in respect to
	 * deleting them.
	 * 
	 * @return the iterator of the {@link AttachmentPoint}s
	 */
	Iterator<AttachmentPoint> iterator() {
		// This is a live iterator. Removing through it does not clear the order bit, so callers
		// must update orders themselves.
		return this.attachmentPoints.iterator();
	}

	/**
	 * Removes all the attachment points of the Sgroup.
	 */
	void removeAllAttachmentPoints() {
		this.attachmentPoints.clear();
		this.orders.clear();
	}

	/**
	 * Removes the attachment points which has <code>order</code> as the order
	 * number of attachment.
	 * @param order the order number of attachment point that will be removed
	 */
	void removeAttachmentPoint(int order) {
		// An unused order throws before any scan. Every point with this order is removed, though
		// orderCheck allows only one.
		if (!orders.get(order)) {
			throw new IllegalArgumentException("There is no attachment point with the given order " + order + ".");
		}

		for (Iterator<AttachmentPoint> i = this.attachmentPoints.iterator(); i.hasNext();) {
			AttachmentPoint ap = i.next();
			if (ap.getOrder() == order) {
				i.remove();
				orders.set(order, false);
			}
		}
	}

	/**
	 * Returns the {@link AttachmentPoint} which has the given <code>order</code>
	 * number of attachment.
	 * @param order the order number of the requested {@link AttachmentPoint}
	 * @return the {@link AttachmentPoint} which has the given <code>order</code>
	 * number of attachment
	 */
	AttachmentPoint getAttachmentPoint(int order) {
		// An unused order throws, so a null result needs the list and the BitSet to disagree.
		if (!orders.get(order)) {
			throw new IllegalArgumentException("There is no attachment point with the given order " + order + ".");
		}
		
		AttachmentPoint attachmentPoint = null;
		for (AttachmentPoint ap : this.attachmentPoints) {
			if (ap.getOrder() == order) {
				attachmentPoint = ap;
				break;
			}
		}
		
		return attachmentPoint;
	}

	/**
	 * Returns <code>true</code> if there is a leaving group which is
	 * connected to the attachment point which has the given order
	 * otherwise <code>false</code>.
	 * 
	 * @param order the order of the attachment point
	 * @return <code>true</code> if there is a leaving group which is
	 * connected to the attachment point which has the given order
	 */
	boolean hasLeavingGroup(int order) {
		for (AttachmentPoint ap : this.attachmentPoints) {
			if (ap.getOrder() == order && ap.getLeavingGroupAtom() != null) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns the order of the attachment point which has
	 * the given <code>leavingAtom</code> otherwise returns -1.
	 * @param leavingAtom one of the leaving group atoms
	 * @return the order of the attachment point which
	 * has the given <code>leavingAtom</code>
	 */
	int getAttachmentPointOrder(LeavingGroupAtom leavingAtom) {
		for (AttachmentPoint ap : this.attachmentPoints) {
			if (ap.getLeavingGroupAtom() == leavingAtom) {
				return ap.getOrder();
			}
		}
		return -1;
	}

	/**
	 * Returns the number of the free attachment points
	 * @return the number of the free attachment points
	 */
	int getFreeAttachmentPointCount() {
		int ret = 0;
		for (AttachmentPoint ap : this.attachmentPoints) {
			if (ap.isFree()) {
				ret++;
			}
		}
		return ret;
	}

	/**
	 * Returns a <code>List</code> that contains the indices
	 * of the set bits in ascending order.
	 * @return a <code>List</code> that contains the indices
	 * of the set bits in ascending order.
	 */
	List<Integer> getAttachmentPointOrders() {
		List<Integer> numbers = new ArrayList<Integer>();
		// Starts at 1 and yields the used orders in ascending order.
		int n = orders.nextSetBit(1);
		while (n >= 0) {
			numbers.add(new Integer(n));
			n = orders.nextSetBit(n + 1);
		}

		return numbers;
	}

	/**
	 * Returns the crossing bonds ordered by the orders of their attachment points.
	 * @return ordered array of the crossing bonds, 
	 * an empty array if there is no crossing bond
	 */
	MolBond[] getOrderedCrossingBonds() {
		List<MolBond> crossingBonds = new ArrayList<MolBond>();
		// The bonds follow ascending order and free points are skipped. For example, 1 bound to a,
		// 2 free, and 3 bound to b give [a, b].
		for (int order : getAttachmentPointOrders()) {
			AttachmentPoint ap = getAttachmentPoint(order);
			if (ap.getBond() != null) {
				crossingBonds.add(ap.getBond());
			}
		}
		
		MolBond[] ordered = new MolBond[crossingBonds.size()];
		crossingBonds.toArray(ordered);
		return ordered;
	}
}
