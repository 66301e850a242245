package beldetia.core.calculations;

import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.MoleculeGraph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Static ring helpers that work on the atom indexes of a MoleculeGraph.
 */
public class RingSearch {

	/**
	 * Finds the smallest ring through the given atom which contains only bonds
	 * of the given type, by a modified Breadth First Search method.
	 * 
	 * @param atom
	 *            the atom of the ring
	 * @param bondType
	 *            the allowed bond type
	 * @param ringSize
	 *            the ring size limiting the search depth
	 * @return the list of atom indexes of the ring or empty list if no ring is
	 *         found
	 */
	public static List<Integer> getSmallestRingWithBondType(MolAtom atom,
			int bondType, int ringSize) {

		MoleculeGraph molecule = atom.getParent();

		// An atom without a parent molecule yields an empty list, never null.
		if(molecule == null){
			return Collections.emptyList();
		}
		
		int ctable [][] = molecule.getCtab();
		int src = molecule.indexOf(atom);
		int n = molecule.getAtomCount();
		MolBond bond;
		// the path for each atom
		List<List<Integer>> paths = new ArrayList<List<Integer>>();
		for (int i = 0; i < n; ++i) {
			paths.add(new LinkedList<Integer>());
		}

		Queue<Integer> q = new LinkedList<Integer>();
		int[] prev = new int[n];
		for (int i = 0; i < n; ++i) {
			prev[i] = -1;
		}
		boolean[] visited = new boolean[n];
		int[] dist = new int[n];

		q.add(src);
		visited[src] = true;
		dist[src] = 0;

		int min_dist = -1;
		// Two BFS branches meet about halfway round a ring, so depth is capped at half the size:
		// ringSize 6 gives 3, and ringSize 5 also gives 3.
		int max_dist = (ringSize + 1) / 2;
		List<Integer> shortest_path = null;

		while (!q.isEmpty()) {
			int u = q.poll();
			int du = dist[u];

			// Once a ring has closed at depth min_dist, atoms dequeued at that depth or later
			// cannot give a shorter one.
			if (du == min_dist) {
				break;
			}

			if (du == max_dist) {
				break;
			}

			for (int k = 0; k < molecule.getAtom(u).getBondCount(); ++k) {
				int v = ctable[u][k];
				bond = molecule.getAtom(u).getBondTo(molecule.getAtom(v));
				// Skipping the BFS parent stops a single bond from counting as a ring.
				if (v != prev[u]) {
					if(bond ==null || bond.getType() == bondType){
					if (!visited[v]) {
						q.add(v);
						visited[v] = true;
						dist[v] = du + 1;
					}
					if (paths.get(v).isEmpty()) {
						paths.get(v).addAll(paths.get(u));
						// Only the source's neighbours prepend src, so every stored path runs from
						// src to its own atom.
						if (u == src) {
							paths.get(v).add(u);
						}
						paths.get(v).add(v);
						prev[v] = u;
					} else {
						List<Integer> s = intersect(paths.get(u), paths.get(v));
						// Paths that share only src are disjoint branches, so their union is a
						// ring through src.
						if (s.size() == 1 && s.get(0) == src) {
							List<Integer> ring = union(paths.get(u), paths
									.get(v));
							if (shortest_path == null
									|| ring.size() < shortest_path.size()) {
								shortest_path = ring;
								min_dist = du + 1;
							}
						}
					}
				}
				}
			}
		}
		if (shortest_path == null) {
			shortest_path = Collections.emptyList();
		}
		return shortest_path;
	}
	
	public static List<MolAtom> getSmallestRingAtomsWithBondType(MolAtom atom, int bondType ,int maxRingSize){
		MoleculeGraph mol = atom.getParent();
		List<Integer> ratoms = getSmallestRingWithBondType(atom, bondType, maxRingSize);
		List<MolAtom> ringAtoms = new LinkedList<MolAtom>();
		if(ratoms != null && mol != null){
			for(Integer i : ratoms){
				ringAtoms.add(mol.getAtom(i));
			}
		}
		
		return ringAtoms;
	}

	/**
	 * Keeps list1 order and repeats a value once for each match in list2.
	 */
	public static List<Integer> intersect(List<Integer> list1,
			List<Integer> list2) {
		List<Integer> r = new ArrayList<Integer>();
		for (int i : list1) {
			for (int j : list2) {
				if (i == j) {
					r.add(j);
				}
			}
		}
		return r;
	}

	public static List<Integer> union(List<Integer> list1, List<Integer> list2) {
		List<Integer> r = new LinkedList<Integer>();
		r.addAll(list1);
		for (int i : list2) {
			if (!r.contains(i)) {
				r.add(i);
			}
		}
		return r;
	}

}
