package beldetia.core.structure;

/**
 * An abbreviation (contracted group) that structure builders can place into a molecule.
 *
 * @param <A> the type of the atom references used by the builders
 */
public interface AbbreviationForBuilder<A> {

    /**
     * Returns the number of attachment points of the abbreviation.
     *
     * @return the attachment point count
     */
    int getAttachmentPointCount();
}
