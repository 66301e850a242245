/*
 * Builds a molecule through the inherited builder steps and then registers it under one R-group id
 * of the given Markush structure, so building and membership happen in one call.
 */
package beldetia.struc.builders;

import beldetia.struc.Molecule;
import beldetia.struc.RgMolecule;

/**
 * Builds one member of an R-group of a Markush structure. Construction adds the built molecule
 * to the structure as a member of the R-group.
 */
public class DefaultRgroupMemberBuilder extends DefaultMoleculeBuilder {

    protected transient RgMolecule rgMolecule;
    protected transient int rgId;

    /**
     * rgMolecule must not be null, because its document is read before anything else is stored.
     */
    public DefaultRgroupMemberBuilder(RgMolecule rgMolecule, int rgId) {
        // With a null structure document, the non-graphical atom, bond and abbreviation builders
        // are used.
        document = rgMolecule.getDocument();
        // Both values are kept only for construct, which adds the built molecule under this id.
        this.rgMolecule = rgMolecule;
        this.rgId = rgId;
    }

    @Override
    public Molecule construct() {
        // super.construct() does the checks and locking first, so a second call throws before the
        // member could be added twice.
        super.construct();
        rgMolecule.addRgroup(rgId, molecule);
        return molecule;
    }
}
