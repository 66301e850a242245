/*
 * Works out the free valence of an atom in an aromatic context from its charge, bond-type counts,
 * implicit hydrogens and radicals. The entry point first rejects charges beyond ±1 and unsupported
 * double-bond patterns. It then shifts the periodic column by the charge and passes the atom to
 * one of four column-specific checks. Each check returns an exact valence number or a valence
 * error, and any other shifted column is an error.
 */
package beldetia.core.calculations.valencecheck;

import beldetia.core.ChemConst;
import beldetia.struc.BondType;

import java.util.logging.Level;
import java.util.logging.Logger;

final class LocalAromaticValenceCalculator {

	private static final Logger logger = Logger
			.getLogger(LocalAromaticValenceCalculator.class.getName());

	/**
	 * These ordinals index the count array from getBonds, so b[DOUBLE] is the number of double
	 * bonds on the atom.
	 */
	private static final int SINGLE = BondType.SINGLE.ordinal();
	private static final int DOUBLE = BondType.DOUBLE.ordinal();
	private static final int TRIPLE = BondType.TRIPLE.ordinal();
	private static final int AROMATIC = BondType.AROMATIC.ordinal();

	private LocalAromaticValenceCalculator() {
	};

	static final <AtomReference> Valence freeValenceElectronCountForAtom(
			ValenceCalculatorUtil.AtomInfo<AtomReference> aim) {
		return freeValenceElectronCountForAtom(aim, ValenceCheckOptions.DEFAULT);
	}

	/**
	 * Local atom-oriented type method to check free valence electrons around
	 * aromatic atom.
	 * 
	 * @param aim
	 *            the information about the checked atom
	 * @param options
	 *            the valence check options
	 * @return the real valence if it is valid
	 */
	static final <AtomReference> Valence freeValenceElectronCountForAtom(
			ValenceCalculatorUtil.AtomInfo<AtomReference> aim,
			ValenceCheckOptions options) {
		Valence ret = null;
		int charge = aim.getCharge();
		int[] bonds = aim.getBonds();
		int column = ChemConst.getColumn(aim.getAtno());
		if (logger.isLoggable(Level.FINER)) {
			logger.finer("Local aromatic valence check.");
		}
		if (charge * charge > 1) { // abs(charge) > 1
			if (logger.isLoggable(Level.FINEST)) {
				logger.finest("Valence error." + "\nCause: abs(charge) > 1");
			}
			return Valence.createValenceError();
		} else if (charge == 0) {
			// A neutral atom with one double bond and three or more ligands needs an acceptable
			// double-bonded partner; with two or fewer ligands no partner test is made.
			if (bonds[DOUBLE] == 1 && aim.getLigandCount() > 2) {
				if (!hasValidDoubleBondedLigand(aim, options)) {
					if (logger.isLoggable(Level.FINEST)) {
						logger.finest("Valence error." + "\nCause: charge == 0"
							+ "\n1 double bond"
							+ "\nLigandCount > 2"
							+ "\nhasValidDoubleBondedLigand == false");
					}
					return Valence.createValenceError();
				}
			}
		} else if (bonds[DOUBLE] > 0) {
			// Reached only for charge +1 or -1: a double bond is then allowed solely on N or P
			// carrying +1 with exactly one double bond.
			if (!isNorPwithAllowedDoubleBondedLigand(aim)) {
				if (logger.isLoggable(Level.FINEST)) {
					logger.finest("Valence error." + "\nCause: charge == 0"
							+ "\nDouble bond count > 0"
							+ "isNorPwithAllowedDoubleBondedLigand == false");
				}
				return Valence.createValenceError();
			}
		}
		// Charged atoms borrow a neighbouring column's rules: column 15 with charge +1 maps to 14
		// and goes to checkCarbonLike, column 14 with charge -1 maps to 15 and goes to
		// checkNitrogenLike.
		switch (charge == 0 ? column : column - charge) {
		case 13:
			ret = checkBoronLike(aim);
			break;
		case 14:
			ret = checkCarbonLike(aim);
			break;
		case 15:
			ret = checkNitrogenLike(aim);
			break;
		case 16:
			ret = checkOxygenLike(aim);
			break;
		default:
			ret = Valence.createValenceError();
		}
		return ret;
	}

	private static <AtomReference> boolean isNorPwithAllowedDoubleBondedLigand(
			ValenceCalculatorUtil.AtomInfo<AtomReference> aim) {
		int atno = aim.getAtno();
		if (aim.getCharge() == 1 && (atno == 7 || atno == 15)
				&& aim.getBonds()[DOUBLE] == 1) {
			if (logger.isLoggable(Level.FINEST)) {
				logger
						.finest("IsNorPwithAllowedDoubleBondedLigand method result is true.");
			}
			return true;
		}
		return false;
	}

	private static <AtomReference> boolean hasValidDoubleBondedLigand(
			ValenceCalculatorUtil.AtomInfo<AtomReference> aim,
			ValenceCheckOptions options) {
		int atno = aim.getAtno();
		// Carbon passes when its double-bonded ligand is C, N, O, P, S or a special atom; N, P and
		// S pass only with exactly one double-bonded oxygen and the traditional-nitrogens option
		// on; any other element fails.
		switch (atno) {
		case 6:
			if (hasAllowedLigand(aim, new int[] { 6, 7, 8, 15, 16 }, true)) {
				if (logger.isLoggable(Level.FINEST)) {
					logger
							.finest("HasValidDoubleBondedLigand method result is true.");
				}
				return true;
			}
			break;
		case 7:
		case 15:
		case 16:
			if (aim.getDoubleBondOxygen() == 1
					&& options.isTraditionalNitrogensAllowed()) {
				if (logger.isLoggable(Level.FINEST)) {
					logger
							.finest("HasValidDoubleBondedLigand method result is true.");
				}
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Returns true if the first ligand double bonded to the atom has one of
	 * the allowed atomic numbers, or is a special atom when specials are
	 * allowed.
	 * 
	 * @param atnos
	 *            atomic numbers of allowed ligands.
	 * @param specials
	 *            whether special atoms are allowed as ligands.
	 * @return has allowed ligand
	 */
	private static <AtomReference> boolean hasAllowedLigand(
			ValenceCalculatorUtil.AtomInfo<AtomReference> aim, int[] atnos,
			boolean specials) {
		MoleculeWithValence mol = aim.getMol();
		AtomReference atom = aim.getAtom();
		// Only the first double-bonded ligand decides the result, because the loop returns once it
		// is found, so later double bonds are never examined.
		for (int i = 0, ni = aim.getLigandCount(); i < ni; i++) {
			if (mol.getLigandBondType(atom, i) == BondType.DOUBLE) {
				int ligandAtno = mol.getLigandAtno(atom, i);
				if (specials && ValenceCalculatorUtil.isSpecialAtom(ligandAtno)) {
					return true;
				}
				for (int j = 0; j < atnos.length; j++) {
					if (atnos[j] == ligandAtno) {
						return true;
					}
				}
				return false;
			}
		}
		return false;
	}

	private static <AtomReference> Valence checkBoronLike(
			ValenceCalculatorUtil.AtomInfo<AtomReference> aim) {
		MoleculeWithValence mol = aim.getMol();
		AtomReference atom = aim.getAtom();
		int rc = mol.getFreeAttachmentPoints(atom);
		int rcc = mol.getRadicalCount(atom);
		int electrons = aim.getElectronCountInBondsWithAromatic();
		int hc = aim.getImplicitHCount();
		// Implicit hydrogens are subtracted from bond electrons plus radicals; free attachment
		// points enter only the shape tests below.
		int count = electrons + rcc - hc;

		int[] b = aim.getBonds();
		int v = 0;
		if (logger.isLoggable(Level.FINER)) {
			logger.finer("Boronlike atom.");
		}
		// A count above 3 is an error unless the atom has one single and two aromatic bonds with
		// no radical or attachment point, only two aromatic bonds with exactly one radical or
		// attachment point, or only three aromatic bonds with neither.
		if (count > 3
				&& (b[SINGLE] != 1 || b[AROMATIC] != 2 || b[DOUBLE] != 0
						|| rcc != 0 || rc != 0)
				&& (!(b[SINGLE] == 0 && b[DOUBLE] == 0 && b[AROMATIC] == 2 && (rcc + rc) == 1) && (b[SINGLE] != 0
						|| b[DOUBLE] != 0 || b[AROMATIC] != 3 || rcc != 0 || rc != 0))) {
			return Valence.createValenceError();
		}
		// With several implicit hydrogens, count up to 2 gives 3 - electrons - rcc (electrons 2,
		// no radical: 1), count 3 on two aromatic bonds gives 4 - electrons - rcc, and anything
		// else gives -hc.
		if (hc > 1) {
			if (count <= 2) {
				v = 3 - electrons - rcc;
			} else if (count == 3 && b[AROMATIC] == 2) {
				v = 4 - electrons - rcc;
			} else {
				v -= hc;
			}
		} else if (hc == 1) {
			if ((count == 2 && b[SINGLE] == 1) || (count == 3 && b[AROMATIC] == 2)) {
				return Valence.createExactValence(0);
			} else if (count <= 2 && b[SINGLE] == 0) {
				v = 3 - electrons - rcc;
			} else {
				v = -1;
			}
		} else { // hc == 0
			// Without implicit hydrogens the listed saturated patterns give 0, count up to 2 with
			// no single bond gives 3 - electrons - rcc, and any other case keeps v at 0.
			if ((count == 2 && b[SINGLE] == 1)
					|| (count == 3 && (b[AROMATIC] == 2 || (rcc + rc) == 1))
					|| (count == 4 && (rcc + rc) == 1)) {
				return Valence.createExactValence(0);
			} else if (count <= 2 && b[SINGLE] == 0) {
				v = 3 - electrons - rcc;
			}
		}
		return Valence.createExactValence(v);
	}

	private static <AtomReference> Valence checkCarbonLike(
			ValenceCalculatorUtil.AtomInfo<AtomReference> aim) {
		MoleculeWithValence mol = aim.getMol();
		AtomReference atom = aim.getAtom();
		int rcc = mol.getRadicalCount(atom);
		int count = aim.getElectronCountInBondsWithAromatic();
		int hc = aim.getImplicitHCount();
		int[] b = aim.getBonds();
		int v = 0;
		if (logger.isLoggable(Level.FINER)) {
			logger.finer("Carbonlike atom.");
		}
		// With two or more aromatic bonds the result is 4 - count - rcc, except the two-aromatic,
		// one-double, count-5 pattern, which leaves only -rcc.
		if (b[AROMATIC] > 1) {
			/*
			 * Carbon cation in aromatic rings.
			 */
			if (b[AROMATIC] == 2 && b[DOUBLE] == 1 && count == 5) {
				v = 0 - rcc;
			} else {
				v = 4 - count - rcc;
			}
		} else {
			// Here count excludes radicals and the hydrogens are removed first: count 3 with one
			// hydrogen gives s 2, so v = 1 - rcc - 1 = -rcc.
			int s = count - hc;
			if (s == 1) {
				v = 2 - rcc - hc;
			} else if (s == 2) {
				v = 1 - rcc - hc;
			} else if (s == 3) {
				if (b[SINGLE] == 2) {
					v = 0 - rcc - hc;
				} else if (b[DOUBLE] == 1) {
					v = 1 - rcc - hc;
				} else {
					v = 0 - rcc - hc;
				}
			} else if (b[AROMATIC] == 1 && b[DOUBLE] == 2 && s == 5) { // c(=N*(C*)=C*)=O*
				v = 0 - rcc - hc;
			} else if (b[DOUBLE] > 0) {
				v = 4 - rcc - count; // v = 0 if aliphatic C chain
			} else {
				v = 3 - rcc - count;
			}
		}
		return Valence.createExactValence(v);
	}

	private static <AtomReference> Valence checkNitrogenLike(
			ValenceCalculatorUtil.AtomInfo<AtomReference> aim) {
		AtomReference atom = aim.getAtom();
		MoleculeWithValence mol = aim.getMol();
		int hc = aim.getImplicitHCount();
		int rcc = mol.getRadicalCount(atom);
		int nums = aim.getBonds()[SINGLE];
		int numd = aim.getBonds()[DOUBLE];
		int numt = aim.getBonds()[TRIPLE];
		int numa = aim.getBonds()[AROMATIC];
		int s = aim.getElectronCountInBondsWithAromatic() + rcc - hc;
		int v = 0;
		if (logger.isLoggable(Level.FINER)) {
			logger.finer("Nitrogenlike atom.");
		}
		// Two or more radicals, any triple bond or a net count above 5 are rejected at once; every
		// combination not matched below also ends in an error.
		if (rcc > 1 || numt != 0 || s > 5) {
			return Valence.createValenceError();
		}
		if (numa == 2) {
			if (s == 3) {
				// With two aromatic bonds and s 3, a single hydrogen still yields 0 while two
				// hydrogens yield -2.
				v = hc > 1 ? -hc : 0;
				return Valence.createExactValence(v);
			} else if (s == 4 || (s == 5 && nums == 0)) {
				v = -hc;
				return Valence.createExactValence(v);
			}
		} else if (numa == 3 && s == 4) {
			v = -hc;
			return Valence.createExactValence(v);
		} else if (numa == 1) {
			if (s == 1) {
				v = 2 - hc;
				return Valence.createExactValence(v);
			} else if ((s > 1 && s < 4) || (s == 4 && numd == 1) || (s == 5 && nums == 0)) {
				v = -hc;
				return Valence.createExactValence(v);
			}
		}
		return Valence.createValenceError();
	}

	private static <AtomReference> Valence checkOxygenLike(
			ValenceCalculatorUtil.AtomInfo<AtomReference> aim) {
		int numa = aim.getBonds()[AROMATIC];
		int numd = aim.getBonds()[DOUBLE];
		int hc = aim.getImplicitHCount();
		AtomReference atom = aim.getAtom();
		int rcc = aim.getMol().getRadicalCount(atom);
		int s = aim.getElectronCountInBondsWithAromatic() + rcc - hc;
		int v = 0;
		if (logger.isLoggable(Level.FINER)) {
			logger.finer("Oxygenlike atom.");
		}
		// Three shapes are accepted: two aromatic bonds with s 3, two aromatic bonds plus one
		// double bond with s 5, or one aromatic bond with s at most 2, where s 1 gives 0 and other
		// values give -hc; anything else is an error.
		if (numa == 2 && s == 3) {
			v = -hc;
			return Valence.createExactValence(v);
		} else if (numa == 2 && s == 5 && numd == 1) {
			v = -hc;
			return Valence.createExactValence(v);
		} else if (numa == 1 && s <= 2) {
			v = s == 1 ? 0 : -hc;
			return Valence.createExactValence(v);
		}
		return Valence.createValenceError();
	}

}
