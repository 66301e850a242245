/*
 * Declares the S-group builder. Atoms join the group one at a time through addAtom, and
 * createAttachedDataBuilder adds data to the group. setCentralAtom either takes the given central
 * atom or, for null, creates one, and in both cases returns its reference. The Connectivity enum
 * describes repeating units.
 */
package beldetia.core.builders;

/**
 * Builder adding an S-group to a molecule.
 *
 * @param <A> the type of the atom references
 */
public interface SgroupBuilder<A> {

    /**
     * Connectivity of a repeating unit.
     */
    enum Connectivity {
        HEAD_TO_HEAD,
        HEAD_TO_TAIL,
        UNKNOWN
    }

    /**
     * Adds an atom to the S-group.
     *
     * @param atom the atom
     */
    void addAtom(A atom);

    /**
     * Creates a builder for data attached to the S-group.
     *
     * @return the attached data builder
     */
    AttachedDataBuilder<A> createAttachedDataBuilder();

    /**
     * Sets (or, for null, creates) the central atom of a multicenter S-group.
     *
     * @param centralAtom the central atom or null
     * @return the reference of the central atom
     */
    A setCentralAtom(A centralAtom);
}
