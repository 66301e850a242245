/*
 * Static checks and candidate lists for drawing an electron-flow arrow in a Molecule, where each
 * end is an atom, a bond, or an atom array. An array of length one stands for its atom, and a
 * longer one stands for the bond between its first two atoms, so the array overloads reduce to the
 * atom and bond checks. Sources come from the molecule's graph union, while sink candidates depend
 * on the chosen source and on any superatom S-group around it. Membership is tested by identity
 * through Molecule.indexOf.
 */
package beldetia.struc.graphics.util;

import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.Molecule;
import beldetia.struc.MoleculeGraph;
import beldetia.struc.Sgroup;
import beldetia.struc.graphics.MElectronContainer;
import beldetia.struc.sgroup.SuperatomSgroup;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The class provides static methods for validating electron flow end points and valid source and sink atom/atoms, bond/bonds. 
 */
public class EFlowPlacementValidators {
	
	public static boolean isValidSource(MolAtom source, Molecule molecule) {
		if (molecule != null && source != null && contains(molecule, source)) {
			return true;
		}
		return false;
	}
	
	public static boolean isValidSource(MolBond source, Molecule molecule) {
		if (molecule != null && source != null && contains(molecule, source)) {
			return true;
		}
		return false;
	}
	
	/**
	 * A pair of atoms is a valid source only if they are bonded and that bond is in the molecule;
	 * atoms after the second are ignored.
	 */
	public static boolean isValidSource(MolAtom[] source, Molecule molecule) {
		if (molecule != null && source != null && contains(molecule, source)) {
			if (source.length == 1) {
				return isValidSource(source[0], molecule);
			} else if (source.length >= 2 && source[0].isBoundTo(source[1])) {
				return isValidSource(source[0].getBondTo(source[1]), molecule);
			}
		}
		return false;
	}
	
	public static boolean isValidFlow(MolAtom source, MolAtom sink, Molecule molecule) {
		// The source and sink must be distinct atoms of the molecule; with no S-groups, that alone
		// decides the result.
		if (source != null && sink != null && molecule != null && contains(molecule, source, sink) && source != sink) {
			if (molecule.getSgroupCount() == 0) {
				return molecule.indexOf(source) > -1 && molecule.indexOf(sink) > -1;
			} else {
				Sgroup sourceSg = getSgroupContaining(source);
				Sgroup sinkSg = getSgroupContaining(sink);
				// Atoms in the same S-group, or both in none, always pass, so the null-and-null
				// branch below is never reached.
				if (sourceSg == sinkSg) {
					return true;
				} else if (sourceSg == null && sinkSg == null) {
					return molecule.indexOf(source) > -1 && molecule.indexOf(sink) > -1;
				} else {
					// At least one atom is inside an S-group the other is not in, so each atom
					// inside a superatom S-group must be one of its attach atoms; for example, an
					// inner atom of an abbreviated group flowing to an outside atom fails.
					boolean isValid = true;
					if (sourceSg != null && sourceSg instanceof SuperatomSgroup) {
						isValid &= Arrays.asList(((SuperatomSgroup)sourceSg).getAttachAtoms()).contains(source);
					}
					if (sinkSg != null && sinkSg instanceof SuperatomSgroup) {
						isValid &= Arrays.asList(((SuperatomSgroup)sinkSg).getAttachAtoms()).contains(sink);
					}
					return isValid;
				}
			}
		}
		return false;
	}
	
	public static boolean isValidFlow(MolAtom source, MolBond sink, Molecule molecule) {
		if (source != null && sink != null && molecule != null && contains(molecule, source) && contains(molecule, sink)) {
			boolean isValid = false;
			// The bond must be one of the source atom's own bonds, so flow can only go from an
			// atom to a bond it belongs to.
			for (int i = 0; i < source.getBondCount(); i++) {
				if (sink == source.getBond(i)) {
					isValid = true;
				}
			}
			return isValid;
		}
		return false;
	}
	
	public static boolean isValidFlow(MolAtom source, MolAtom[] sink, Molecule molecule) {
		if (source != null && sink != null && molecule != null) {
			if (sink.length == 1) {
				return isValidFlow(source, sink[0], molecule);
			} else if (sink.length > 1) {
				return isValidFlow(source, sink[0].getBondTo(sink[1]), molecule);
			}
		}
		return false;
	}
	
	public static boolean isValidFlow(MolBond source, MolAtom sink, Molecule molecule) {
		if (source != null && sink != null && molecule != null && contains(molecule, source) && contains(molecule, sink)) {
			// Bond-to-atom flow is allowed only when the atom is one of the bond's two ends.
			return source.getAtom1() == sink || source.getAtom2() == sink;
		}
		return false;
	}
	
	public static boolean isValidFlow(MolBond source, MolBond sink, Molecule molecule) {
		if (source != null && sink != null && molecule != null && contains(molecule, source, sink) && source != sink) {
			// Two different bonds pass only when they share at least one atom.
			return source.getAtom1() == sink.getAtom1() 
						|| source.getAtom1() == sink.getAtom2()
						|| source.getAtom2() == sink.getAtom1()
						|| source.getAtom2() == sink.getAtom2();
		}
		return false;
	}
	
	public static boolean isValidFlow(MolBond source, MolAtom[] sink, Molecule molecule) {
		if (source != null && sink != null && molecule != null) {
			if (sink.length == 1) {
				return isValidFlow(source, sink[0], molecule);
			} else if (sink.length > 1) {
				return isValidFlow(source, sink[0].getBondTo(sink[1]), molecule);
			}
		}
		return false;
	}
	
	public static boolean isValidFlow(MolAtom[] source, MolAtom sink, Molecule molecule) {
		if (source != null && sink != null && molecule != null) {
			if (source.length == 1) {
				return isValidFlow(source[0], sink, molecule);
			} else if (source.length > 1) {
				return isValidFlow(source[0].getBondTo(source[1]), sink, molecule);
			}
		}
		return false;
	}
	
	public static boolean isValidFlow(MolAtom[] source, MolBond sink, Molecule molecule) {
		if (source != null && sink != null && molecule != null) {
			if (source.length == 1) {
				return isValidFlow(source[0], sink, molecule);
			} else if (source.length > 1) {
				return isValidFlow(source[0].getBondTo(source[1]), sink, molecule);
			}
		}
		return false;
	}

	/**
	 * Each array is read as its single atom or as the bond between its first two atoms, and the
	 * matching scalar overload decides; an empty array on either side gives false.
	 */
	public static boolean isValidFlow(MolAtom[] source, MolAtom[] sink, Molecule molecule) {
		if (source != null && sink != null && molecule != null) {
			if (source.length == 1) {
				if (sink.length == 1) {
					return isValidFlow(source[0], sink[0], molecule);
				} else if (sink.length > 1) {
					return isValidFlow(source[0], sink[0].getBondTo(sink[1]), molecule);
				}
			} 
			if (source.length > 1) {
				if (sink.length == 1) {
					return isValidFlow(source[0].getBondTo(source[1]), sink[0], molecule);
				} else if (sink.length > 1) {
					return isValidFlow(source[0].getBondTo(source[1]), sink[0].getBondTo(sink[1]), molecule);
				}
			}
		}
		return false;
	}

	public static MolAtom[] getValidSourceAtoms(Molecule molecule) {
		MolAtom[] source = molecule.getGraphUnion().getAtomArray();
		ArrayList<MolAtom> validSource = new ArrayList<MolAtom>();
		for (MolAtom atom : source) {
			// An atom is a source candidate only if it has no electron containers attached.
			if (MElectronContainer.collectMElectronContainersOfAtom(atom).size() == 0) {
				validSource.add(atom);
			}
		}
		return validSource.toArray(new MolAtom[0]);
	}

	public static MolBond[] getValidSourceBonds(Molecule molecule) {
		return molecule.getGraphUnion().getBondArray();
	}

	public static MolAtom[][] getValidSourceAtomPairs(Molecule molecule) {
		// Atom pairs are never offered as sources, so this always returns an empty array.
		return new MolAtom[0][];
	}

	
	public static MolAtom[] getValidSinkAtoms(Molecule molecule, MolAtom atom) {
		if (atom != null && molecule != null) {
			// An atom inside a superatom S-group that is not an attach atom may only send
			// electrons to other atoms of that group; any other atom may target every molecule
			// atom except itself.
			if (molecule.getSgroupCount() > 0) {
				Sgroup sg = getSgroupContaining(atom);
				if (sg != null && sg instanceof SuperatomSgroup && 
						!Arrays.asList(((SuperatomSgroup)sg).getAttachAtoms()).contains(atom)) {
					return remove(sg.getAtomArray(), atom);
				}
			}
			return remove(molecule.getAtomArray(), atom);
		} else {
			return new MolAtom[0];
		}
	}
	
	public static MolAtom[] getValidSinkAtoms(Molecule molecule, MolBond bond) {
		if (bond != null && molecule != null) {
			// Every atom of the molecule is a candidate, including the bond's own two ends.
			return molecule.getAtomArray();
		} else {
			return new MolAtom[0];
		}
	}

	public static MolBond[] getValidSinkBonds(Molecule molecule, MolAtom atom) {
		if (atom != null && molecule != null) {
			// The result lists the atom's bonds in the order of its bond indexes.
			MolBond[] bonds = new MolBond[atom.getBondCount()];
			for (int i = 0; i < bonds.length; i++) {
				bonds[i] = atom.getBond(i);
			}
			return bonds;
		} else {
			return new MolBond[0];
		}
	}

	public static MolBond[] getValidSinkBonds(Molecule molecule, MolBond bond) {
		if (bond != null && molecule != null) {
			// Candidates are the bonds at either end of the bond, with the bond itself removed
			// from each end's list before the lists are joined.
			MolBond[] atom1Bonds = getValidSinkBonds(molecule, bond.getAtom1());
			MolBond[] atom2Bonds = getValidSinkBonds(molecule, bond.getAtom2());
			MolBond[] atom1Removed = remove(atom1Bonds, bond);
			MolBond[] atom2Removed = remove(atom2Bonds, bond);
			return concat(atom1Removed, atom2Removed);
		} else {
			return new MolBond[0];
		}
	}

	public static MolAtom[][] getValidSinkAtomPairs(Molecule molecule, MolAtom atom) {
		if (atom != null && molecule != null) {
			MolAtom[] valid = getValidSinkAtoms(molecule, atom);
			// Direct neighbours are dropped, so each pair is the atom plus a non-adjacent atom;
			// for example, an atom with 3 neighbours in a 10-atom molecule gives 10 - 1 - 3 = 6
			// pairs.
			MolAtom[] neighbours = atom.getLigands();
			for (int i = 0; i < neighbours.length; i++) {
				valid = remove(valid, neighbours[i]);
			}
			MolAtom[][] pairs = new MolAtom[valid.length][];
			for (int i = 0; i < valid.length; i++) {
				pairs[i] = new MolAtom[] { atom, valid[i] };
			}
			return pairs;
		} else {
			return new MolAtom[0][];
		}
	}
	
	public static MolAtom[][] getValidSinkAtomPairs(Molecule molecule, MolBond bond) {
		if (bond != null && molecule != null) {
			MolAtom[] valid = getValidSinkAtoms(molecule, bond);
			// Each loop skips exactly one atom, the bond end itself, so the size is 2n - 2; for
			// example, 5 atoms give 4 + 4 = 8 pairs.
			MolAtom[][] pairs = new MolAtom[valid.length * 2 - 2][];
			int index = 0;
			for (int i = 0; i < valid.length; i++) {
				if (bond.getAtom1() != valid[i]) {
					pairs[index] = new MolAtom[] { bond.getAtom1(), valid[i] };
					index++;
				}
			}
			for (int i = 0; i < valid.length; i++) {
				if (bond.getAtom2() != valid[i]) {
					pairs[index] = new MolAtom[] { bond.getAtom2(), valid[i] };
					index++;
				}
			}
			return pairs;
		} else {
			return new MolAtom[0][];
		}
	}

	private static boolean contains(Molecule molecule, MolAtom atom) {
		return molecule.indexOf(atom) > -1;
	}

	private static boolean contains(Molecule molecule, MolBond bond) {
		return molecule.indexOf(bond) > -1;
	}

	private static boolean contains(Molecule molecule, MolAtom... atoms) {
		// Only the first atom, and the second when present, are checked; at least one atom is
		// required.
		return contains(molecule, atoms[0]) && (atoms.length < 2 || contains(molecule, atoms[1]));
	}
	
	private static boolean contains(Molecule molecule, MolBond... bonds) {
		// This form is reached only with two bonds, and it checks exactly the first two.
		return contains(molecule, bonds[0]) && contains(molecule, bonds[1]);
	}

	private static Sgroup getSgroupContaining(MolAtom atom) {
		// Only an atom whose parent is a Molecule can be found in an S-group; any other atom
		// counts as being in none.
		MoleculeGraph g = atom.getParent();
		if (g instanceof Molecule) {
			return ((Molecule)g).findSgroupContaining(atom);
		}
		return null;
	}

	private static MolBond[] remove(MolBond[] bonds, MolBond bond) {
		boolean contains = false;
		// The scan stops at the first match found by identity; when nothing matches, the input
		// array itself is returned instead of a copy.
		for (int i = 0; i < bonds.length && !contains; i++) {
			if (bonds[i] == bond) {
				contains = true;
			}
		}
		if (!contains) {
			return bonds;
		}
		// The result is one shorter, which fits when the bond occurs exactly once.
		MolBond[] result = new MolBond[bonds.length - 1];
		int index = 0;
		for (int i = 0; i < bonds.length; i++) {
			if (bonds[i] != bond) {
				result[index++] = bonds[i];
			}
		}
		return result;
	}

	private static MolAtom[] remove(MolAtom[] atoms, MolAtom atom) {
		boolean contains = false;
		// This works like the bond version: it matches by identity and returns the same array when
		// the atom is absent.
		for (int i = 0; i < atoms.length && !contains; i++) {
			if (atoms[i] == atom) {
				contains = true;
			}
		}
		if (!contains) {
			return atoms;
		}
		MolAtom[] result = new MolAtom[atoms.length - 1];
		int index = 0;
		for (int i = 0; i < atoms.length; i++) {
			if (atoms[i] != atom) {
				result[index++] = atoms[i];
			}
		}
		return result;
	}

	private static MolBond[] concat(MolBond[]... list) {
		// The total length is summed first, then each array is copied in argument order at a
		// running offset.
		int length = 0;
		for (MolBond[] a : list) {
			length += a.length;
		}
		MolBond[] array = new MolBond[length];
		int offset = 0;
		for (MolBond[] a : list) {
			System.arraycopy(a, 0, array, offset, a.length);
			offset += a.length;
		}
		return array;
	}

	
}
