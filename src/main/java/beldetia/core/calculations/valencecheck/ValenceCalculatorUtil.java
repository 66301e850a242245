/*
 * Computes the free valence of an atom from an AtomInfo. calculateFreeValence sends atoms with
 * aromatic bonds and no set valence to LocalAromaticValenceCalculator. For the other atoms it
 * takes the set valence, or the usual valences that usualValences derives from ChemConst.getColumn
 * and the charge. It then adds up the electrons the atom already uses and returns what the
 * smallest fitting valence leaves. AtomInfo carries the atom's counts, and the molecule view it
 * holds answers the radical and attachment point questions.
 */
package beldetia.core.calculations.valencecheck;

import beldetia.core.ChemConst;
import beldetia.struc.BondType;

/**
 * Valence calculation over the atoms of a {@link MoleculeWithValence}. It has static methods
 * only, so the constructor is private.
 */
public final class ValenceCalculatorUtil {

	private static final int SINGLE = BondType.SINGLE.ordinal();
	private static final int DOUBLE = BondType.DOUBLE.ordinal();
	private static final int TRIPLE = BondType.TRIPLE.ordinal();
	private static final int AROMATIC = BondType.AROMATIC.ordinal();

	private ValenceCalculatorUtil() {
	}

	/**
	 * Whether the atomic number is a special (query, pseudo, R-group ...) atom: 128 to 138.
	 */
	public static boolean isSpecialAtom(int atno) {
		return atno >= 128 && atno <= 138;
	}

	/**
	 * The free valence of the atom: the number of hydrogens it takes beside the implicit
	 * hydrogens of aim, negative when it carries too many, or a valence error. An atom with
	 * aromatic bonds is checked by LocalAromaticValenceCalculator unless its valence is given;
	 * the others are checked against the given valence or, without it, the usual valences of
	 * the element with the charge.
	 *
	 * @param aim
	 *            the information about the checked atom, which must not be special
	 * @param valence
	 *            the valence set for the atom, or -1
	 * @param options
	 *            the valence check options
	 */
	static <A> Valence calculateFreeValence(AtomInfo<A> aim, int valence,
			ValenceCheckOptions options) {
		if (valence < 0 && aim.getBonds()[AROMATIC] > 0) {
			return LocalAromaticValenceCalculator.freeValenceElectronCountForAtom(aim, options);
		}
		// A set valence is the only candidate, so a carbon set to valence 3 with four single bonds
		// gets an error.
		int[] valences = valence < 0 ? usualValences(aim, options) : new int[] { valence };
		if (valences == null) {
			// transition metals, noble gases: not checked, no implicit hydrogens
			return Valence.createExactValence(0);
		}
		A atom = aim.getAtom();
		// Example: the middle carbon of ethanol has two single bonds and no implicit hydrogens,
		// radical or free attachment point. It uses 2 and takes valence 4, leaving 2.
		int used = aim.getElectronCountInBondsWithAromatic()
				+ aim.getMol().getRadicalCount(atom)
				+ aim.getMol().getFreeAttachmentPoints(atom);
		// the smallest valence that covers what the atom already uses
		for (int v : valences) {
			// The valences are in increasing order, so the first that fits is the smallest: sulfur
			// with three single bonds uses 3, skips 2 and gets 4 - 3 = 1.
			if (v >= used) {
				return Valence.createExactValence(v - used);
			}
		}
		return Valence.createValenceError();
	}

	/**
	 * The usual valences of the atom in increasing order, from its group and its charge (a
	 * charged atom takes the valences of the atom its electron count matches: N+ like C, O- like
	 * F); an empty array when it has none, null for elements that are not checked.
	 */
	private static <A> int[] usualValences(AtomInfo<A> aim, ValenceCheckOptions options) {
		int atno = aim.getAtno();
		int charge = aim.getCharge();
		int column = ChemConst.getColumn(atno);
		if (atno == 1) {
			int e = 1 - charge;
			// Neutral hydrogen gives e = 1 and valence 1. H+ gives e = 0 and H- gives e = 2, both
			// with valence 0. Other charges give no valence.
			return e < 0 || e > 2 ? new int[0] : new int[] { Math.min(e, 2 - e) };
		}
		if (column == 1 || column == 2) {
			// Examples: neutral magnesium gives {2}, Na+ gives {0}, and Na2+ gives e = -1 and so
			// no valence.
			int e = column - charge;
			return e < 0 ? new int[0] : new int[] { e };
		}
		// Covers groups 3 to 12, the noble gases and the 0 that getColumn gives for special or
		// unknown numbers.
		if (column < 13 || column > 17) {
			return null;
		}
		// e is the outer electron count: nitrogen has 5, N+ has 4 and so valence {4}, O- has 7 and
		// so valence {1}.
		int e = column - 10 - charge;
		if (e < 0 || e > 8) {
			return new int[0];
		}
		if (e <= 4) {
			return new int[] { e };
		}
		// Requires options.isTraditionalNitrogensAllowed(); a neutral nitrogen with a
		// double-bonded oxygen then accepts 3 or 5 instead of only 3.
		if (atno == 7 && charge == 0 && aim.getDoubleBondOxygen() > 0
				&& options.isTraditionalNitrogensAllowed()) {
			return new int[] { 3, 5 };
		}
		// e == 8 comes from a charged atom such as Cl-, which gets valence {0}.
		if (atno <= 10 || e == 8) {
			// the second period has no expanded valences
			return new int[] { 8 - e };
		}
		// 3 and 5, or 2, 4 and 6, or 1, 3, 5 and 7
		int[] valences = new int[e - 3];
		for (int i = 0; i < valences.length; i++) {
			// For phosphorus e = 5, so the array has 2 slots, holding 3 and 5.
			valences[i] = 8 - e + 2 * i;
		}
		return valences;
	}

	/**
	 * What the valence calculations need to know about an atom.
	 *
	 * @param <A>
	 *            the atom reference type
	 */
	public static final class AtomInfo<A> {

		private final MoleculeWithValence<A> mol;
		private final A atom;
		private final int atno;
		private final int charge;
		/**
		 * The array is kept as given, not copied, so later changes to the caller's array show
		 * here.
		 */
		private final int[] bonds;
		private final int implicitHCount;
		private final int doubleBondOxygen;
		/**
		 * MolAtomValence passes the bond count of the atom here.
		 */
		private final int ligandCount;

		/**
		 * @param bonds
		 *            the bond counts of the atom indexed by BondType ordinal
		 * @param implicitHCount
		 *            the implicit hydrogens the atom already has
		 * @param doubleBondOxygen
		 *            the number of oxygens double bonded to the atom
		 */
		AtomInfo(MoleculeWithValence<A> mol, A atom, int atno, int charge, int[] bonds,
				int implicitHCount, int doubleBondOxygen, int ligandCount) {
			this.mol = mol;
			this.atom = atom;
			this.atno = atno;
			this.charge = charge;
			this.bonds = bonds;
			this.implicitHCount = implicitHCount;
			this.doubleBondOxygen = doubleBondOxygen;
			this.ligandCount = ligandCount;
		}

		public MoleculeWithValence<A> getMol() {
			return mol;
		}

		public A getAtom() {
			return atom;
		}

		public int getAtno() {
			return atno;
		}

		public int getCharge() {
			return charge;
		}

		/**
		 * The number of bonds of each type, indexed by BondType ordinal.
		 */
		public int[] getBonds() {
			return bonds;
		}

		/**
		 * The implicit hydrogens the atom already has.
		 */
		public int getImplicitHCount() {
			return implicitHCount;
		}

		public int getDoubleBondOxygen() {
			return doubleBondOxygen;
		}

		public int getLigandCount() {
			return ligandCount;
		}

		/**
		 * The electrons the atom shares in bonds, an aromatic bond counting 1.5 (the sum rounded
		 * down), with one for each of its implicit hydrogens.
		 */
		public int getElectronCountInBondsWithAromatic() {
			// Example: two aromatic bonds and one single bond give 6 + 2 = 8 halves, or 4
			// electrons; three aromatic bonds give 9 halves, rounded down to 4.
			int halves = 2 * bonds[SINGLE] + 4 * bonds[DOUBLE] + 6 * bonds[TRIPLE]
					+ 3 * bonds[AROMATIC];
			return halves / 2 + implicitHCount;
		}
	}
}
