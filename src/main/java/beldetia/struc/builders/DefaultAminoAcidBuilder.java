/*
 * Variant of the abbreviation builder whose group is an AminoAcidSgroup; it adds one-letter and
 * three-letter names to the inherited label and attachment setters. All setters refuse changes
 * once construct has run. construct reuses the inherited build, so atoms and root S-groups are
 * moved exactly as for a plain abbreviation.
 */
package beldetia.struc.builders;

import beldetia.core.builders.AminoAcidBuilder;
import beldetia.struc.MDocument;
import beldetia.struc.sgroup.AminoAcidSgroup;

/**
 * Default builder to create an amino acid ({@link AminoAcidSgroup}).
 * <p>
 * It offers same methods as {@link DefaultAbbreviationBuilder} for amino acid creation.
 * Its additional utilities specially provide means for setting one and three letter
 * names.
 *
 * @see beldetia.struc.sgroup.AminoAcidSgroup
 */
public class DefaultAminoAcidBuilder extends DefaultAbbreviationBuilder implements AminoAcidBuilder<Integer, Integer> {

    public DefaultAminoAcidBuilder() {
        // The implicit super() first creates a SuperatomSgroup, which is replaced here; the casts
        // below rely on this replacement.
        this.group = new AminoAcidSgroup(null, false);
    }

    /**
     * Constructor builds amino acid in a document context.
     *
     * @param document a document the abbreviation to belong to
     */
    public DefaultAminoAcidBuilder(MDocument document) {
        this();
        this.document = document;
    }

    @Override
    public void setLabel(final String label) {
        if (this.isConstructed) {
            throw new IllegalStateException("Amino acid is constructed, it can not be modified.");
        }
        this.group.setSubscript(label);
    }

    public void setOneLetterName(String name) {
        if (this.isConstructed) {
            throw new IllegalStateException("Amino acid is constructed, it can not be modified.");
        }
        ((AminoAcidSgroup) this.group).setOneLetterName(name);
    }

    public void setThreeLetterName(String name) {
        if (this.isConstructed) {
            throw new IllegalStateException("Amino acid is constructed, it can not be modified.");
        }
        ((AminoAcidSgroup) this.group).setThreeLetterName(name);
    }

    /**
     * Constructs the amino acid.
     *
     * <p>It transfers all the atoms of the construction
     * graph to the aminoAcidSgroup and adds the root S-groups of the graph
     * as its child S-groups.
     *
     */
    @Override
    public AminoAcidSgroup construct() {
        if (this.isConstructed) {
            throw new IllegalStateException("The amino acid was constructed already. "
                                            + "It is not possible to construct it again.");
        }
        build();
        this.isConstructed = true;
        // The cast holds because both constructors store an AminoAcidSgroup.
        return (AminoAcidSgroup) this.group;
    }
}
