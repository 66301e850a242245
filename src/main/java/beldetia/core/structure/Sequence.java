package beldetia.core.structure;

/**
 * A sequence of residues (for example amino acids) assembled into one structure.
 *
 * @param <M> the type of the structure built from the sequence
 * @param <R> the type of the residues
 */
public interface Sequence<M, R> {

    /**
     * Appends a residue to the end of the sequence.
     *
     * @param residue the residue to add
     */
    void add(R residue);

    /**
     * Returns the structure built from the residues added so far.
     *
     * @return the structure of the sequence
     */
    M getStructure();
}
