package beldetia.core.builders;

/**
 * Factory creating the structure builders.
 *
 * @param <A> the type of the atom references
 * @param <B> the type of the bond references
 */
public interface StructureBuilderFactory<A, B> {

    /**
     * Creates a molecule builder.
     *
     * @return the new builder
     */
    MoleculeBuilder<A, B> createMoleculeBuilder();

    /**
     * Creates an abbreviation builder.
     *
     * @return the new builder
     */
    AbbreviationBuilder<A, B> createAbbreviationBuilder();

    /**
     * Creates a Markush structure builder.
     *
     * @return the new builder
     */
    MarkushStructureBuilder<A, B> createMarkushStructureBuilder();

    /**
     * Creates a reaction builder.
     *
     * @return the new builder
     */
    ReactionBuilder<A, B> createReactionBuilder();

    /**
     * Creates an amino acid builder.
     *
     * @return the new builder
     */
    AminoAcidBuilder<A, B> createAminoAcidBuilder();
}
