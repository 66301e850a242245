package beldetia.core.builders.graphical;

/**
 * Abbreviation atom builder with graphical (document) properties.
 *
 * @param <A> the type of the atom references
 */
public interface GraphicalAbbreviationAtomBuilder<A> {
}
