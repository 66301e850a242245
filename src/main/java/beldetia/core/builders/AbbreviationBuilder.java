package beldetia.core.builders;

/**
 * Builder creating an abbreviation (superatom S-group).
 *
 * @param <A> the type of the atom references
 * @param <B> the type of the bond references
 */
public interface AbbreviationBuilder<A, B> {

    /**
     * Creates an attachment point on the given atom with the first unused order.
     *
     * @param atom the atom carrying the attachment point
     * @return the builder of the leaving group of the attachment point
     */
    LeavingGroupBuilder createAttachment(A atom);

    /**
     * Creates an attachment point with the given order on the given atom.
     *
     * @param atom the atom carrying the attachment point
     * @param order the order of the attachment point
     * @return the builder of the leaving group of the attachment point
     */
    LeavingGroupBuilder createAttachment(A atom, int order);
}
