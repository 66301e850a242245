/*
 * Declares the atom builder, whose add returns the reference of the new atom, beside an enum of
 * the two reaction stereo values.
 */
package beldetia.core.builders;

/**
 * Builder adding an atom to a molecule.
 *
 * @param <A> the type of the atom references
 */
public interface AtomBuilder<A> {

    /**
     * Reaction stereo of an atom.
     */
    enum ReactionStereo {
        INVERSION,
        RETENTION
    }

    /**
     * Adds the atom to the molecule.
     *
     * @return the reference of the added atom
     */
    A add();
}
