package beldetia.core.builders;

/**
 * Builder adding an abbreviation (superatom) atom to a molecule.
 *
 * @param <A> the type of the atom references
 */
public interface AbbreviationAtomBuilder<A> {

    /**
     * Adds the abbreviation atom to the molecule.
     *
     * @return the reference of the added atom
     */
    A add();

    /**
     * Sets the 2D coordinates of the abbreviation atom.
     *
     * @param x the x coordinate
     * @param y the y coordinate
     */
    void setCoordinates(double x, double y);
}
