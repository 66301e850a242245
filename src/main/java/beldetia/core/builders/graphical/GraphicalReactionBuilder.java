package beldetia.core.builders.graphical;

/**
 * Reaction builder that can also build the reaction arrow.
 *
 * @param <A> the type of the atom references
 * @param <B> the type of the bond references
 */
public interface GraphicalReactionBuilder<A, B> {

    /**
     * Creates a builder for the reaction arrow.
     *
     * @return the graphical object builder of the arrow
     */
    GraphicalObjectBuilder createGraphicalBuilder();
}
