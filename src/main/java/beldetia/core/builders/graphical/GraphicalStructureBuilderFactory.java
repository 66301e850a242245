package beldetia.core.builders.graphical;

/**
 * Factory creating builders that work in a document context.
 *
 * @param <A> the type of the atom references
 * @param <B> the type of the bond references
 */
public interface GraphicalStructureBuilderFactory<A, B> {

    /**
     * Creates a document builder.
     *
     * @return the new builder
     */
    DocumentBuilder<A, B> createDocumentBuilder();
}
