package beldetia.core.builders.graphical;

/**
 * Builder creating a document holding structures and graphical objects.
 *
 * @param <A> the type of the atom references
 * @param <B> the type of the bond references
 */
public interface DocumentBuilder<A, B> {
}
