/*
 * Keeps a set of a molecule's atoms, with the bonds among them, in a graph of its own without
 * taking the atoms from the molecule; add and removeAtom keep that bond list and each atom's
 * attach parent in step. Groups form a tree through parentSgroup and children, which
 * addChildSgroup and removeChildSgroup keep consistent from both sides. Copying goes through one
 * identity map shared by cloneSgroup, copyTo, copyAtom and copyBond, so every atom and bond is
 * copied once however many groups reach it. The static helpers edit a graph's lists and the atoms'
 * bond lists together.
 */
package beldetia.struc;

import beldetia.struc.graphics.MBracket;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * A group of atoms of a molecule (an S-group). Its atoms and the bonds between them are held in
 * its own graph, {@link #sgroupGraph}; the atoms stay atoms of the molecule, which remains their
 * parent. Groups nest: a group may have a parent group and child groups. {@link #getType()}
 * returns the {@link SgroupType} ordinal: 0 superatom, 2 SRU, 5 copolymer, 10 data...
 */
public class Sgroup implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The atoms of the group and the bonds between them. The atoms are listed here without
     * being reparented.
     */
    protected MoleculeGraph sgroupGraph = new MoleculeGraph();
    /**
     * The molecule the group belongs to, or null.
     */
    protected Molecule parentMolecule;
    /**
     * Fixed at construction; getType and hasBrackets read it.
     */
    private final SgroupType type;
    /**
     * Kept in step with the parent's children list by addChildSgroup and removeChildSgroup.
     */
    private Sgroup parentSgroup;
    private List<Sgroup> children = new ArrayList<Sgroup>();
    private List<MBracket> brackets = new ArrayList<MBracket>();
    private String subscript;
    /**
     * 0 unknown, 1 head-to-head, 2 head-to-tail.
     */
    private int connectivity;
    /**
     * 0 none, 1 alternating, 2 random, 3 block copolymer.
     */
    private int subType;
    /**
     * Set on a superatom group that Molecule.setGUIContracted(false) expanded, so that
     * setGUIContracted(true) contracts it again.
     */
    transient boolean guiExpanded;

    public Sgroup(Molecule mol, SgroupType type) {
        this.parentMolecule = mol;
        this.type = type;
    }

    /**
     * The SgroupType ordinal of the group.
     */
    public int getType() {
        return type.ordinal();
    }

    /**
     * Adds the atom to the group, with the bonds that join it to the atoms of the group, and
     * makes the group the atom's attach parent. The atom keeps its parent graph.
     */
    public void add(MolAtom atom) {
        // The bond check runs only for a new atom and takes a bond only when its other end is
        // already in the group, so each internal bond is added when its second atom arrives,
        // whatever the order of adding.
        if (!sgroupGraph.atoms.contains(atom)) {
            sgroupGraph.atoms.add(atom);
            for (MolBond b : atom.bonds) {
                if (sgroupGraph.atoms.contains(b.getOtherAtom(atom)) && !sgroupGraph.bonds.contains(b)) {
                    sgroupGraph.bonds.add(b);
                }
            }
        }
        // Set even when the atom was already a member, so adding an atom again moves its attach
        // parent to this group.
        atom.setAttachParentSgroup(this);
    }

    /**
     * Removes the atom and its bonds from the group.
     */
    void removeAtom(MolAtom atom) {
        if (sgroupGraph.atoms.remove(atom)) {
            // Every bond of the atom is dropped from the group's list; bonds the list never held
            // are left alone by removeAll.
            sgroupGraph.bonds.removeAll(atom.bonds);
            // The attach parent is cleared only if it still points here, so one set by another
            // group survives.
            if (atom.getAttachParentSgroup() == this) {
                atom.setAttachParentSgroup(null);
            }
        }
    }

    public MolAtom getAtom(int i) {
        return sgroupGraph.getAtom(i);
    }

    public MolAtom[] getAtomArray() {
        return sgroupGraph.getAtomArray();
    }

    public int getAtomCount() {
        return sgroupGraph.getAtomCount();
    }

    /**
     * The index of the atom in the group, or -1.
     */
    public int indexOf(MolAtom atom) {
        return sgroupGraph.indexOf(atom);
    }

    /**
     * The graph of the atoms of the group and the bonds between them.
     */
    public MoleculeGraph getSgroupGraph() {
        return sgroupGraph;
    }

    /**
     * True if every atom of the other group is an atom of this one.
     */
    public boolean containsAllAtomsOf(Sgroup sgroup) {
        // Compares the atom lists, so every group contains all atoms of itself and of a group with
        // no atoms.
        return sgroupGraph.atoms.containsAll(sgroup.sgroupGraph.atoms);
    }

    /**
     * The bonds with exactly one end in the group, in the order of the parent molecule's bonds
     * (bonds it does not hold come first, in the order of the group's atoms).
     */
    public MolBond[] findCrossingBonds() {
        List<MolBond> crossing = new ArrayList<MolBond>();
        for (MolAtom a : sgroupGraph.atoms) {
            for (MolBond b : a.bonds) {
                if (!sgroupGraph.atoms.contains(b.getOtherAtom(a)) && !crossing.contains(b)) {
                    crossing.add(b);
                }
            }
        }
        if (parentMolecule != null) {
            final Molecule mol = parentMolecule;
            // List.sort is stable, so bonds with equal indexes keep the order in which the group's
            // atoms met them; without a parent molecule that order is the result.
            crossing.sort(new Comparator<MolBond>() {
                @Override
                public int compare(MolBond b1, MolBond b2) {
                    return Integer.compare(mol.indexOf(b1), mol.indexOf(b2));
                }
            });
        }
        return crossing.toArray(new MolBond[0]);
    }

    public Sgroup getParentSgroup() {
        return parentSgroup;
    }

    /**
     * Makes the group a child of this one, taking it from its previous parent.
     */
    public void addChildSgroup(Sgroup child) {
        // The child is first taken out of its old parent's list, so it is never listed under two
        // parents.
        if (child.parentSgroup != null && child.parentSgroup != this) {
            child.parentSgroup.removeChildSgroup(child);
        }
        // Adding the same child twice leaves one entry.
        if (!children.contains(child)) {
            children.add(child);
        }
        child.parentSgroup = this;
    }

    public void removeChildSgroup(Sgroup child) {
        if (children.remove(child)) {
            child.parentSgroup = null;
        }
    }

    public Sgroup getChildSgroup(int i) {
        return children.get(i);
    }

    public int getChildSgroupCount() {
        return children.size();
    }

    /**
     * True if the given group is the parent of this group or one of its ancestors.
     */
    public boolean isDescendantOf(Sgroup sgroup) {
        // The walk starts at the parent, so a group is never its own descendant and a group
        // without a parent is a descendant of none.
        for (Sgroup p = parentSgroup; p != null; p = p.parentSgroup) {
            if (p == sgroup) {
                return true;
            }
        }
        return false;
    }

    public void addBracket(MBracket bracket) {
        brackets.add(bracket);
    }

    /**
     * Removes the brackets, so that new ones can be generated.
     */
    public void initBrackets() {
        brackets.clear();
    }

    public int getBracketCount() {
        return brackets.size();
    }

    /**
     * True if the group is drawn with brackets: every type but superatom, data and multicenter
     * groups.
     */
    public boolean hasBrackets() {
        return type != SgroupType.SUPERATOM && type != SgroupType.DATA && type != SgroupType.MULTICENTER;
    }

    public void setSubscript(String subscript) {
        this.subscript = subscript;
    }

    /**
     * @param connectivity 0 unknown, 1 head-to-head, 2 head-to-tail
     */
    public void setConnectivity(int connectivity) {
        this.connectivity = connectivity;
    }

    /**
     * @param subType 1 alternating, 2 random, 3 block copolymer
     */
    public void setSubType(int subType) {
        this.subType = subType;
    }

    /**
     * A copy of the group, without parent and child groups.
     *
     * @param mol the molecule of the copy, or null
     * @param copies maps the atoms, bonds and groups of this group's molecule to their copies;
     * what it does not hold is copied and put into it. Null for none.
     */
    public Sgroup cloneSgroup(Molecule mol, Map<Object, Object> copies) {
        Sgroup clone = new Sgroup(mol, type);
        // A new IdentityHashMap is used when none is given, so distinct atoms and bonds are keyed
        // by identity, not by equals.
        copyTo(clone, copies == null ? new IdentityHashMap<Object, Object>() : copies);
        return clone;
    }

    /**
     * Copies the atoms, bonds, brackets and settings of this group to the clone, and maps this
     * group to it. An atom copy gets the clone as attach parent if the atom had this group.
     * The brackets themselves are shared.
     */
    protected void copyTo(Sgroup clone, Map<Object, Object> copies) {
        // This group is mapped before its atoms and bonds are copied.
        copies.put(this, clone);
        for (MolAtom a : sgroupGraph.atoms) {
            MolAtom c = copyAtom(a, copies);
            clone.sgroupGraph.atoms.add(c);
            // An atom whose attach parent is some other group gets null in its copy.
            c.setAttachParentSgroup(a.getAttachParentSgroup() == this ? clone : null);
        }
        for (MolBond b : sgroupGraph.bonds) {
            // copyBond finds the atom copies made just above through the map, so the copied bonds
            // join the copied atoms.
            clone.sgroupGraph.bonds.add(copyBond(b, copies));
        }
        clone.sgroupGraph.setDim(sgroupGraph.getDim());
        clone.brackets.addAll(brackets);
        clone.subscript = subscript;
        clone.connectivity = connectivity;
        clone.subType = subType;
    }

    /**
     * The copy of the atom in the map, or a new copy (without bonds) put into it. The new copy's
     * parent is the copy of the atom's parent, if the map holds one.
     */
    protected static MolAtom copyAtom(MolAtom atom, Map<Object, Object> copies) {
        MolAtom c = (MolAtom) copies.get(atom);
        if (c == null) {
            c = atom.clone();
            // When the map holds no copy of the parent graph, get returns null and the copy has no
            // parent.
            c.parent = (MoleculeGraph) copies.get(atom.parent);
            copies.put(atom, c);
        }
        return c;
    }

    /**
     * The copy of the bond in the map, or a new copy between the copies of its atoms, put into
     * it.
     */
    protected static MolBond copyBond(MolBond bond, Map<Object, Object> copies) {
        MolBond c = (MolBond) copies.get(bond);
        if (c == null) {
            // The ends go through copyAtom, so a bond copy and the group's atom copies are the
            // same atom objects.
            MolAtom a1 = copyAtom(bond.getAtom1(), copies);
            MolAtom a2 = copyAtom(bond.getAtom2(), copies);
            c = new MolBond(a1, a2, bond.getType());
            c.setFlags(bond.getFlags());
            c.setSetSeq(bond.getSetSeq());
            a1.bonds.add(c);
            a2.bonds.add(c);
            // Stored once, so a bond reached from two groups gets one copy and appears once in
            // each atom copy's bond list.
            copies.put(bond, c);
        }
        return c;
    }

    /**
     * Moves one end of the bond from one atom to another, with the bond lists of both atoms.
     */
    protected static void moveBondEnd(MolBond bond, MolAtom from, MolAtom to) {
        bond.replaceAtom(from, to);
        from.bonds.remove(bond);
        // The contains check keeps the to atom's bond list free of a second entry for the bond.
        if (!to.bonds.contains(bond)) {
            to.bonds.add(bond);
        }
    }

    /**
     * Puts the new atoms into the graph at the place of the first old atom it holds (at the end
     * if it holds none) and removes the old atoms. The new atoms get the graph as parent.
     */
    protected static void replaceAtoms(MoleculeGraph graph, Collection<MolAtom> oldAtoms,
            Collection<MolAtom> newAtoms) {
        // The index is found before any change: atoms A, B, C, D with old B, C and new X, Y give
        // index 1, then A, X, Y, B, C, D after insertion and A, X, Y, D after removal.
        int index = graph.atoms.size();
        for (int i = 0; i < graph.atoms.size(); i++) {
            if (oldAtoms.contains(graph.atoms.get(i))) {
                index = i;
                break;
            }
        }
        List<MolAtom> inserted = new ArrayList<MolAtom>();
        for (MolAtom a : newAtoms) {
            // An atom already in the graph keeps its place and is not inserted again, but still
            // gets the graph as parent.
            if (!graph.atoms.contains(a)) {
                inserted.add(a);
            }
            a.parent = graph;
        }
        graph.atoms.addAll(index, inserted);
        List<MolAtom> removed = new ArrayList<MolAtom>(oldAtoms);
        // An atom in both collections is kept.
        removed.removeAll(newAtoms);
        graph.atoms.removeAll(removed);
    }

    /**
     * Removes the bonds from the graph's bond list; the atoms keep them.
     */
    protected static void removeBonds(MoleculeGraph graph, Collection<MolBond> bonds) {
        graph.bonds.removeAll(bonds);
    }

    /**
     * Appends the bonds the graph does not hold yet to its bond list.
     */
    protected static void addBonds(MoleculeGraph graph, Collection<MolBond> bonds) {
        for (MolBond b : bonds) {
            if (!graph.bonds.contains(b)) {
                graph.bonds.add(b);
            }
        }
    }

    /**
     * Removes the atom and its bonds from the graph and from the bond lists of its neighbours.
     */
    protected static void removeFromGraph(MoleculeGraph graph, MolAtom atom) {
        // Iterates over a copy because the loop removes from atom.bonds itself.
        for (MolBond b : new ArrayList<MolBond>(atom.bonds)) {
            graph.bonds.remove(b);
            b.getOtherAtom(atom).bonds.remove(b);
            atom.bonds.remove(b);
        }
        graph.atoms.remove(atom);
        if (atom.parent == graph) {
            atom.parent = null;
        }
    }
}
