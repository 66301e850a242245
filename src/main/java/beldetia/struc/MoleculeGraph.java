/*
 * Stores atoms and bonds in insertion-ordered lists, and these indexes are what getCtab,
 * getBondTable and the ring methods return. add makes this graph an atom's parent and keeps each
 * bond in the bond lists of both its atoms, so neighbours are read from the atoms. The ring,
 * fragment and aromatization methods each build a new RingFinder over the current lists, so their
 * results follow later edits and nothing is cached. getParity works out tetrahedral parity from
 * the atoms' coordinates and the bonds' wedge flags.
 */
package beldetia.struc;

import beldetia.core.ChemConst;
import beldetia.core.util.BondTable;
import beldetia.struc.util.moleculeutil.TopologyUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * A graph of atoms and bonds. Atoms and bonds are indexed in the order they were added; adding
 * an atom makes this graph its parent, and adding a bond appends it to the bonds of both its
 * atoms.
 */
public class MoleculeGraph implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    List<MolAtom> atoms = new ArrayList<MolAtom>();
    List<MolBond> bonds = new ArrayList<MolBond>();
    private int dim;
    private boolean absStereo;

    public MoleculeGraph() {
    }

    public void add(MolAtom atom) {
        atoms.add(atom);
        atom.parent = this;
    }

    public void add(MolBond bond) {
        // The graph's list does not check for duplicates, so adding a bond twice lists it twice
        // here, while each atom's list keeps it once.
        bonds.add(bond);
        if (!bond.getAtom1().bonds.contains(bond)) {
            bond.getAtom1().bonds.add(bond);
        }
        if (!bond.getAtom2().bonds.contains(bond)) {
            bond.getAtom2().bonds.add(bond);
        }
    }

    public MolAtom getAtom(int i) {
        return atoms.get(i);
    }

    public MolBond getBond(int i) {
        return bonds.get(i);
    }

    public MolAtom[] getAtomArray() {
        return atoms.toArray(new MolAtom[0]);
    }

    public MolBond[] getBondArray() {
        return bonds.toArray(new MolBond[0]);
    }

    public int getAtomCount() {
        return atoms.size();
    }

    public int getBondCount() {
        return bonds.size();
    }

    /**
     * The index of the atom, or -1 when this graph does not hold it.
     */
    public int indexOf(MolAtom atom) {
        return atoms.indexOf(atom);
    }

    /**
     * The index of the bond, or -1 when this graph does not hold it.
     */
    public int indexOf(MolBond bond) {
        return bonds.indexOf(bond);
    }

    public boolean contains(MolAtom atom) {
        return atoms.contains(atom);
    }

    public boolean isEmpty() {
        return atoms.isEmpty();
    }

    /**
     * 0, 2 or 3: whether the atoms have no, 2D or 3D coordinates.
     */
    public int getDim() {
        return dim;
    }

    public void setDim(int dim) {
        this.dim = dim;
    }

    public boolean isAbsStereo() {
        return absStereo;
    }

    public void setAbsStereo(boolean absStereo) {
        this.absStereo = absStereo;
    }

    /**
     * Row a lists the indexes of the neighbours of atom a, in the order of its bonds that this
     * graph holds.
     */
    public int[][] getCtab() {
        Map<MolAtom, Integer> index = atomIndexes();
        // Ligands that this graph does not hold have no index and are dropped, so a row can be
        // shorter than the atom's bond count.
        int[][] ctab = new int[atoms.size()][];
        for (int a = 0; a < ctab.length; a++) {
            List<Integer> row = new ArrayList<Integer>();
            for (MolAtom ligand : atoms.get(a).getLigands()) {
                Integer l = index.get(ligand);
                if (l != null) {
                    row.add(l);
                }
            }
            ctab[a] = new int[row.size()];
            for (int i = 0; i < row.size(); i++) {
                ctab[a][i] = row.get(i);
            }
        }
        return ctab;
    }

    Map<MolAtom, Integer> atomIndexes() {
        // Identity keys map each atom object to its own position, whatever its equals method does.
        Map<MolAtom, Integer> index = new IdentityHashMap<MolAtom, Integer>();
        for (int i = 0; i < atoms.size(); i++) {
            index.put(atoms.get(i), i);
        }
        return index;
    }

    public BondTable getBondTable() {
        Map<MolAtom, Integer> index = atomIndexes();
        int[][] ends = new int[bonds.size()][];
        for (int b = 0; b < ends.length; b++) {
            MolBond bond = bonds.get(b);
            // Both ends of every bond must be atoms of this graph, because a missing end gives a
            // null index that cannot unbox.
            ends[b] = new int[] {index.get(bond.getAtom1()), index.get(bond.getAtom2())};
        }
        return new BondTable(atoms.size(), ends);
    }

    /**
     * A copy with copies of the atoms and bonds, in the same order.
     */
    @Override
    public MoleculeGraph clone() {
        try {
            // super.clone copies dim and absStereo but shares the lists, so new lists are made
            // before the copies are added.
            MoleculeGraph g = (MoleculeGraph) super.clone();
            g.atoms = new ArrayList<MolAtom>();
            g.bonds = new ArrayList<MolBond>();
            // Maps each original atom to its copy, so the copied bonds join the copied atoms and
            // not the originals.
            Map<MolAtom, MolAtom> copies = new IdentityHashMap<MolAtom, MolAtom>();
            for (MolAtom a : atoms) {
                MolAtom copy = a.clone();
                copies.put(a, copy);
                g.add(copy);
            }
            for (MolBond b : bonds) {
                MolBond copy = new MolBond(copies.get(b.getAtom1()), copies.get(b.getAtom2()), b.getType());
                // Flags and set sequence are carried over by hand because the bond is built anew
                // rather than cloned.
                copy.setFlags(b.getFlags());
                copy.setSetSeq(b.getSetSeq());
                g.add(copy);
            }
            return g;
        } catch (CloneNotSupportedException e) {
            // Cannot happen, since this class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    /**
     * The smallest set of smallest rings, each an array of atom indexes in ring order, smaller
     * rings first.
     */
    public int[][] getSSSR() {
        return new RingFinder(this).sssr();
    }

    /**
     * The complete set of smallest rings: every ring that is a smallest ring through one of its
     * bonds, and the SSSR rings, each once and in ring order, smaller rings first.
     */
    public int[][] getCSSR() {
        return new RingFinder(this).cssr();
    }

    /**
     * Makes aromatic the bonds of the rings and fused ring systems whose pi electrons follow the
     * Hueckel 4n+2 rule.
     * @param type the aromatization method; the Hueckel rule is the only one, so every type
     * applies it
     */
    public void aromatize(int type) {
        new RingFinder(this).aromatize();
    }

    /**
     * The fragment id of each atom: the fragments connected by bonds are numbered 0..n-1 in the
     * order of their lowest atom index.
     * @param type the fragmentation kind callers pass through; fragments are always the bond
     * connected parts
     */
    public int[] getFragIds(int type) {
        return new RingFinder(this).fragIds();
    }

    /**
     * The number of fragments {@link #getFragIds(int)} numbers.
     */
    public int getFragCount(int type) {
        return new RingFinder(this).fragCount();
    }

    /**
     * Checks the valence of each atom, see {@link MolAtom#valenceCheck()}.
     */
    public void valenceCheck() {
        for (int i = 0; i < getAtomCount(); i++) {
            getAtom(i).valenceCheck();
        }
    }

    /**
     * Sets the hybridization state of each atom from its bonds: 1 sp (a triple bond or two double
     * bonds), 2 sp2 (one double bond or aromatic bonds), 3 sp3 (single bonds only); 0 for
     * hydrogen and the atoms outside groups 13 to 17 (metals, noble gases, special atoms).
     */
    public void calcHybridization() {
        for (int i = 0; i < getAtomCount(); i++) {
            MolAtom atom = getAtom(i);
            atom.setHybridizationState(hybridization(atom));
        }
    }

    private static int hybridization(MolAtom atom) {
        // Example: a carbon with two double bonds gives 1, with one double bond 2, with aromatic
        // bonds and no double bond 2, and with single bonds only 3.
        int column = ChemConst.getColumn(atom.getAtno());
        if (column < 13 || column > 17) {
            return 0;
        }
        int doubles = 0;
        boolean aromatic = false;
        for (int i = 0; i < atom.getBondCount(); i++) {
            int type = atom.getBond(i).getType();
            // A triple bond decides the result at once; the other bond types are counted over all
            // bonds.
            if (type == BondType.TRIPLE.ordinal()) {
                return 1;
            } else if (type == BondType.DOUBLE.ordinal()) {
                doubles++;
            } else if (type == MolBond.AROMATIC) {
                aromatic = true;
            }
        }
        return doubles > 1 ? 1 : doubles == 1 || aromatic ? 2 : 3;
    }

    /**
     * The parity of the atom: 0 none, 1 odd, 2 even, 3 either (a wiggly bond starts at it). Only
     * an atom with three or four neighbours, whose bonds allow a parity
     * ({@link TopologyUtil#isParityConform(MolAtom)}) and, in 2D, with a wedge bond starting at it,
     * has one. The neighbours are numbered by index, hydrogens last, and an atom with three has an
     * implicit hydrogen or lone pair opposite them as the fourth. Seen with the fourth behind,
     * the other three run clockwise for odd and counterclockwise for even parity. The 2D
     * coordinates place the neighbours, and the wedges of the bonds that start at the atom lift
     * them up (0x10) or down (0x20). In 3D the coordinates alone place them; in 0D the parity is
     * the one the atom's flags hold.
     */
    public int getParity(int atomIndex) {
        MolAtom atom = getAtom(atomIndex);
        if (dim == 0) {
            // Without coordinates, the low three bits of the atom's flags are the parity.
            return atom.getFlags() & 7;
        }
        int n = atom.getBondCount();
        if ((n != 3 && n != 4) || !TopologyUtil.isParityConform(atom)) {
            return 0;
        }
        boolean wedged = false;
        long[] ranks = new long[n];
        double[][] vectors = new double[n][];
        for (int i = 0; i < n; i++) {
            MolBond b = atom.getBond(i);
            MolAtom ligand = b.getOtherAtom(atom);
            // Only a bond that starts at this atom lends its wedge. Both wedge bits together mean
            // either parity and end the computation.
            int wedge = b.getAtom1() == atom ? b.getFlags() & 0x30 : 0;
            if (wedge == 0x30) {
                return 3;
            }
            wedged |= wedge != 0;
            // The rank is the ligand's index, plus the atom count for a hydrogen so that hydrogens
            // sort after every other atom; with 10 atoms, a hydrogen at index 2 ranks 12.
            int index = indexOf(ligand);
            double dx = ligand.getX() - atom.getX();
            double dy = ligand.getY() - atom.getY();
            double dz = dim == 3 ? ligand.getZ() - atom.getZ() : 0;
            double length = Math.hypot(Math.hypot(dx, dy), dz);
            // A ligand outside this graph, or one sitting on the atom, gives no direction, so
            // there is no parity.
            if (index < 0 || length == 0) {
                return 0;
            }
            ranks[i] = (ligand.getAtno() == 1 ? (long) getAtomCount() : 0L) + index;
            // In 2D the z part is the wedge direction (+1 up, -1 down, 0 plain), added to a unit
            // vector in x and y.
            vectors[i] = new double[] {dx / length, dy / length,
                    dim == 3 ? dz / length : wedge == 0x10 ? 1 : wedge == 0x20 ? -1 : 0};
        }
        // In 2D without a wedge the atom is drawn flat, so no parity can be read.
        if (!wedged && dim != 3) {
            return 0;
        }
        double[][] v = new double[4][];
        Integer[] order = new Integer[n];
        for (int i = 0; i < n; i++) {
            order[i] = i;
        }
        Arrays.sort(order, new Comparator<Integer>() {
            @Override
            public int compare(Integer i, Integer j) {
                return Long.compare(ranks[i], ranks[j]);
            }
        });
        for (int k = 0; k < n; k++) {
            v[k] = vectors[order[k]];
        }
        if (n == 3) {
            // The implicit fourth neighbour points opposite the sum of the other three vectors.
            v[3] = new double[] {-(v[0][0] + v[1][0] + v[2][0]), -(v[0][1] + v[1][1] + v[2][1]),
                    -(v[0][2] + v[1][2] + v[2][2])};
        }
        // the signed volume of the first three seen from the fourth
        double[][] r = new double[3][3];
        for (int k = 0; k < 3; k++) {
            for (int c = 0; c < 3; c++) {
                // Example in 3D with three neighbours at (1,0,0), (0,1,0) and (0,0,1): the fourth
                // is (-1,-1,-1), the rows are (2,1,1), (1,2,1) and (1,1,2), the determinant is 4
                // and the parity is 2.
                r[k][c] = v[k][c] - v[3][c];
            }
        }
        double det = r[0][0] * (r[1][1] * r[2][2] - r[1][2] * r[2][1])
                - r[0][1] * (r[1][0] * r[2][2] - r[1][2] * r[2][0])
                + r[0][2] * (r[1][0] * r[2][1] - r[1][1] * r[2][0]);
        // A near-zero volume means the four neighbours lie in one plane, and no parity is given.
        if (Math.abs(det) < 1e-6) {
            return 0;
        }
        return det > 0 ? 2 : 1;
    }
}
