/*
 * Extends the atom-and-bond graph with S-groups, a name, a document and an owning reaction. Adding
 * atoms, adding S-groups and adding atoms to S-groups keeps two links in step: this molecule's
 * sgroups list, and each group's parent molecule, which addSgroup and registerSgroup set for a
 * group and all its descendants. When add receives a superatom from elsewhere, it pulls the
 * superatom's group in through MoleculeUtil.addSgroupAtom. addSgroup registers a group before
 * adding its superatom, so add does not do that work again. Contraction and GUI expansion act only
 * on superatom groups with no superatom ancestor, and cloneMolecule rebuilds the groups through an
 * identity map from originals to copies.
 */
package beldetia.struc;

import beldetia.core.structure.MoleculeForBuilder;
import beldetia.core.structure.RootStructureForBuilder;
import beldetia.struc.sgroup.SgroupAtom;
import beldetia.struc.sgroup.SuperatomSgroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * A molecule: a molecule graph with S-groups, a name and the document it is drawn in.
 */
public class Molecule extends MoleculeGraph implements MoleculeForBuilder, RootStructureForBuilder {
    private static final long serialVersionUID = 1L;

    /**
     * Holds every registered group, descendants included; RgMolecule.setRoot makes it the same
     * list object as its root's.
     */
    List<Sgroup> sgroups = new ArrayList<Sgroup>();
    MDocument document;
    /** The reaction this molecule is a component of, or null. */
    RxnMolecule reaction;
    private String name;

    public Molecule() {
    }

    /**
     * The document this molecule is drawn in (for a reaction component, its reaction's), or null.
     */
    public MDocument getDocument() {
        // A document set on this molecule wins; the reaction's document is used only when this one
        // is null.
        return document == null && reaction != null ? reaction.getDocument() : document;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The graph of all the atoms and bonds this structure draws; for a plain molecule, itself.
     */
    public MoleculeGraph getGraphUnion() {
        return this;
    }

    /**
     * The number of explicit hydrogen atoms.
     */
    public int getExplicitHcount() {
        int count = 0;
        for (MolAtom a : atoms) {
            if (a.getAtno() == 1) {
                count++;
            }
        }
        return count;
    }

    /**
     * Adds the atom. The superatom of an S-group brings the group into this molecule, see
     * {@link MoleculeUtil#addSgroupAtom}.
     */
    @Override
    public void add(MolAtom atom) {
        super.add(atom);
        // Only the group's own superatom triggers the move, and only when the group belongs to
        // another molecule or to none. addSgroupAtom then finds the atom already held and does not
        // add it again, so this call does not recurse.
        if (atom instanceof SgroupAtom && ((SgroupAtom) atom).getSgroup().getSuperAtom() == atom
                && ((SgroupAtom) atom).getSgroup().getParentMolecule() != this) {
            MoleculeUtil.addSgroupAtom(this, (SgroupAtom) atom, false);
        }
    }

    /**
     * Adds the atoms and bonds of the graph to this molecule.
     */
    public void fuse(MoleculeGraph graph) {
        // Iterates over array copies, so atoms that addSgroupAtom moves out of the source graph do
        // not disturb the loop. Atoms go first so that each bond's ends are already held when the
        // bond is added.
        for (MolAtom a : graph.getAtomArray()) {
            add(a);
        }
        for (MolBond b : graph.getBondArray()) {
            add(b);
        }
    }

    /**
     * Puts the bonds in the order of the array, which holds the same bonds.
     */
    public void sortBondsAccordingTo(MolBond[] order) {
        // Only the graph's bond list is reordered; each atom's own bond list keeps its order, and
        // nothing checks that the array holds the same bonds.
        bonds.clear();
        bonds.addAll(Arrays.asList(order));
    }

    /**
     * A copy of the atoms and bonds, without S-groups and document.
     */
    @Override
    public Molecule clone() {
        // super.clone copies the atoms and bonds, but its shallow copy of the fields would share
        // the S-group list and the document and reaction links, so those are replaced. The name is
        // kept.
        Molecule m = (Molecule) super.clone();
        m.sgroups = new ArrayList<Sgroup>();
        m.document = null;
        m.reaction = null;
        return m;
    }

    /**
     * Aromatizes with the default method, see {@link #aromatize(int)}.
     */
    public void aromatize() {
        aromatize(RingFinder.DEFAULT_AROMATIZATION);
    }

    /**
     * Adds the S-group, with its descendants, to the S-groups of this molecule, and makes this
     * molecule their molecule.
     *
     * @param addAtoms true to add the atoms and bonds of the group that this molecule does not
     * hold yet (of a contracted superatom group, its superatom)
     */
    public void addSgroup(Sgroup sgroup, boolean addAtoms) {
        // Registering first sets the group's parent molecule to this one, so adding its superatom
        // below does not call addSgroupAtom again.
        registerSgroup(sgroup);
        if (addAtoms) {
            // A contracted group shows only its superatom, so only that atom is added. Any other
            // group adds each missing atom, then each missing bond, so every bond finds its ends
            // already held.
            if (sgroup instanceof SuperatomSgroup && ((SuperatomSgroup) sgroup).isContracted()) {
                MolAtom superAtom = ((SuperatomSgroup) sgroup).getSuperAtom();
                if (!contains(superAtom)) {
                    add(superAtom);
                }
            } else {
                for (MolAtom a : sgroup.sgroupGraph.atoms) {
                    if (!contains(a)) {
                        add(a);
                    }
                }
                for (MolBond b : sgroup.sgroupGraph.bonds) {
                    if (!bonds.contains(b)) {
                        add(b);
                    }
                }
            }
        }
    }

    private void registerSgroup(Sgroup sgroup) {
        // Duplicates are skipped, but the parent link and the children are handled every time, so
        // registering a tree again also reaches newly added children.
        if (!sgroups.contains(sgroup)) {
            sgroups.add(sgroup);
        }
        sgroup.parentMolecule = this;
        for (int i = 0; i < sgroup.getChildSgroupCount(); i++) {
            registerSgroup(sgroup.getChildSgroup(i));
        }
    }

    /**
     * Adds the atom to the S-group (and the group to this molecule, if it is not here yet), or
     * removes the atom from the group.
     *
     * @param add true to add the atom to the group, false to remove it
     */
    public void setSgroupParent(MolAtom atom, Sgroup sgroup, boolean add) {
        if (add) {
            // Registers the group without its atoms. The atom then joins the group only; this
            // method does not add it to the molecule.
            if (!sgroups.contains(sgroup)) {
                addSgroup(sgroup, false);
            }
            sgroup.add(atom);
        } else {
            sgroup.removeAtom(atom);
        }
    }

    public Sgroup getSgroup(int i) {
        return sgroups.get(i);
    }

    public Sgroup[] getSgroupArray() {
        return sgroups.toArray(new Sgroup[0]);
    }

    public int getSgroupCount() {
        return sgroups.size();
    }

    /**
     * The S-groups whose parent group is not an S-group of this molecule.
     */
    public Sgroup[] getRootSgroups() {
        List<Sgroup> roots = new ArrayList<Sgroup>();
        for (Sgroup sg : sgroups) {
            // A group whose parent group belongs to another molecule counts as a root here.
            if (sg.getParentSgroup() == null || !sgroups.contains(sg.getParentSgroup())) {
                roots.add(sg);
            }
        }
        return roots.toArray(new Sgroup[0]);
    }

    /**
     * The innermost S-group holding the atom, or null.
     */
    public Sgroup findSgroupContaining(MolAtom atom) {
        Sgroup found = null;
        for (Sgroup sg : sgroups) {
            // A later group replaces the found one only when it is nested inside it, so among
            // nested groups holding the atom the deepest wins. Among unrelated groups, the first
            // in list order stays.
            if (sg.indexOf(atom) >= 0 && (found == null || sg.isDescendantOf(found))) {
                found = sg;
            }
        }
        return found;
    }

    /**
     * Contracts the expanded superatom S-groups that are not inside another superatom group.
     */
    public void contractSgroups() {
        // Iterates over a copy, so the loop is unaffected if contracting changes the group list.
        for (Sgroup sg : new ArrayList<Sgroup>(sgroups)) {
            if (sg instanceof SuperatomSgroup && ((SuperatomSgroup) sg).isExpanded() && isOutermostSuperatom(sg)) {
                ((SuperatomSgroup) sg).contract(0);
            }
        }
    }

    /**
     * False expands the contracted superatom S-groups (not inside another superatom group);
     * true contracts again the ones false expanded, leaving their superatoms where they were.
     */
    public void setGUIContracted(boolean contracted) {
        for (Sgroup sg : new ArrayList<Sgroup>(sgroups)) {
            if (!(sg instanceof SuperatomSgroup)) {
                continue;
            }
            SuperatomSgroup ssg = (SuperatomSgroup) sg;
            // guiExpanded marks the groups this method expanded. Contracting touches only those
            // groups, and expanding skips nested superatom groups.
            if (contracted && sg.guiExpanded) {
                sg.guiExpanded = false;
                ssg.contract(2);
            } else if (!contracted && ssg.isContracted() && isOutermostSuperatom(ssg)) {
                ssg.expand();
                sg.guiExpanded = true;
            }
        }
    }

    /**
     * False while superatom S-groups that setGUIContracted(false) expanded are still expanded.
     */
    public boolean isGUIContracted() {
        for (Sgroup sg : sgroups) {
            if (sg.guiExpanded) {
                return false;
            }
        }
        return true;
    }

    private boolean isOutermostSuperatom(Sgroup sgroup) {
        // Non-superatom ancestors are passed over; any superatom ancestor, however far up, makes
        // the group nested.
        for (Sgroup p = sgroup.getParentSgroup(); p != null; p = p.getParentSgroup()) {
            if (p instanceof SuperatomSgroup) {
                return false;
            }
        }
        return true;
    }

    /**
     * A copy of the molecule with copies of its S-groups (their atoms, bonds, attachment points
     * and hierarchy), without document.
     */
    public Molecule cloneMolecule() {
        // clone keeps atom and bond order, so index i names the same atom or bond in this molecule
        // and in the copy.
        Molecule m = clone();
        // Keyed by identity, so distinct but equal atoms, bonds and groups each map to their own
        // copy.
        Map<Object, Object> copies = new IdentityHashMap<Object, Object>();
        copies.put(this, m);
        for (int i = 0; i < atoms.size(); i++) {
            copies.put(atoms.get(i), m.atoms.get(i));
        }
        for (int i = 0; i < bonds.size(); i++) {
            copies.put(bonds.get(i), m.bonds.get(i));
        }
        // All groups are cloned before the hierarchy is linked, so a child listed after its parent
        // already has a copy. The next loop reads each group's copy from this map.
        for (Sgroup sg : sgroups) {
            sg.cloneSgroup(m, copies);
        }
        for (Sgroup sg : sgroups) {
            Sgroup clone = (Sgroup) copies.get(sg);
            for (int i = 0; i < sg.getChildSgroupCount(); i++) {
                Sgroup child = (Sgroup) copies.get(sg.getChildSgroup(i));
                // Children that are not groups of this molecule have no copy and are left out.
                if (child != null) {
                    clone.addChildSgroup(child);
                }
            }
            m.sgroups.add(clone);
        }
        for (Map.Entry<Object, Object> e : copies.entrySet()) {
            // Runs over every atom in the map, including any that cloneSgroup put there. An attach
            // parent that has no copy, or no attach parent at all, becomes null.
            if (e.getKey() instanceof MolAtom) {
                Sgroup parent = ((MolAtom) e.getKey()).getAttachParentSgroup();
                ((MolAtom) e.getValue()).setAttachParentSgroup((Sgroup) copies.get(parent));
            }
        }
        return m;
    }
}
