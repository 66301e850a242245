package beldetia.core.structure;

/**
 * Factory creating empty {@link Sequence} instances.
 *
 * @param <M> the type of the structure built from the sequence
 * @param <R> the type of the residues
 */
public interface SequenceFactory<M, R> {

    /**
     * Creates a new, empty sequence.
     *
     * @return the new sequence
     */
    Sequence<M, R> createSequence();
}
