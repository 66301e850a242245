package beldetia.core.builders;

import beldetia.core.structure.AbbreviationForBuilder;
import beldetia.core.structure.MoleculeForBuilder;
import beldetia.struc.BondType;
import beldetia.struc.SgroupType;

/**
 * Builder creating a molecule.
 *
 * @param <A> the type of the atom references
 * @param <B> the type of the bond references
 */
public interface MoleculeBuilder<A, B> {

    /**
     * Creates a builder for a new atom.
     *
     * @return the atom builder
     */
    AtomBuilder<A> createAtomBuilder();

    /**
     * Creates a builder for a bond between two atoms.
     *
     * @param atom1 the first atom
     * @param atom2 the second atom
     * @return the bond builder
     */
    BondBuilder<B> createBondBuilder(A atom1, A atom2);

    /**
     * Creates a builder for a bond between an atom and an abbreviation atom.
     *
     * @param atom1 the first atom
     * @param atom2 the second atom
     * @param order the attachment point order used on the abbreviation end
     * @return the bond builder
     */
    BondBuilder<B> createBondBuilder(A atom1, A atom2, int order);

    /**
     * Creates a builder for a bond between two abbreviation atoms.
     *
     * @param atom1 the first abbreviation atom
     * @param connection1 the attachment point order on the first atom
     * @param atom2 the second abbreviation atom
     * @param connection2 the attachment point order on the second atom
     * @return the bond builder
     */
    BondBuilder<B> createBondBuilder(A atom1, int connection1, A atom2, int connection2);

    /**
     * Creates a builder adding the given abbreviation as a contracted atom.
     *
     * @param abbreviation the abbreviation
     * @return the abbreviation atom builder
     */
    AbbreviationAtomBuilder<A> createAbbrevAtomBuilder(AbbreviationForBuilder<A> abbreviation);

    /**
     * Creates a builder for an S-group of the given type.
     *
     * @param sgroupType the S-group type
     * @return the S-group builder
     */
    SgroupBuilder<A> createSgroupBuilder(SgroupType sgroupType);

    /**
     * Creates a builder for an expanded abbreviation.
     *
     * @return the expanded abbreviation builder
     */
    ExpandedAbbreviationBuilder<A, B> createExpandedAbbreviationBuilder();

    /**
     * Creates a builder for an expanded amino acid.
     *
     * @return the expanded amino acid builder
     */
    ExpandedAminoAcidBuilder<A, B> createExpandedAminoAcidBuilder();

    /**
     * Moves the shared atom to position {@code order} among the ligands of the ligand atom.
     *
     * @param ligand the atom whose ligands are reordered
     * @param order the new position of the shared atom among those ligands
     * @param shared the atom to move, bonded to the ligand atom
     */
    void setLigandOrder(A ligand, int order, A shared);

    /**
     * Adds an R-group attachment point to the given atom.
     *
     * @param mainAtom the atom
     * @param attachOrder the attachment order
     * @param attachedBondType the type of the attachment bond
     */
    void addRgroupAttachmentPoint(A mainAtom, int attachOrder, BondType attachedBondType);

    /**
     * Constructs the molecule.
     *
     * @return the constructed molecule
     */
    MoleculeForBuilder construct();
}
