/*
 * Declares the reaction builder. createComponentBuilder gives a molecule builder for each
 * reactant, product or agent, and the arrow type enum sits beside it.
 */
package beldetia.core.builders;

/**
 * Builder creating a reaction.
 *
 * @param <A> the type of the atom references
 * @param <B> the type of the bond references
 */
public interface ReactionBuilder<A, B> {

    /**
     * Role of a reaction component.
     */
    enum ComponentType {
        REACTANT,
        PRODUCT,
        AGENT
    }

    /**
     * Type of the reaction arrow; the name is passed to the reaction.
     */
    enum ReactionType {
        /**
         * The constant's name is what reaches the reaction, so renaming a constant changes what
         * the reaction receives.
         */
        DEFAULT,
        RESONANCE,
        RETROSYNTHETIC,
        EQUILIBRIUM
    }

    /**
     * Creates a builder for a new component of the given type.
     *
     * @param componentType the component type
     * @return the component builder
     */
    MoleculeBuilder<A, B> createComponentBuilder(ComponentType componentType);
}
