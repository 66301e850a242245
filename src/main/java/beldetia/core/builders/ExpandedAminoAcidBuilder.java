package beldetia.core.builders;

/**
 * Builder creating an expanded amino acid from atoms of a molecule.
 *
 * @param <A> the type of the atom references
 * @param <B> the type of the bond references
 */
public interface ExpandedAminoAcidBuilder<A, B> {
}
