package beldetia.core.builders;

import beldetia.core.structure.MoleculeForBuilder;

/**
 * Builder creating a Markush (R-group) structure.
 *
 * @param <A> the type of the atom references
 * @param <B> the type of the bond references
 */
public interface MarkushStructureBuilder<A, B> {

    /**
     * Constructs the Markush structure.
     *
     * @return the constructed structure
     */
    MoleculeForBuilder construct();

    /**
     * Creates a builder for a new member of the R-group with the given id.
     *
     * @param rgId the R-group id
     * @return the builder of the R-group member
     */
    MoleculeBuilder<A, B> createRgroupMemberBuilder(int rgId);
}
