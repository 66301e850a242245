/*
 * Places an already built abbreviation (superatom S-group) into a molecule as a single superatom.
 * The constructor prepares the group, giving it a parent molecule if it has none and contracting
 * it if it is expanded. It then rejects combinations where the dimensions of the group and the
 * molecule disagree. The setters change the superatom's names, label and coordinates and track the
 * dimension those coordinates imply. add inserts the superatom and sets constructed, after which
 * every setter and add throw IllegalStateException, so the required order is constructor, any
 * setters, then add exactly once.
 */
package beldetia.struc.builders;

import beldetia.core.builders.AbbreviationAtomBuilder;
import beldetia.struc.MolAtom;
import beldetia.struc.Molecule;
import beldetia.struc.MoleculeUtil;
import beldetia.struc.sgroup.SuperatomSgroup;

/**
 * Default builder to add abbreviation atom to molecule.
 *
 */
public class DefaultAbbreviationAtomBuilder implements AbbreviationAtomBuilder<Integer> {

    /**
     * The abbreviation being placed; the dimension of its parent molecule is the reference value
     * for every consistency check.
     */
    protected final transient SuperatomSgroup group;
    /**
     * Set by add; once true, the builder refuses all further changes.
     */
    protected transient boolean constructed = false;
    private final transient Molecule molecule;
    /**
     * Dimension implied by the coordinates set so far: 0 for none, 2 after setCoordinates(x, y), 3
     * after the three-argument form; a later two-argument call never lowers 3.
     */
    private int dimension = 0;

    public DefaultAbbreviationAtomBuilder(Molecule molecule, SuperatomSgroup group) throws InconsistentMoleculeException {
        this.molecule = molecule;
        this.group = group;
        // The checks below read the dimension of the parent molecule, so the group must have one
        // before they run.
        if (group.getParentMolecule() == null) {
            createDummyGroupParent();
        }
        if (group.isExpanded()) {
            // The group is contracted so that add puts the superatom into the molecule, not its
            // expanded atoms.
            group.contract(2);
        }
        int definedDimension = molecule.getDim();
        int groupDimension = group.getParentMolecule().getDim();
        // A dimensionless molecule that already has atoms cannot take a group with coordinates,
        // and a molecule with coordinates cannot take a dimensionless group. An empty
        // 0-dimensional molecule accepts any group, because add raises its dimension later.
        if (definedDimension == 0 && groupDimension > 0 && molecule.getAtomCount() > 0 || definedDimension > 0 && groupDimension == 0) {
            throw new InconsistentMoleculeException("The dimension of the abbreviation is not consistent "
                                                    + "with the dimension of the molecule.");
        }
        // A 2D molecule accepts a 3D group only when DimensionChecker allows the molecule to
        // become 3D.
        if (definedDimension == 2 && groupDimension == 3 && !DimensionChecker.canBeConvertedTo3D(molecule)) {
            throw new InconsistentMoleculeException("The abbreviation is 3 dimensional which is not consistent "
                                                    + "with the 2 dimensional molecule containing wedge bonds.");
        }
        // The mirror case: a 3D molecule accepts a 2D group only when the group's own graph passes
        // the same check.
        if (groupDimension == 2 && definedDimension == 3 && !DimensionChecker.canBeConvertedTo3D(group.getSgroupGraph())) {
            throw new InconsistentMoleculeException("The abbreviation is 2 dimensional containing wedge bonds which is not consistent "
                                                    + "with the 3 dimensional molecule.");
        }
    }

    /**
     * Wraps the group in a standalone molecule. An expanded group contributes its atom graph and
     * itself as an S-group, while a contracted one contributes only its superatom. The dimension
     * is then derived from the coordinates.
     */
    private void createDummyGroupParent() {
        Molecule moleculeOfTheSuperatom = new Molecule();
        if (group.isExpanded()) {
            moleculeOfTheSuperatom.fuse(group.getSgroupGraph());
            moleculeOfTheSuperatom.addSgroup(group, true);
        } else {
            moleculeOfTheSuperatom.add(group.getSuperAtom());
        }
        setDimensionFromAtomCoordinates(moleculeOfTheSuperatom);
    }

    private static void setDimensionFromAtomCoordinates(Molecule moleculeOfTheSuperatom) {
        int dimension = 0;
        // Any nonzero x or y gives 2, and the first nonzero z gives 3 and ends the scan. For
        // example, atoms (0,0,0) and (1.5,0,0) give 2, and adding (0,0,0.7) gives 3; atoms all at
        // the origin leave 0.
        for (MolAtom atom : moleculeOfTheSuperatom.getSgroup(0).getAtomArray()) {
            if (atom.getX() != 0 || atom.getY() != 0) {
                dimension = 2;
            }
            if (atom.getZ() != 0) {
                dimension = 3;
                break;
            }
        }
        moleculeOfTheSuperatom.setDim(dimension);
    }


    /**
     * Like every setter here, this is allowed only before add.
     */
    public void setLeftName(final String name) {
        if (constructed) {
            throw new IllegalStateException("The super atom was added to the "
                                            + "molecule"
                                            + "already. It is not possible to change it.");
        }
        this.group.getSuperAtom().setLeftName(name);
    }

    public void setRightName(final String name) {
        if (constructed) {
            throw new IllegalStateException("The super atom was added to the "
                                            + "molecule"
                                            + "already. It is not possible to change it.");
        }
        this.group.getSuperAtom().setRightName(name);
    }

    @Override
    public Integer add() {
        if (constructed) {
            throw new IllegalStateException("The super atom was added to the "
                                            + "molecule"
                                            + "already. It is not possible to add it again.");
        }
        int superAtomDimension = this.group.getParentMolecule().getDim();
        // An abbreviation with coordinates requires its superatom to have been given coordinates
        // through setCoordinates first.
        if (this.dimension == 0 && superAtomDimension > 0) {
            throw new InconsistentMoleculeException("Coordinates should have "
                                                    + "been set for abbreviation atom added to "
                                                    + "molecule with dimensions.");
        }
        // The molecule's dimension is only ever raised. A 2D molecule with 3D superatom
        // coordinates becomes 3D, while a 3D molecule stays 3D when the builder recorded 2.
        int dimension = Math.max(this.dimension, superAtomDimension);
        if (this.molecule.getDim() < dimension) {
            this.molecule.setDim(dimension);
        }
        MoleculeUtil.addSgroupAtom(this.molecule, this.group.getSuperAtom(), false);
        constructed = true;
        // The returned value is the superatom's position in the molecule's atom list, looked up
        // after insertion.
        return this.molecule.indexOf(this.group.getSuperAtom());
    }

    @Override
    public void setCoordinates(final double x, final double y) throws InconsistentMoleculeException {
        if (constructed) {
            throw new IllegalStateException("The super atom was added to the "
                                            + "molecule"
                                            + "already. It is not possible to change it.");
        }
        // Coordinates are refused when the abbreviation itself has no dimension, which is the
        // reverse of the check in add.
        if (this.group.getParentMolecule().getDim() == 0) {
            throw new InconsistentMoleculeException("No dimension settings for "
                                                    + "the abbreviation thus "
                                                    + "the abbreviation atom cannot "
                                                    + "have coordinates as well.");
        }
        this.group.getSuperAtom().setXY(x, y);
        // A 2D call does not downgrade a 3D setting made earlier.
        if (this.dimension == 0) {
            this.dimension = 2;
        }
    }

    public void setCoordinates(final double x, final double y, final double z) throws InconsistentMoleculeException {
        if (constructed) {
            throw new IllegalStateException("The super atom was added to the "
                                            + "molecule"
                                            + "already. It is not possible to change it.");
        }
        if (this.group.getParentMolecule().getDim() == 0) {
            throw new InconsistentMoleculeException("No dimension settings for "
                                                    + "the abbreviation thus "
                                                    + "the abbreviation atom cannot "
                                                    + "have coordinates as well.");
        }

        // Moving a 2D molecule to 3D is checked here already, although the molecule's dimension
        // only changes in add.
        if (this.molecule.getDim() == 2) {
            if (!DimensionChecker.canBeConvertedTo3D(this.molecule)) {
                throw new InconsistentMoleculeException("Molecule can not be "
                                                        + "converted to three "
                                                        + "dimensional because "
                                                        + "of already applied "
                                                        + "2 dimension specific "
                                                        + "settings.");
            }
        }
        this.group.getSuperAtom().setXYZ(x, y, z);
        // Always set to 3, whatever earlier calls recorded.
        this.dimension = 3;
    }

    public void setExtraLabel(final String label) {
        if (constructed) {
            throw new IllegalStateException("The super atom was added to the "
                                            + "molecule"
                                            + "already. It is not possible to change it.");
        }
        this.group.getSuperAtom().setExtraLabel(label);
    }

}
