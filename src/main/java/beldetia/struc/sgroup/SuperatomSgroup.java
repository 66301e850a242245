/*
 * Switches a group of atoms between two forms in its parent molecule. Expanded, the group's own
 * atoms and inner bonds stand in the molecule; contracted, the single superatom stands there and
 * carries the crossing bonds. Before moving anything, contract and expand bind each crossing bond
 * to an attachment point through bindCrossingBonds, and this binding is what lets expand return
 * every bond to the right atom. The attachment point container is the shared state:
 * calculateAttachmentPoints, setCrossingBond and setLeavingGroup change it, and package-level
 * methods expose it to SuperatomSgroupUtil. Because the container is transient, cloning and
 * serialization rebuild it point by point.
 */
package beldetia.struc.sgroup;

import beldetia.core.structure.AbbreviationForBuilder;
import beldetia.core.structure.MoleculeForBuilder;
import beldetia.struc.BondType;
import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.Molecule;
import beldetia.struc.MoleculeGraph;
import beldetia.struc.PeriodicSystem;
import beldetia.struc.Sgroup;
import beldetia.struc.SgroupType;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * An abbreviation: a group of atoms that can be contracted to a single atom, its superatom
 * ({@link SgroupAtom}). Contracted, the superatom stands in the parent molecule for the atoms of
 * the group and holds the crossing bonds (the bonds between the group and the rest of the
 * molecule); expanded, the atoms and the bonds between them are back in the molecule and the
 * crossing bonds end at their attachment atoms again.
 * <p>
 * The attachment points record, by order number (1, 2, ...), the atom of the group each crossing
 * bond ends at; a point without bond is free. A point may have a leaving group atom, which is
 * bonded to the group only while the point is free.
 */
public class SuperatomSgroup extends Sgroup implements MoleculeForBuilder, AbbreviationForBuilder<Integer> {

	private static final long serialVersionUID = 1L;

	/**
	 * The contraction mode that leaves the superatom where it is. Any other mode places it at
	 * the centre of the group's atoms.
	 */
	private static final int KEEP_LOCATION = 2;

	/**
	 * Not serializable itself: written and read as the list of its points.
	 */
	private transient AttachmentPointContainer attachmentPoints = new AttachmentPointContainer();
	/**
	 * Made once in the constructor, even for an expanded group, so contract always has an atom to
	 * put in the group's place; cloning replaces it with a copy tied to the clone.
	 */
	private SgroupAtom superAtom;
	/**
	 * Only contract and expand flip this flag, and each returns at once when the group is already
	 * in the wanted form, so repeated calls change nothing.
	 */
	private boolean expanded;

	/**
	 * Creates an expanded group.
	 * @param mol the molecule of the group
	 */
	public SuperatomSgroup(Molecule mol) {
		this(mol, true);
	}

	/**
	 * @param mol the molecule of the group, or null
	 * @param expanded true if the atoms of the group stand in the molecule, false if its
	 * superatom does
	 */
	public SuperatomSgroup(Molecule mol, boolean expanded) {
		super(mol, SgroupType.SUPERATOM);
		this.expanded = expanded;
		this.superAtom = new SgroupAtom(this);
	}

	/**
	 * Returns the molecule the group belongs to.
	 * @return the parent molecule or null
	 */
	public Molecule getParentMolecule() {
		return parentMolecule;
	}

	/**
	 * Returns the atom that stands for the contracted group.
	 * @return the superatom of the group
	 */
	public SgroupAtom getSuperAtom() {
		return superAtom;
	}

	public boolean isContracted() {
		return !expanded;
	}

	public boolean isExpanded() {
		return expanded;
	}

	/**
	 * The graph of the atoms of the group, with the dimension of the parent molecule if the
	 * group has one (the atoms may be held by another molecule, for example a builder's).
	 */
	@Override
	public MoleculeGraph getSgroupGraph() {
		if (parentMolecule != null) {
			// The dimension is copied on every call because the parent's dimension may change
			// after the group was made; without a parent, the graph keeps whatever dimension it
			// had.
			sgroupGraph.setDim(parentMolecule.getDim());
		}
		return sgroupGraph;
	}

	/**
	 * Contracted, the crossing bonds are the bonds of the superatom.
	 */
	@Override
	public MolBond[] findCrossingBonds() {
		if (expanded) {
			return super.findCrossingBonds();
		}
		// Once contracted, the group's own atoms are out of the molecule, so the bonds are read
		// from the superatom instead of from the inherited search.
		List<MolBond> bonds = new ArrayList<MolBond>();
		for (int i = 0; i < superAtom.getBondCount(); i++) {
			bonds.add(superAtom.getBond(i));
		}
		if (parentMolecule != null) {
			final Molecule mol = parentMolecule;
			// Sorting by index in the parent makes the result follow the molecule's bond order
			// rather than the order in which bonds were attached to the superatom; without a
			// parent, the superatom's order is kept.
			bonds.sort(new Comparator<MolBond>() {
				@Override
				public int compare(MolBond b1, MolBond b2) {
					return Integer.compare(mol.indexOf(b1), mol.indexOf(b2));
				}
			});
		}
		return bonds.toArray(new MolBond[0]);
	}

	/**
	 * Adds a free attachment point on the atom with the first unused order.
	 * @param atom the attachment atom
	 */
	public void addAttachmentPoint(MolAtom atom) {
		attachmentPoints.addAttachmentPoint(atom);
	}

	/**
	 * Adds a free attachment point on the atom.
	 * @param atom the attachment atom
	 * @param order the order of the point
	 * @throws UnsupportedOperationException if the order is taken
	 * @throws IllegalArgumentException if the order is 0
	 */
	public void addAttachmentPoint(MolAtom atom, int order) {
		attachmentPoints.addAttachmentPoint(atom, order);
	}

	void addAttachmentPoint(AttachmentPoint point) {
		attachmentPoints.addAttachmentPoint(point);
	}

	/**
	 * Returns the attachment point of the given order.
	 * @param order the order of the point
	 * @return the attachment point
	 * @throws IllegalArgumentException if the group has no point of this order
	 */
	public AttachmentPoint getAttachmentPoint(int order) {
		return attachmentPoints.getAttachmentPoint(order);
	}

	/**
	 * Returns the attachment points sorted by order.
	 * @return a new list of the attachment points
	 */
	public List<AttachmentPoint> getAttachmentPoints() {
		return attachmentPoints.getAttachmentPoints();
	}

	@Override
	public int getAttachmentPointCount() {
		return attachmentPoints.getAttachmentPointCount();
	}

	/**
	 * Returns the atoms with attachment points, free and bound, in the order of their lowest
	 * point.
	 * @return the attachment atoms
	 */
	public MolAtom[] getAttachAtoms() {
		return attachmentPoints.getAllAttachAtoms();
	}

	int getFirstUnusedAttachmentPointOrder() {
		return attachmentPoints.getFirstUnusedAttachmentPointOrder();
	}

	int getAttachmentPointOrder(MolAtom atom, MolBond bond) {
		return attachmentPoints.getAttachmentPointOrder(atom, bond);
	}

	/**
	 * The attachment point the bond is bound to, or null.
	 */
	AttachmentPoint getAttachmentPointOfCrossingBond(MolBond bond) {
		// Compares by identity while walking the points in order of their order numbers.
		for (AttachmentPoint ap : attachmentPoints.getAttachmentPoints()) {
			if (ap.getBond() == bond) {
				return ap;
			}
		}
		return null;
	}

	/**
	 * Binds the bond to the attachment point of the given order. A leaving group bonded to the
	 * point leaves: it is removed with its bond.
	 * @throws IllegalArgumentException if there is no point of this order
	 * @throws NoFreeAttachmentPointException if the point is bound already
	 */
	void setCrossingBond(int order, MolBond bond) {
		AttachmentPoint ap = attachmentPoints.getAttachmentPoint(order);
		// This check comes before the free test because the point already holding this bond is not
		// free, and rebinding it would otherwise throw.
		if (ap.getBond() == bond) {
			return;
		}
		if (!ap.isFree()) {
			throw new NoFreeAttachmentPointException("The attachment point " + order + " is not free.");
		}
		// On a free point, getBond can still return a bond: the bond to the point's leaving group,
		// since a leaving atom is bonded only while its point is free.
		MolBond leavingBond = ap.getBond();
		if (leavingBond != null) {
			// Either end may be the leaving atom: atom1 is taken if it is a LeavingGroupAtom, and
			// atom2 otherwise.
			MolAtom leaving = leavingBond.getAtom1() instanceof LeavingGroupAtom ? leavingBond.getAtom1()
					: leavingBond.getAtom2();
			// The leaving atom is removed from its own parent, which need not be the group's
			// molecule, and before the new bond is stored, so the point never holds both bonds.
			removeFromGraph(leaving.getParent(), leaving);
		}
		attachmentPoints.setAttachmentBond(order, bond);
	}

	/**
	 * Gives the attachment point of the given order a leaving group atom, bonded by a single
	 * bond and named by its element symbol.
	 * @param order the order of the attachment point
	 * @param atno the atomic number of the leaving atom
	 * @throws IllegalArgumentException if there is no point of this order
	 */
	public void setLeavingGroup(int order, int atno) {
		AttachmentPoint ap = attachmentPoints.getAttachmentPoint(order);
		// The bond type is passed as the ordinal of SINGLE, the int form that AttachmentPoint
		// takes.
		ap.setLeavingGroup(new LeavingGroupAtom(atno), PeriodicSystem.getSymbol(atno), BondType.SINGLE.ordinal());
	}

	/**
	 * Binds every crossing bond to an attachment point: a bond no point holds takes the
	 * smallest free point of its attachment atom, or a new point there. The orders of two
	 * points are then sorted as {@link AttachmentPointContainer#sortAttachmentPoints} says.
	 * @throws NoFreeAttachmentPointException if the group is contracted and a bond of the
	 * superatom finds no free point
	 */
	public void calculateAttachmentPoints() {
		MolBond[] crossingBonds = findCrossingBonds();
		// Binding comes first so that the sort sees every crossing bond already bound to its
		// point.
		bindCrossingBonds(crossingBonds);
		if (parentMolecule != null) {
			// Without a parent the sort is skipped, and the orders stay as they were bound.
			attachmentPoints.sortAttachmentPoints(this, crossingBonds);
		}
	}

	/**
	 * Binds the bonds that no attachment point holds. Expanded, a bond takes the smallest empty
	 * point of its atom in the group, or a new point there; contracted, where the bond ends at
	 * the superatom, the smallest empty point of the group. Nothing changes if a bond finds no
	 * point.
	 */
	private void bindCrossingBonds(MolBond[] crossingBonds) {
		// A snapshot taken in point order, as getAttachmentPoints sorts the points, so the first
		// match below is the empty point with the smallest order.
		List<AttachmentPoint> empty = new ArrayList<AttachmentPoint>();
		for (AttachmentPoint ap : attachmentPoints.getAttachmentPoints()) {
			if (ap.isEmpty()) {
				empty.add(ap);
			}
		}
		List<MolBond> bonds = new ArrayList<MolBond>();
		List<AttachmentPoint> points = new ArrayList<AttachmentPoint>();
		for (MolBond cb : crossingBonds) {
			// A bond that some point already holds keeps that point; -1 means no point holds it.
			if (attachmentPoints.getAttachmentPointOrder(cb) != -1) {
				continue;
			}
			MolAtom atom = null;
			// Expanded, the point must sit on the group's end of the bond; contracted, atom stays
			// null and any empty point will do.
			if (expanded) {
				atom = indexOf(cb.getAtom1()) >= 0 ? cb.getAtom1() : cb.getAtom2();
			}
			AttachmentPoint point = null;
			for (AttachmentPoint ap : empty) {
				if (atom == null || ap.getAtom() == atom) {
					point = ap;
					break;
				}
			}
			// Only a contracted group can fail here, because an expanded group's bond without a
			// point gets a new point in the second loop.
			if (point == null && atom == null) {
				throw new NoFreeAttachmentPointException("There is no free attachment point for a bond of the superatom.");
			}
			// Removing the point keeps two bonds from taking the same one; when point is null, the
			// remove does nothing.
			empty.remove(point);
			bonds.add(cb);
			points.add(point);
		}
		// The container changes only in this second loop, after every bond has found a point, so a
		// throw above leaves the container as it was.
		for (int i = 0; i < bonds.size(); i++) {
			MolBond cb = bonds.get(i);
			if (points.get(i) != null) {
				attachmentPoints.setAttachmentBond(points.get(i).getOrder(), cb);
			} else {
				MolAtom atom = indexOf(cb.getAtom1()) >= 0 ? cb.getAtom1() : cb.getAtom2();
				// The first unused order is asked for each time, so new points get distinct
				// orders: with points 1 and 3, the first new point gets 2 and the next gets 4.
				attachmentPoints.addAttachmentPoint(atom, attachmentPoints.getFirstUnusedAttachmentPointOrder(), cb);
			}
		}
	}

	/**
	 * Contracts the group: the superatom takes the place of the group's atoms in the parent
	 * molecule, the bonds between them leave the molecule, and the crossing bonds move from
	 * their attachment atoms to the superatom (a crossing bond without attachment point gets
	 * one, as in {@link #calculateAttachmentPoints()}). A group without parent molecule only
	 * becomes contracted.
	 * @param mode 2 leaves the superatom where it is; any other value places it at the centre
	 * of the group's atoms
	 */
	public void contract(int mode) {
		if (!expanded) {
			return;
		}
		Molecule mol = parentMolecule;
		if (mol != null) {
			// The group's atoms serve both for the centre position and as the atoms the superatom
			// replaces.
			MolAtom[] atoms = getAtomArray();
			for (MolAtom a : atoms) {
				for (int i = 0; i < a.getBondCount(); i++) {
					MolBond b = a.getBond(i);
					// Every bond between two group atoms goes into the group's graph so that
					// expand can put it back. Each such bond is met from both of its ends, and the
					// indexOf test keeps it from being added twice.
					if (indexOf(b.getOtherAtom(a)) >= 0 && sgroupGraph.indexOf(b) < 0) {
						sgroupGraph.add(b);
					}
				}
			}
			MolBond[] crossingBonds = findCrossingBonds();
			// Points are bound before any bond end moves, so that expand later knows which atom
			// each superatom bond returns to.
			bindCrossingBonds(crossingBonds);
			// Any mode other than 2 averages the coordinates, so atoms at x 0 and 2 put the
			// superatom at x 1; the length test keeps an empty group from dividing by zero.
			if (mode != KEEP_LOCATION && atoms.length > 0) {
				double x = 0;
				double y = 0;
				double z = 0;
				for (MolAtom a : atoms) {
					x += a.getX();
					y += a.getY();
					z += a.getZ();
				}
				superAtom.setXYZ(x / atoms.length, y / atoms.length, z / atoms.length);
			}
			for (MolBond cb : crossingBonds) {
				// The bond end inside the group is taken, and moving that end puts the superatom
				// in its place.
				MolAtom atom = indexOf(cb.getAtom1()) >= 0 ? cb.getAtom1() : cb.getAtom2();
				moveBondEnd(cb, atom, superAtom);
			}
			// Inner bonds leave the molecule before the atoms are swapped for the superatom, but
			// they remain in the group's graph.
			removeBonds(mol, Arrays.asList(sgroupGraph.getBondArray()));
			replaceAtoms(mol, Arrays.asList(atoms), Collections.<MolAtom>singletonList(superAtom));
		}
		// The flag is set even when there is no parent, so the flag alone records the group's
		// form.
		expanded = false;
	}

	/**
	 * Expands the group: the group's atoms take the place of the superatom in the parent
	 * molecule, the bonds between them come back, and each bond of the superatom moves to the
	 * atom of its attachment point. A bond no point holds takes the smallest free point. A
	 * group without parent molecule only becomes expanded.
	 * @throws NoFreeAttachmentPointException if a bond of the superatom finds no free point;
	 * then nothing changes
	 */
	public void expand() {
		if (expanded) {
			return;
		}
		Molecule mol = parentMolecule;
		if (mol != null) {
			// The bonds are copied into an array first, so the moves below run over a fixed list
			// while the superatom's own bond list changes.
			MolBond[] bonds = new MolBond[superAtom.getBondCount()];
			for (int i = 0; i < bonds.length; i++) {
				bonds[i] = superAtom.getBond(i);
			}
			// Every bond gets a point before any bond is moved, so if this call throws, the
			// molecule and the points stay as they were.
			bindCrossingBonds(bonds);
			for (MolBond b : bonds) {
				// Each bond goes back to the atom of the point it is bound to.
				moveBondEnd(b, superAtom, attachmentPoints.getAttachmentAtom(b));
			}
			// The atoms go back before the inner bonds that join them are added.
			replaceAtoms(mol, Collections.<MolAtom>singletonList(superAtom), Arrays.asList(getAtomArray()));
			addBonds(mol, Arrays.asList(sgroupGraph.getBondArray()));
		}
		expanded = true;
	}

	/**
	 * A copy of the group with its superatom and attachment points (see
	 * {@link Sgroup#cloneSgroup(Molecule, Map)}). A bound point of the copy stays bound only if
	 * the map holds a copy of its bond.
	 */
	@Override
	public Sgroup cloneSgroup(Molecule mol, Map<Object, Object> copies) {
		SuperatomSgroup clone = new SuperatomSgroup(mol, expanded);
		// A null map becomes a fresh identity map, so the base copy, the superatom and the points
		// all share one map of copies.
		copySuperatomTo(clone, copies == null ? new IdentityHashMap<Object, Object>() : copies);
		return clone;
	}

	void copySuperatomTo(SuperatomSgroup clone, Map<Object, Object> copies) {
		// The base copy runs first, and the lookups below read the copies it records in the map.
		copyTo(clone, copies);
		SgroupAtom atom = (SgroupAtom) copyAtom(superAtom, copies);
		// Until it is re-pointed here, the copied atom still refers to this group.
		atom.setSgroup(clone);
		clone.superAtom = atom;
		for (int i = 0; i < attachmentPoints.getAttachmentPointCount(); i++) {
			AttachmentPoint ap = attachmentPoints.get(i);
			// A bond with no copy in the map leaves the copied point unbound.
			MolBond bond = ap.getBond() == null ? null : (MolBond) copies.get(ap.getBond());
			AttachmentPoint copy = new AttachmentPoint(copyAtom(ap.getAtom(), copies), ap.getOrder(), bond);
			if (ap.hasLeavingGroup()) {
				LeavingGroupAtom leaving = (LeavingGroupAtom) copyAtom(ap.getLeavingGroupAtom(), copies);
				// The alternative name and the crossing bond type are taken unchanged from the
				// original point.
				copy.setLeavingGroup(leaving, ap.getLeavingGroupAlternativeName(), ap.getCrossingBondType());
			}
			// Points are added in the container's index order and keep their original order
			// numbers.
			clone.attachmentPoints.addAttachmentPoint(copy);
		}
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		// The container is written as a plain list of its points, after the default fields, and
		// readObject reads them back in the same sequence.
		List<AttachmentPoint> points = new ArrayList<AttachmentPoint>();
		for (int i = 0; i < attachmentPoints.getAttachmentPointCount(); i++) {
			points.add(attachmentPoints.get(i));
		}
		out.writeObject(points);
	}

	@SuppressWarnings("unchecked")
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// A transient field is null after deserialization because field initializers do not run,
		// so a fresh container is made before the points are added back.
		attachmentPoints = new AttachmentPointContainer();
		for (AttachmentPoint ap : (List<AttachmentPoint>) in.readObject()) {
			attachmentPoints.addAttachmentPoint(ap);
		}
	}
}
