package beldetia.core.builders;

/**
 * Builder creating an amino acid (amino acid S-group).
 *
 * @param <A> the type of the atom references
 * @param <B> the type of the bond references
 */
public interface AminoAcidBuilder<A, B> {
}
