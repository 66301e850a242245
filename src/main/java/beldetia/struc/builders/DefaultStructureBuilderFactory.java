/*
 * Factory that returns a new default builder on each call, one for each kind of structure:
 * molecule, abbreviation, Markush structure, reaction and amino acid. It keeps no state, so
 * builders it returns share nothing through it.
 */
package beldetia.struc.builders;

import beldetia.core.builders.StructureBuilderFactory;

/**
 * Default implementation of StructureBuilderFactory interface
 * 
 */
public class DefaultStructureBuilderFactory implements StructureBuilderFactory<Integer, Integer> {

	@Override
	public DefaultMoleculeBuilder createMoleculeBuilder() {
		return new DefaultMoleculeBuilder();
	}

	@Override
	public DefaultAbbreviationBuilder createAbbreviationBuilder() {
		return new DefaultAbbreviationBuilder();
	}

	@Override
	public DefaultMarkushStructureBuilder createMarkushStructureBuilder() {
		return new DefaultMarkushStructureBuilder();
	}

	@Override
	public DefaultReactionBuilder createReactionBuilder() {
		return new DefaultReactionBuilder();
	}

	@Override
	public DefaultAminoAcidBuilder createAminoAcidBuilder() {
		return new DefaultAminoAcidBuilder();
	}

}
