package beldetia.core.builders.graphical;

/**
 * Atom builder with graphical (document) properties.
 *
 * @param <A> the type of the atom references
 */
public interface GraphicalAtomBuilder<A> {
}
