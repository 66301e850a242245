/*
 * Copies a graph into integer arrays once, in the constructor: the two atom indexes of each kept
 * bond and, for each atom, the indexes of its kept bonds. Fragments, rings and distances are then
 * breadth-first searches over those arrays. sssr picks a minimum cycle basis from Horton
 * candidates, cssr adds every shortest ring through each bond, and aromatize runs Hueckel rounds
 * over the CSSR and writes aromatic bond types back into the graph. Array bond index b is always
 * graph bond b, and bond types are read from the graph at the time of use.
 */
package beldetia.struc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Ring perception on the atom indexes of a molecule graph: fragments, the smallest set of
 * smallest rings, the complete set of smallest rings, the smallest ring of an atom and Hueckel
 * aromatization. Only the bonds the graph holds count; a second bond between the same two atoms
 * is ignored. Rings are int[] of atom indexes in ring order, starting at the lowest index and
 * going on to its lower ring neighbour; ring lists are sorted by size, then by atom indexes.
 */
final class RingFinder {

    /** The aromatization method {@link Molecule#aromatize()} uses. */
    static final int DEFAULT_AROMATIZATION = 0;

    /**
     * Smaller rings come first; rings of equal size compare their atom indexes in order.
     */
    private static final Comparator<int[]> RING_ORDER = new Comparator<int[]>() {
        @Override
        public int compare(int[] r1, int[] r2) {
            if (r1.length != r2.length) {
                return r1.length - r2.length;
            }
            return Arrays.compare(r1, r2);
        }
    };

    private final MoleculeGraph graph;
    private final int atomCount;
    /** The atom indexes of the ends of each bond, or null for a bond left out. */
    private final int[][] ends;
    /** The indexes of the bonds of each atom, in the order of the graph's bonds. */
    private final int[][] atomBonds;

    RingFinder(MoleculeGraph graph) {
        this.graph = graph;
        Map<MolAtom, Integer> index = graph.atomIndexes();
        atomCount = graph.getAtomCount();
        ends = new int[graph.getBondCount()][];
        List<List<Integer>> lists = new ArrayList<List<Integer>>();
        for (int a = 0; a < atomCount; a++) {
            lists.add(new ArrayList<Integer>());
        }
        Set<Long> pairs = new HashSet<Long>();
        for (int b = 0; b < ends.length; b++) {
            MolBond bond = graph.getBond(b);
            Integer a1 = index.get(bond.getAtom1());
            Integer a2 = index.get(bond.getAtom2());
            // Skips bonds with an end outside the graph, bonds from an atom to itself, and a
            // second bond between the same pair. The key min*atomCount+max is unique for each pair
            // because max is below atomCount; with 7 atoms, atoms 2 and 5 give 19.
            if (a1 == null || a2 == null || a1.intValue() == a2.intValue()
                    || !pairs.add((long) Math.min(a1, a2) * atomCount + Math.max(a1, a2))) {
                continue;
            }
            ends[b] = new int[] {a1, a2};
            lists.get(a1).add(b);
            lists.get(a2).add(b);
        }
        atomBonds = new int[atomCount][];
        for (int a = 0; a < atomCount; a++) {
            atomBonds[a] = new int[lists.get(a).size()];
            for (int i = 0; i < atomBonds[a].length; i++) {
                atomBonds[a][i] = lists.get(a).get(i);
            }
        }
    }

    private int other(int bond, int atom) {
        // Expects a kept bond that touches the atom, and returns the end that is not the atom.
        return ends[bond][0] == atom ? ends[bond][1] : ends[bond][0];
    }

    /**
     * The fragment id of each atom: fragments are numbered 0..n-1 in the order of their lowest
     * atom index.
     */
    int[] fragIds() {
        int[] ids = new int[atomCount];
        // -1 marks atoms not yet reached. Each unreached start opens the next fragment, which is
        // why ids follow the lowest atom index.
        Arrays.fill(ids, -1);
        int count = 0;
        // One queue array serves every fragment, since each atom is enqueued only once in all.
        int[] queue = new int[atomCount];
        for (int start = 0; start < atomCount; start++) {
            if (ids[start] >= 0) {
                continue;
            }
            int head = 0;
            int tail = 0;
            queue[tail++] = start;
            ids[start] = count;
            while (head < tail) {
                int a = queue[head++];
                for (int b : atomBonds[a]) {
                    int n = other(b, a);
                    if (ids[n] < 0) {
                        ids[n] = count;
                        queue[tail++] = n;
                    }
                }
            }
            count++;
        }
        return ids;
    }

    /**
     * The number of fragments.
     */
    int fragCount() {
        int count = 0;
        for (int id : fragIds()) {
            // Ids run densely from 0, so the largest id plus one is the count; an empty graph
            // gives 0.
            count = Math.max(count, id + 1);
        }
        return count;
    }

    private int ringBondCount() {
        // Counts only kept bonds, so dropped duplicates add nothing to the cycle count.
        int count = 0;
        for (int[] e : ends) {
            if (e != null) {
                count++;
            }
        }
        return count;
    }

    /**
     * The smallest set of smallest rings: a minimum cycle basis, picked greedily by size from
     * Horton's candidate rings (a shortest path from a root to each end of a bond, meeting only
     * at the root).
     */
    int[][] sssr() {
        // The cyclomatic number: kept bonds minus atoms plus fragments. Naphthalene has 11 bonds,
        // 10 atoms and 1 fragment, so it has 2 rings.
        int basisSize = ringBondCount() - atomCount + fragCount();
        List<int[]> result = new ArrayList<int[]>();
        if (basisSize <= 0) {
            return new int[0][];
        }
        // Keyed by bond set, so a ring found from several roots or bonds is kept once, in its
        // first canonical form.
        Map<BitSet, int[]> candidates = new LinkedHashMap<BitSet, int[]>();
        for (int root = 0; root < atomCount; root++) {
            int[] parentBond = bfsTree(root);
            for (int b = 0; b < ends.length; b++) {
                // Skips bonds the root cannot reach and the tree's own bonds; only a bond outside
                // the tree closes a ring.
                if (ends[b] == null || parentBond[ends[b][0]] == -2 || b == parentBond[ends[b][0]]
                        || b == parentBond[ends[b][1]]) {
                    continue;
                }
                // Example on the six-ring 0-1-2-3-4-5 with root 0: when the tree reaches 3 through
                // 1 and 2, and reaches 4 through 5, bond 3-4 closes the ring 0,1,2,3,4,5.
                int[] ring = joinPaths(ends[b][0], ends[b][1], parentBond);
                if (ring != null) {
                    candidates.putIfAbsent(bondSet(ring), canonical(ring));
                }
            }
        }
        List<Map.Entry<BitSet, int[]>> sorted = new ArrayList<Map.Entry<BitSet, int[]>>(candidates.entrySet());
        // Sorted by size, so the greedy choice below keeps the smallest independent rings.
        sorted.sort(new Comparator<Map.Entry<BitSet, int[]>>() {
            @Override
            public int compare(Map.Entry<BitSet, int[]> e1, Map.Entry<BitSet, int[]> e2) {
                return RING_ORDER.compare(e1.getValue(), e2.getValue());
            }
        });
        Map<Integer, BitSet> basis = new LinkedHashMap<Integer, BitSet>();
        for (Map.Entry<BitSet, int[]> e : sorted) {
            // Stops once the basis is full, since no further ring can be independent.
            if (result.size() == basisSize) {
                break;
            }
            // A ring enters only if its bond set is not a sum of the rings already taken.
            if (addIndependent(basis, e.getKey())) {
                result.add(e.getValue());
            }
        }
        return result.toArray(new int[0][]);
    }

    /**
     * The parent bond of each atom in a breadth first tree from the root: -1 for the root, -2
     * for an atom the root does not reach.
     */
    private int[] bfsTree(int root) {
        int[] parentBond = new int[atomCount];
        Arrays.fill(parentBond, -2);
        parentBond[root] = -1;
        int[] queue = new int[atomCount];
        int head = 0;
        int tail = 0;
        queue[tail++] = root;
        while (head < tail) {
            int a = queue[head++];
            for (int b : atomBonds[a]) {
                int n = other(b, a);
                // -2 also means not yet visited. The first visit sets the parent bond, so every
                // tree path is a shortest path from the root.
                if (parentBond[n] == -2) {
                    parentBond[n] = b;
                    queue[tail++] = n;
                }
            }
        }
        return parentBond;
    }

    /**
     * The ring root..x, y..root closed by the bond x-y, or null when the two tree paths share an
     * atom other than the root.
     */
    private int[] joinPaths(int x, int y, int[] parentBond) {
        List<Integer> toX = pathFromRoot(x, parentBond);
        List<Integer> toY = pathFromRoot(y, parentBond);
        Set<Integer> seen = new HashSet<Integer>(toX);
        // The root lies on both paths and is counted once.
        int[] ring = new int[toX.size() + toY.size() - 1];
        int k = 0;
        for (int a : toX) {
            ring[k++] = a;
        }
        for (int i = toY.size() - 1; i > 0; i--) {
            // Walks the y path back towards the root, leaving out the root at index 0. An atom
            // already on the x path means the two paths meet before the root.
            if (!seen.add(toY.get(i))) {
                return null;
            }
            ring[k++] = toY.get(i);
        }
        // Fewer than three atoms make no ring.
        return ring.length < 3 ? null : ring;
    }

    private List<Integer> pathFromRoot(int atom, int[] parentBond) {
        List<Integer> path = new ArrayList<Integer>();
        // Follows parent bonds up to the root, whose -1 ends the loop; inserting at position 0
        // puts the root first.
        for (int a = atom; a >= 0; a = parentBond[a] < 0 ? -1 : other(parentBond[a], a)) {
            path.add(0, a);
        }
        return path;
    }

    /**
     * Adds the bond set to the GF(2) basis (rows keyed by their lowest bond) when it is not a sum
     * of the rows.
     */
    private static boolean addIndependent(Map<Integer, BitSet> basis, BitSet bonds) {
        BitSet v = (BitSet) bonds.clone();
        // Gaussian elimination over GF(2): each step clears the lowest bond using the row with
        // that pivot. With rows {0,1,2} and {2,3,4}, the set {0,1,3,4} reduces to {2,3,4} and then
        // to nothing, so it is dependent.
        while (!v.isEmpty()) {
            int pivot = v.nextSetBit(0);
            BitSet row = basis.get(pivot);
            if (row == null) {
                // The reduced set is stored. Its lowest bit is the pivot, which keeps every row's
                // key equal to its lowest bond.
                basis.put(pivot, v);
                return true;
            }
            v.xor(row);
        }
        return false;
    }

    /**
     * The complete set of smallest rings: for each bond every smallest ring through it, and the
     * SSSR rings, each ring once.
     */
    int[][] cssr() {
        Map<BitSet, int[]> rings = new LinkedHashMap<BitSet, int[]>();
        // SSSR rings go in first, so when another ring has the same bonds, the SSSR form is the
        // one kept.
        for (int[] ring : sssr()) {
            rings.put(bondSet(ring), ring);
        }
        for (int b = 0; b < ends.length; b++) {
            if (ends[b] == null) {
                continue;
            }
            int[] dist = distancesAvoiding(ends[b][0], b);
            // An end that cannot be reached without this bond means the bond lies in no ring.
            if (dist[ends[b][1]] < 0) {
                continue;
            }
            List<int[]> found = new ArrayList<int[]>();
            // Slot k holds the atom at distance k, so the path runs from the first end to the
            // second and bond b closes the ring. Since duplicate bonds are dropped, the distance
            // is at least 2 and every ring has at least 3 atoms.
            int[] path = new int[dist[ends[b][1]] + 1];
            // Every shortest path is collected, so two equal-size rings through one bond are both
            // kept.
            collectShortestPaths(ends[b][1], b, dist, path, found);
            for (int[] ring : found) {
                rings.putIfAbsent(bondSet(ring), canonical(ring));
            }
        }
        List<int[]> result = new ArrayList<int[]>(rings.values());
        result.sort(RING_ORDER);
        return result.toArray(new int[0][]);
    }

    /**
     * Breadth first distances from the atom without the given bond; -1 for atoms not reached.
     */
    private int[] distancesAvoiding(int from, int skippedBond) {
        // Works like bfsTree but records distances, and never crosses the skipped bond.
        int[] dist = new int[atomCount];
        Arrays.fill(dist, -1);
        dist[from] = 0;
        int[] queue = new int[atomCount];
        int head = 0;
        int tail = 0;
        queue[tail++] = from;
        while (head < tail) {
            int a = queue[head++];
            for (int b : atomBonds[a]) {
                int n = other(b, a);
                if (b != skippedBond && dist[n] < 0) {
                    dist[n] = dist[a] + 1;
                    queue[tail++] = n;
                }
            }
        }
        return dist;
    }

    /**
     * Walks back from the atom to distance 0 along every shortest path, filling path from its
     * end, and adds each complete path to found.
     */
    private void collectShortestPaths(int atom, int skippedBond, int[] dist, int[] path, List<int[]> found) {
        // Writes this atom into its distance slot; later branches overwrite the lower slots, so a
        // clone is taken at distance 0.
        path[dist[atom]] = atom;
        if (dist[atom] == 0) {
            found.add(path.clone());
            return;
        }
        for (int b : atomBonds[atom]) {
            int n = other(b, atom);
            // Only neighbours one step nearer to the start lie on a shortest path.
            if (b != skippedBond && dist[n] == dist[atom] - 1) {
                collectShortestPaths(n, skippedBond, dist, path, found);
            }
        }
    }

    /**
     * The size of the smallest ring through the atom, or Integer.MAX_VALUE when it is in none.
     */
    int smallestRingSize(int atom) {
        int size = Integer.MAX_VALUE;
        for (int b : atomBonds[atom]) {
            // The ring through bond b is the shortest way back around it plus the bond itself; -1
            // means there is no way back.
            int d = distancesAvoiding(atom, b)[other(b, atom)];
            if (d > 0) {
                size = Math.min(size, d + 1);
            }
        }
        return size;
    }

    private BitSet bondSet(int[] ring) {
        BitSet bonds = new BitSet(ends.length);
        for (int i = 0; i < ring.length; i++) {
            // Uses the bond between each consecutive pair, wrapping from the last atom back to the
            // first.
            bonds.set(bondBetween(ring[i], ring[(i + 1) % ring.length]));
        }
        return bonds;
    }

    private int bondBetween(int a1, int a2) {
        for (int b : atomBonds[a1]) {
            if (other(b, a1) == a2) {
                return b;
            }
        }
        return -1;
    }

    /**
     * The ring rotated to start at its lowest atom index and turned towards the lower of that
     * atom's two ring neighbours.
     */
    private static int[] canonical(int[] ring) {
        int n = ring.length;
        int start = 0;
        for (int i = 1; i < n; i++) {
            if (ring[i] < ring[start]) {
                start = i;
            }
        }
        // Example: [3,1,4,2] starts at 1, found at index 1. Its ring neighbours are 4 and 3, so
        // the walk goes backwards and gives [1,3,2,4].
        int step = ring[(start + 1) % n] < ring[(start + n - 1) % n] ? 1 : n - 1;
        int[] c = new int[n];
        for (int i = 0; i < n; i++) {
            c[i] = ring[(start + i * step) % n];
        }
        return c;
    }

    /**
     * Sets aromatic bonds in the rings of the CSSR, and in the fused systems of those rings
     * (rings sharing bonds), whose pi electron count is 4n+2. Rounds go on while one finds more
     * aromatic bonds, so a ring fused to aromatic rings counts their bonds as aromatic (every
     * Kekule form of pyrene).
     */
    void aromatize() {
        int[][] rings = cssr();
        // All CSSR ring atoms form the system for the first filter, so a double bond to an atom of
        // another ring counts as inside.
        BitSet ringAtoms = new BitSet(atomCount);
        for (int[] ring : rings) {
            for (int a : ring) {
                ringAtoms.set(a);
            }
        }
        BitSet aromaticBonds = new BitSet(ends.length);
        // Stops once a round adds no aromatic bond. The set only grows and is bounded by the bond
        // count, so the loop ends.
        while (aromatizeRound(rings, ringAtoms, aromaticBonds)) {
            // again, on the bonds the round made aromatic
        }
    }

    /**
     * Adds to aromaticBonds and makes aromatic the bonds of the Hueckel rings and fused systems,
     * counted on the bonds as they are before the round changes any.
     * @return whether the round found aromatic bonds not found before
     */
    private boolean aromatizeRound(int[][] rings, BitSet ringAtoms, BitSet aromaticBonds) {
        // Bonds found in earlier rounds stay in the set, and the count shows whether this round
        // added any.
        int found = aromaticBonds.cardinality();
        List<int[]> candidates = new ArrayList<int[]>();
        for (int[] ring : rings) {
            // A ring is a candidate when every one of its atoms can give pi electrons, with all
            // ring atoms as the system.
            if (piElectrons(atomSet(ring), ringAtoms) >= 0) {
                candidates.add(ring);
            }
        }
        List<BitSet> ringBonds = new ArrayList<BitSet>();
        for (int[] ring : candidates) {
            BitSet bonds = bondSet(ring);
            ringBonds.add(bonds);
            // Example: each of benzene's six carbons has one double bond inside the ring, giving
            // 6. Pyrrole's four carbons give 4 and its nitrogen gives 2, also 6.
            if (isHueckel(piElectrons(atomSet(ring), atomSet(ring)))) {
                aromaticBonds.or(bonds);
            }
        }
        int[] system = fusedSystems(ringBonds);
        for (int s = 0; s < candidates.size(); s++) {
            // Only the first ring of each system builds it; the other rings are gathered into it.
            if (system[s] != s) {
                continue;
            }
            BitSet atoms = new BitSet(atomCount);
            BitSet bonds = new BitSet(ends.length);
            int size = 0;
            for (int r = 0; r < candidates.size(); r++) {
                if (system[r] == s) {
                    atoms.or(atomSet(candidates.get(r)));
                    bonds.or(ringBonds.get(r));
                    size++;
                }
            }
            // Single rings were judged above. A system of two or more rings is counted on its
            // joined atoms, so shared atoms count once.
            if (size > 1 && isHueckel(piElectrons(atoms, atoms))) {
                aromaticBonds.or(bonds);
            }
        }
        // Bond types change only after every count of this round, so the next round is the first
        // to see them.
        for (int b = aromaticBonds.nextSetBit(0); b >= 0; b = aromaticBonds.nextSetBit(b + 1)) {
            graph.getBond(b).setType(MolBond.AROMATIC);
        }
        return aromaticBonds.cardinality() > found;
    }

    private static boolean isHueckel(int electrons) {
        // This is the 4n+2 test: 6 and 10 pass, 4 and 8 fail.
        return electrons % 4 == 2;
    }

    private BitSet atomSet(int[] ring) {
        BitSet atoms = new BitSet(atomCount);
        for (int a : ring) {
            atoms.set(a);
        }
        return atoms;
    }

    /**
     * The system number of each ring: the index of the first ring of the rings joined to it by
     * shared bonds.
     */
    private static int[] fusedSystems(List<BitSet> ringBonds) {
        int n = ringBonds.size();
        int[] system = new int[n];
        for (int i = 0; i < n; i++) {
            system[i] = i;
        }
        boolean changed = true;
        // Labels spread from lower rings to higher ones until nothing changes. Example: ring 2
        // shares bonds with rings 0 and 1, which share none with each other. The first pass sets
        // ring 2 to 0, and the second sets ring 1 to 0.
        while (changed) {
            changed = false;
            for (int i = 0; i < n; i++) {
                for (int j = 0; j < n; j++) {
                    if (system[j] < system[i] && ringBonds.get(i).intersects(ringBonds.get(j))) {
                        system[i] = system[j];
                        changed = true;
                    }
                }
            }
        }
        return system;
    }

    /**
     * The pi electrons of the atoms, with double bonds to atoms of the system counted inside;
     * -1 when an atom cannot be part of an aromatic system.
     */
    private int piElectrons(BitSet atoms, BitSet system) {
        int sum = 0;
        for (int a = atoms.nextSetBit(0); a >= 0; a = atoms.nextSetBit(a + 1)) {
            int e = piElectrons(a, system);
            if (e < 0) {
                // A single atom that cannot take part rules out the whole set.
                return -1;
            }
            sum += e;
        }
        return sum;
    }

    /**
     * The pi electrons the atom gives: 1 for a double (or aromatic) bond inside the system, 0 for
     * a carbon with an exocyclic double bond to N, O or S or a carbocation, 2 for N, O or S with a
     * lone pair and no double bond or a carbanion; -1 otherwise.
     */
    private int piElectrons(int atom, BitSet system) {
        MolAtom a = graph.getAtom(atom);
        int doubles = 0;
        int exocyclic = -1;
        boolean aromatic = false;
        for (int b : atomBonds[atom]) {
            // Types are read from the graph now, so aromatic types set in earlier rounds count
            // here.
            int type = graph.getBond(b).getType();
            int n = other(b, atom);
            if (type == 2) {
                doubles++;
                // A double-bond partner outside the system is remembered as exocyclic.
                if (!system.get(n)) {
                    exocyclic = n;
                }
            } else if (type == MolBond.AROMATIC) {
                // An aromatic bond counts only when its other atom is inside the system.
                aromatic |= system.get(n);
            } else if (type == 3) {
                return -1;
            }
        }
        int atno = a.getAtno();
        int charge = a.getCharge();
        if (doubles > 1) {
            // An atom with two double bonds is excluded.
            return -1;
        }
        if (doubles == 1) {
            if (exocyclic < 0) {
                return 1;
            }
            int other = graph.getAtom(exocyclic).getAtno();
            // A carbon double-bonded outward to N, O or S gives 0; any other exocyclic double bond
            // excludes the atom.
            return atno == 6 && (other == 7 || other == 8 || other == 16) ? 0 : -1;
        }
        if (aromatic) {
            return 1;
        }
        // A charged N, O or S without a double bond falls through and is excluded.
        if ((atno == 7 || atno == 8 || atno == 16) && charge == 0) {
            return 2;
        }
        // A carbanion gives 2 electrons and a carbocation gives 0.
        if (atno == 6 && charge == -1) {
            return 2;
        }
        if (atno == 6 && charge == 1) {
            return 0;
        }
        return -1;
    }
}
