/*
 * Base class for atom-like builders. It holds the target graph, the atom being edited, a
 * constructed flag and the dimension implied by the coordinates. Every setter first calls
 * checkConstructed, so once a subclass sets isConstructed when it inserts the atom, every further
 * change throws IllegalStateException. The coordinate setters also check the graph's current
 * dimension, so a dimensionless graph that already has atoms never receives coordinates.
 */
package beldetia.struc.builders;

import beldetia.core.builders.AtomicObjectBuilder;
import beldetia.struc.AtomPropertyType;
import beldetia.struc.MolAtom;
import beldetia.struc.MoleculeGraph;

/**
 * Provides default methods for atomic objects.
 */
class DefaultAtomicObjectBuilder implements AtomicObjectBuilder {

    /**
     * Graph or molecule the atom will belong to.
     */
    protected transient MoleculeGraph molecule;

    /**
     * The atom to modify.
     */
    protected transient MolAtom atom;

    /**
     * Identifies the atom was already constructed or not.
     */
    protected transient boolean isConstructed = false;

    /**
     * Dimension of the object: 0 (no dimension, the default), 2 or 3.
     */
    protected transient int dimension = 0;

    /**
     * Constructed message text.
     */
    protected transient String constructedMessage = "The atom was added to the "
                                                    + "molecule"
                                                    + "already. It is not "
                                                    + "possible to change it.";

    /**
     * The guard used by every setter; the message comes from constructedMessage, which subclasses
     * can replace.
     */
    protected void checkConstructed() {
        if (this.isConstructed) {
            throw new IllegalStateException(constructedMessage);
        }
    }

    public void setCharge(final int charge) {
        this.checkConstructed();
        this.atom.setCharge(charge);
    }

    public void setRadical(AtomPropertyType.Radical radical) {
        this.checkConstructed();
        // Each radical kind maps to a fixed integer that is passed to MolAtom; unlisted values
        // throw.
        switch (radical) {
            case RAD1:
                this.atom.setRadical(1);
                break;
            case RAD2_SINGLET:
                this.atom.setRadical(6);
                break;
            case RAD2_TRIPLET:
                this.atom.setRadical(10);
                break;
            default:
                throw new IllegalArgumentException("Unkown radical type.");
        }
    }

    public void setAtomicNumber(final int atomicNumber) {
        this.checkConstructed();
        this.atom.setAtno(atomicNumber);
    }

    public void setCoordinates(final double x, final double y) throws InconsistentMoleculeException {
        this.checkConstructed();
        // An empty graph with dimension 0 may receive coordinates; only a graph that already holds
        // dimensionless atoms refuses them.
        if (this.molecule.getDim() == 0 && this.molecule.getAtomCount() > 0) {
            throw new InconsistentMoleculeException("The molecule has atoms with "
                                                    + "no dimensions set, thus it is declared as molecule without dimensions.");
        }
        this.atom.setXY(x, y);
        // This keeps an earlier 3 from being lowered by a later 2D call.
        if (this.dimension == 0) {
            this.dimension = 2;
        }
    }

    public void setCoordinates(final double x, final double y, final double z) throws InconsistentMoleculeException {
        this.checkConstructed();
        if (this.molecule.getDim() == 0 && this.molecule.getAtomCount() > 0) {
            throw new InconsistentMoleculeException("The molecule has atoms with "
                                                    + "no dimensions set, thus it is declared as molecule without dimensions.");
        }
        // A 2D graph must pass DimensionChecker to become 3D. The check happens here even though
        // the graph's dimension only changes when the subclass adds the atom.
        if (this.molecule.getDim() == 2) {
            if (!DimensionChecker.canBeConvertedTo3D(this.molecule)) {
                throw new InconsistentMoleculeException("Molecule can not be "
                                                        + "converted to 3 dimensional because "
                                                        + "of already applied dimension specific "
                                                        + "settings.");
            }
        }
        this.atom.setXYZ(x, y, z);
        // The recorded dimension is applied to the graph by the subclass's add.
        this.dimension = 3;
    }

    public void setIsotope(final int isotope) {
        this.checkConstructed();
        this.atom.setMassno(isotope);
    }

    public void setImplicitHCount(final int implicitHCount) {
        this.checkConstructed();
        this.atom.setImplicitHcount(implicitHCount);
    }

    public void setValenceProp(final int valence) {
        this.checkConstructed();
        this.atom.setValenceProp(valence);
    }

    public void setExtraLabel(final String label) {
        this.checkConstructed();
        this.atom.setExtraLabel(label);
    }

    public void setSpecialSymbol(final boolean specialSymbol) {
        this.checkConstructed();
        this.atom.setSpecIsotopeSymbolPreferred(specialSymbol);
    }

    public void setAlias(final String alias) {
        this.checkConstructed();
        this.atom.setAliasstr(alias);
    }

    public void setMap(final int atomMap) {
        this.checkConstructed();
        this.atom.setAtomMap(atomMap);
    }
    
}
