package beldetia.core.structure;

/**
 * Marker for a reaction produced by the reaction builder.
 */
public interface ReactionForBuilder {
}
