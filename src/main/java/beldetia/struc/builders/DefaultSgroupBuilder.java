/*
 * Builds one sgroup of a molecule in stages. The constructor creates an empty sgroup of the
 * requested type through SgroupFactory. Setters then fill it in: atoms, label, connectivity,
 * multiplier, flip, central atom and crossing bonds. add() checks the group, links it into the
 * molecule's sgroup hierarchy, draws brackets if there are none, registers it and locks the
 * builder. Every setter except the two crossing-bond ones throws IllegalStateException once add()
 * has succeeded.
 */
package beldetia.struc.builders;

import beldetia.core.builders.SgroupBuilder;
import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.Molecule;
import beldetia.struc.MoleculeGraph;
import beldetia.struc.Sgroup;
import beldetia.struc.SgroupFactory;
import beldetia.struc.SgroupType;
import beldetia.struc.sgroup.MulticenterSgroup;
import beldetia.struc.sgroup.MultipleSgroup;
import beldetia.struc.sgroup.RepeatingUnitSgroup;
import beldetia.struc.sgroup.SgroupBracketGenerator;

/**
 * Default implementation for SgroupBuilder
 * 
 */
public class DefaultSgroupBuilder implements SgroupBuilder<Integer> {

	private final transient Molecule molecule;
	protected transient Sgroup sgroup;
	/**
	 * Set only at the end of a successful add(), so a call to add() that fails its checks leaves
	 * the builder open to further changes.
	 */
	protected transient boolean added = false;

	/**
	 * Creates builder for non-attached data, non-superatom types
	 * 
	 * @param molecule
	 *            Molecule
	 * @param type
	 *            Sgroup type
	 */
	public DefaultSgroupBuilder(final Molecule molecule, final SgroupType type) {
		this.molecule = molecule;
		// Superatom and data types are rejected before the factory call, so no sgroup is created
		// for them.
		switch (type) {
			case SUPERATOM:
				throw new IllegalArgumentException(
						"Invalid type, use DefaultExpandedBuilder instead.");
			case DATA:
				throw new IllegalArgumentException(
						"Invalid type, use DefaultAttachedDataBuilder instead.");
			default:
		}
		this.sgroup = SgroupFactory.createSgroup(molecule, type);
	}

	@Override
	public void addAtom(final Integer atomIndex) {
		if (added) {
			throw new IllegalStateException("The sgroup was added to the molecule"
					+ "already. It is not possible to change it.");
		}
		final MolAtom atom = molecule.getAtom(atomIndex);
		// A negative index means the atom is not yet a member, so adding the same atom index twice
		// stores it only once.
		final int atomIdx = sgroup.indexOf(atom);
		if (atomIdx < 0) {
			sgroup.add(atom);
		}
	}

	public void setLabel(final String label) {
		if (added) {
			throw new IllegalStateException("The sgroup was added to the molecule"
					+ "already. It is not possible to change it.");
		}
		sgroup.setSubscript(label);
	}

	public void add() {
		if (added) {
			throw new IllegalStateException("The sgroup was added to the molecule"
					+ "molecule. It is not possible to add it again.");
		}
		// An empty group is refused before it is embedded or registered.
		if (sgroup.getAtomCount() == 0) {
			throw new IllegalStateException("The s-group contains no atoms");
		}
		// The check fails only when exactly one of head and tail crossing bonds is set. Both unset
		// or both set passes, and so does any type other than a repeating unit.
		if (testHeadTailCrossingBonds()) {
			throw new IllegalStateException("The RepeatingUnitSgroup should have both "
					+ "head and tail crossing bonds");
		}
		// The parent and children are linked before addSgroup, and the brackets are generated
		// after that.
		SgroupEmbedder.embedGroup(molecule, sgroup);
		// Brackets that are already present are kept; generation happens only when the group has
		// none.
		if (sgroup.getBracketCount() == 0) {
			SgroupBracketGenerator.generateBracketCoords(sgroup, 1);
		}
		molecule.addSgroup(sgroup, true);
		added = true;
	}

	private boolean testHeadTailCrossingBonds() {
		if (sgroup instanceof RepeatingUnitSgroup) {
			final RepeatingUnitSgroup rusg = (RepeatingUnitSgroup) sgroup;
			if ((rusg.getHeadCrossingBonds() == null) 
					^ (rusg.getTailCrossingBonds() == null)) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}
	
	public void setConnectivity(final Connectivity connectivity) {
		if (added) {
			throw new IllegalStateException("The sgroup was added to the molecule"
					+ "already. It is not possible to change it.");
		}
		// Maps the enum to integer codes: HEAD_TO_HEAD is 1, HEAD_TO_TAIL is 2, UNKNOWN is 0.
		switch (connectivity) {
			case HEAD_TO_HEAD:
				sgroup.setConnectivity(1);
				break;
			case HEAD_TO_TAIL:
				sgroup.setConnectivity(2);
				break;
			case UNKNOWN:
				sgroup.setConnectivity(0);
				break;
			default:
				throw new UnsupportedOperationException(
						"This type of Connectivity is not allowed, " + connectivity);
		}
	}

	/**
	 * Returns false and changes nothing unless the sgroup is a MultipleSgroup.
	 */
	public boolean setRepeatCount(final int repeatCount) {
		if (added) {
			throw new IllegalStateException("The sgroup was added to the molecule"
					+ "already. It is not possible to change it.");
		}
		if (sgroup instanceof MultipleSgroup) {
			((MultipleSgroup) sgroup).setMultiplier(repeatCount);
			return true;
		}
		return false;
	}

	/**
	 * Returns false and changes nothing unless the sgroup is a RepeatingUnitSgroup.
	 */
	public boolean setFlipped(final boolean flipped) {
		if (added) {
			throw new IllegalStateException("The sgroup was added to the molecule"
					+ "already. It is not possible to change it.");
		}
		if (sgroup instanceof RepeatingUnitSgroup) {
			((RepeatingUnitSgroup) sgroup).setFlipped(flipped);
			return true;
		}
		return false;
	}

	@Override
	public DefaultAttachedDataBuilder createAttachedDataBuilder() {
		if (added) {
			throw new IllegalStateException("The sgroup was added to the molecule"
					+ "already. It is not possible to change it.");
		}
		return new DefaultAttachedDataBuilder(molecule, sgroup);
	}
	
	@Override
	public Integer setCentralAtom(final Integer centralAtomIndex) {
		if (added) {
			throw new IllegalStateException("The sgroup was added to the molecule"
					+ "already. It is not possible to change it.");
		}
		if (! (sgroup instanceof MulticenterSgroup)) {
			throw new IllegalStateException("The type of the sgroup is"
					+ " not a multicenter.");
		}
		Integer centralAtomId = 0;
		// A null index makes the sgroup add its own central atom, and that atom's index is then
		// looked up in the molecule. Otherwise the given atom is used and its index is returned
		// unchanged.
		if (centralAtomIndex == null) {
			((MulticenterSgroup) sgroup).addCentralAtom();
			centralAtomId = molecule.indexOf(
					((MulticenterSgroup) sgroup).getCentralAtom());
		} else {
			((MulticenterSgroup) sgroup).setCentralAtom(
					molecule.getAtom(centralAtomIndex));
			centralAtomId = centralAtomIndex;
		}
		return centralAtomId;
	}
	
	/**
	 * Returns false for sgroups that are not repeating units, otherwise the result of the
	 * validation below.
	 */
	public boolean setHeadCrossingBonds(final int[] bondIndices) {
		if (sgroup instanceof RepeatingUnitSgroup) {
			return setHeadOrTailCrossingBonds(bondIndices, true);
		}
		return false;
	}

	public boolean setTailCrossingBonds(final int[] bondIndices) {
		if (sgroup instanceof RepeatingUnitSgroup) {
			return setHeadOrTailCrossingBonds(bondIndices, false);
		}
		return false;
	}

	/**
	 * A null array stores null for head or tail and returns true. Otherwise it needs exactly two
	 * distinct indices in [0, bondCount) whose bonds both cross the group. For example, {3, 3}
	 * returns false and leaves the stored bonds unchanged.
	 */
	private boolean setHeadOrTailCrossingBonds(final int[] bondIndices, final boolean head) {
		final RepeatingUnitSgroup rusgroup = (RepeatingUnitSgroup) sgroup;

		MolBond[] crossBonds = null;
		if (bondIndices != null) {
			if (bondIndices.length != 2) {
				return false;
			}
			crossBonds = new MolBond[2];
			// bonds must be different
			if (bondIndices[0] == bondIndices[1]) {
				return false;
			}
			for (int i = 0; i < bondIndices.length; i++) {
				// check the bondIndices in order to avoid exceptions.
				if (bondIndices[i] < 0 || bondIndices[i] >= molecule.getBondCount()) {
					return false;
				}
				crossBonds[i] = molecule.getBond(bondIndices[i]);
			}
			if (! areCrossingBonds(crossBonds)) {
				return false;
			}
		}
		
		if (head) {
			rusgroup.setHeadCrossingBonds(crossBonds);
		} else {
			rusgroup.setTailCrossingBonds(crossBonds);
		}

		return true;
	}
	
	/*
	 * Each bond must be a crossing bond of the sgroup, that is,
	 * the sgroup contains exactly one of the bond atoms.
	 */
	private boolean areCrossingBonds(final MolBond[] crossBonds) {		
		final MoleculeGraph mol = sgroup.getSgroupGraph();
		for (MolBond b : crossBonds) {
			final MolAtom a1 = b.getAtom1();
			final MolAtom a2 = b.getAtom2();
			// Each bond must have exactly one end inside the sgroup graph. A bond with both ends
			// inside, or neither, fails.
			if (! (mol.contains(a1) ^ mol.contains(a2))) {
				return false;
			}
		}
		return true;
	}
}
