package beldetia.core.builders.graphical;

/**
 * S-group builder that can also build the S-group brackets.
 *
 * @param <A> the type of the atom references
 */
public interface GraphicalSgroupBuilder<A> {

    /**
     * Creates a builder for a bracket of the S-group.
     *
     * @return the graphical object builder of the bracket
     */
    GraphicalObjectBuilder createSgroupBracketBuilder();
}
