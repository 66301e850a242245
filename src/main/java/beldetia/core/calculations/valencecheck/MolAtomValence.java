/*
 * Adapts the MolAtom graph to MoleculeWithValence and derives an atom's implicit hydrogen count
 * from it. implicitHcount counts the atom's bonds by type through the MOLECULE view. It packs
 * those counts with the charge, the hydrogens and the double-bonded oxygens into an AtomInfo and
 * hands that to ValenceCalculatorUtil.calculateFreeValence. That method calls back into the same
 * view for radicals and free attachment points. The free valence it returns becomes the hydrogen
 * count, or -1 on a valence error.
 */
package beldetia.core.calculations.valencecheck;

import beldetia.struc.BondType;
import beldetia.struc.MolAtom;
import beldetia.struc.Molecule;
import beldetia.struc.Sgroup;
import beldetia.struc.sgroup.AttachmentPoint;
import beldetia.struc.sgroup.SuperatomSgroup;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The valence check of the atoms of a molecule graph ({@link MolAtom}). The ligands of an atom
 * are the atoms at the other end of its bonds, in the order of the bonds; a bond type that is
 * no BondType (such as 32) counts as single.
 */
public final class MolAtomValence implements MoleculeWithValence<MolAtom> {

	/**
	 * Reads the molecule graph through the bonds of its atoms, which the graph keeps in step.
	 */
	private static final MolAtomValence MOLECULE = new MolAtomValence();

	/**
	 * These ordinals bound the raw bond types that getLigandBondType maps to a BondType.
	 */
	private static final int SINGLE = BondType.SINGLE.ordinal();
	private static final int AROMATIC = BondType.AROMATIC.ordinal();

	private MolAtomValence() {
	}

	/**
	 * Checks the valence of the atom from its element, charge, radical, bonds and free
	 * attachment points.
	 *
	 * @param atom
	 *            the checked atom
	 * @param implicitHcount
	 *            the implicit hydrogen count set for the atom, or -1
	 * @param valence
	 *            the valence set for the atom, or -1
	 * @param checkedHcount
	 *            the implicit hydrogen count of the last check, which an atom with aromatic
	 *            bonds keeps when neither count nor valence is set
	 * @return the implicit hydrogen count of the atom (the given one when it is set, 0 for a
	 *         special atom), or -1 when its valence is wrong
	 */
	public static int implicitHcount(MolAtom atom, int implicitHcount, int valence, int checkedHcount) {
		int atno = atom.getAtno();
		// Special atoms are not checked: a set count is returned as it is, and -1 becomes 0.
		if (ValenceCalculatorUtil.isSpecialAtom(atno)) {
			return Math.max(implicitHcount, 0);
		}
		int[] bonds = new int[BondType.values().length];
		int doubleBondOxygen = 0;
		for (int i = 0, n = atom.getBondCount(); i < n; i++) {
			BondType type = MOLECULE.getLigandBondType(atom, i);
			bonds[type.ordinal()]++;
			// Double-bonded oxygens are counted for the neutral nitrogen case that allows valences
			// 3 and 5.
			if (type == BondType.DOUBLE && atom.getLigand(i).getAtno() == 8) {
				doubleBondOxygen++;
			}
		}
		// Only an aromatic atom with neither count nor valence set keeps checkedHcount. Those
		// hydrogens enter AtomInfo as already present and are added back to the free valence. So
		// an aromatic atom that kept 1 hydrogen and gets a free valence of 0 returns 1.
		int kept = implicitHcount < 0 && valence < 0 && bonds[AROMATIC] > 0 ? checkedHcount : 0;
		int hc = implicitHcount >= 0 ? implicitHcount : kept;
		ValenceCalculatorUtil.AtomInfo<MolAtom> aim = new ValenceCalculatorUtil.AtomInfo<MolAtom>(
				MOLECULE, atom, atno, atom.getCharge(), bonds, hc, doubleBondOxygen,
				atom.getBondCount());
		Valence v = ValenceCalculatorUtil.calculateFreeValence(aim, valence,
				ValenceCheckOptions.DEFAULT);
		// Example: a neutral carbon with five single bonds has the usual valence 4 but uses 5, so
		// no valence fits and -1 is returned.
		if (v.isError() || kept + v.getValue() < 0) {
			return -1;
		}
		// A set count is returned unchanged once the check passes.
		return implicitHcount >= 0 ? implicitHcount : kept + v.getValue();
	}

	@Override
	public int getFreeAttachmentPoints(MolAtom atom) {
		// The groups of the parent molecule are searched along with the atom's attach parent
		// group.
		List<Sgroup> sgroups = new ArrayList<Sgroup>();
		if (atom.getParent() instanceof Molecule) {
			sgroups.addAll(Arrays.asList(((Molecule) atom.getParent()).getSgroupArray()));
		}
		// a group its molecule does not hold, such as one just built, still counts
		if (!sgroups.contains(atom.getAttachParentSgroup())) {
			// A null attach parent group is also added, but it is skipped below because null is no
			// SuperatomSgroup.
			sgroups.add(atom.getAttachParentSgroup());
		}
		int free = 0;
		for (Sgroup sgroup : sgroups) {
			if (!(sgroup instanceof SuperatomSgroup) || sgroup.indexOf(atom) < 0) {
				continue;
			}
			for (AttachmentPoint ap : ((SuperatomSgroup) sgroup).getAttachmentPoints()) {
				// A point counts as free when it sits on this atom and has no bond.
				if (ap.getAtom() == atom && ap.getBond() == null) {
					free++;
				}
			}
		}
		return free;
	}

	@Override
	public int getLigandAtno(MolAtom atom, int i) {
		return atom.getLigand(i).getAtno();
	}

	@Override
	public BondType getLigandBondType(MolAtom atom, int i) {
		int type = atom.getBond(i).getType();
		// A raw type inside the ordinal range maps by ordinal; for example, the value of
		// BondType.DOUBLE.ordinal() gives DOUBLE.
		return type >= SINGLE && type <= AROMATIC ? BondType.values()[type] : BondType.SINGLE;
	}

	/**
	 * 1 for a radical of code 1, 2 for the pairs of codes 6 (singlet) and 10 (triplet).
	 */
	@Override
	public int getRadicalCount(MolAtom atom) {
		switch (atom.getRadical()) {
		case 1:
			return 1;
		case 6:
		case 10:
			return 2;
		default:
			return 0;
		}
	}
}
