package beldetia.core.builders;

/**
 * Builder adding a bond to a molecule.
 *
 * @param <B> the type of the bond references
 */
public interface BondBuilder<B> {

    /**
     * Adds the bond to the molecule.
     *
     * @return the reference of the added bond
     */
    B add();
}
