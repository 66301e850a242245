/*
 * Declares the graphical bond builder with the three display modes of a bond.
 */
package beldetia.core.builders.graphical;

/**
 * Bond builder with graphical (document) properties.
 *
 * @param <B> the type of the bond references
 */
public interface GraphicalBondBuilder<B> {

    /**
     * Display mode of a bond.
     */
    enum DisplayMode {
        PLAIN,
        BOLD,
        HASHED
    }
}
