package beldetia.core.builders;

/**
 * Builder creating an expanded abbreviation from atoms of a molecule.
 *
 * @param <A> the type of the atom references
 * @param <B> the type of the bond references
 */
public interface ExpandedAbbreviationBuilder<A, B> {
}
