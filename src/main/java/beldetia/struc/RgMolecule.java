/*
 * Makes a root molecule's atom, bond and S-group lists the lists of this structure, so the
 * inherited Molecule methods act on the root. Its R-groups are kept aside in insertion order. Each
 * R-group packs its id and R-logic into one int, and holds its member molecules and a range text.
 * getGraphUnion lays the root and all the members out in one graph.
 */
package beldetia.struc;

import java.util.ArrayList;
import java.util.List;

/**
 * A Markush structure: a root molecule whose R-group atoms stand for the members of R-groups.
 * Each R-group has an id, its members, its R-logic and the range of its occurrence.
 */
public class RgMolecule extends Molecule {
    private static final long serialVersionUID = 1L;

    /**
     * Initialized before the constructor body runs, which then shares its lists through setRoot.
     */
    private Molecule root = new Molecule();
    private final List<Rgroup> rgroups = new ArrayList<Rgroup>();

    private static class Rgroup implements java.io.Serializable {
        private static final long serialVersionUID = 1L;

        final List<Molecule> members = new ArrayList<Molecule>();
        /** The R-group id in the low bits, and the packed R-logic above it. */
        int rlogic;
        String range = ">0";

        Rgroup(int id) {
            rlogic = id;
        }
    }

    public RgMolecule() {
        setRoot(root);
    }

    /**
     * The root becomes the atoms and bonds of this structure.
     */
    public void setRoot(Molecule root) {
        this.root = root;
        // The lists are shared, not copied, so edits through this structure change the root and
        // the other way round. The dimension is copied once and does not follow later changes.
        atoms = root.atoms;
        bonds = root.bonds;
        sgroups = root.sgroups;
        setDim(root.getDim());
    }

    /**
     * Adds the molecule as a member of the R-group with the given id, which is created when it
     * is new.
     */
    public void addRgroup(int rgId, Molecule member) {
        for (Rgroup rg : rgroups) {
            // Groups are matched on the low 15 bits, which is where the id lives in rlogic.
            if ((rg.rlogic & 0x7fff) == rgId) {
                rg.members.add(member);
                return;
            }
        }
        Rgroup rg = new Rgroup(rgId);
        rg.members.add(member);
        rgroups.add(rg);
    }

    public int getRgroupCount() {
        return rgroups.size();
    }

    /**
     * The id of the i-th R-group.
     */
    public int getRgroupId(int i) {
        return rgroups.get(i).rlogic & 0x7fff;
    }

    public int getRgroupMemberCount(int i) {
        return rgroups.get(i).members.size();
    }

    public Molecule getRgroupMember(int i, int j) {
        return rgroups.get(i).members.get(j);
    }

    /**
     * The R-logic of the i-th R-group: its id in the low bits, 0x8000 when a logic is present,
     * the logic hash in bits 16 to 30 and rest-H in bit 31.
     */
    public int getRlogic(int i) {
        return rgroups.get(i).rlogic;
    }

    /**
     * Replaces the whole word, id bits included. A value without the id changes what getRgroupId
     * returns and whether addRgroup finds the group.
     */
    public void setRlogic(int i, int rlogic) {
        rgroups.get(i).rlogic = rlogic;
    }

    public String getRlogicRange(int i) {
        return rgroups.get(i).range;
    }

    public void setRlogicRange(int i, String range) {
        rgroups.get(i).range = range;
    }

    /**
     * The atoms and bonds of the root, then of the members in the order they were added.
     */
    @Override
    public MoleculeGraph getGraphUnion() {
        MoleculeGraph union = new MoleculeGraph();
        // The lists are filled directly, bypassing add, so the atoms keep their parents and the
        // atoms' bond lists are not touched.
        union.atoms.addAll(root.atoms);
        union.bonds.addAll(root.bonds);
        for (Rgroup rg : rgroups) {
            for (Molecule m : rg.members) {
                union.atoms.addAll(m.atoms);
                union.bonds.addAll(m.bonds);
            }
        }
        union.setDim(getDim());
        return union;
    }
}
