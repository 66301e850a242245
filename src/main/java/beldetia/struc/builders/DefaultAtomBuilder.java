/*
 * Collects an atom's properties and inserts the atom into a molecule graph once. It starts from a
 * default MolAtom that is not yet in the graph, and setters change its element, query type,
 * stereo, R-group data and coordinates. add places the atom in the graph, raises the graph's
 * dimension if the coordinates require it and applies the stored R-group attachment points. Every
 * setter calls checkConstructed, so all changes must come before add; afterwards they throw
 * IllegalStateException.
 */
package beldetia.struc.builders;

import beldetia.core.builders.AtomBuilder;
import beldetia.struc.AtomPropertyType;
import beldetia.struc.MolAtom;
import beldetia.struc.MoleculeGraph;

import java.util.HashMap;
import java.util.Map;

/**
 * Default builder to add atom to molecule.
 * <p>
 *     The atom is added to the molecule with the
 *     required atomic number and coordinates. After the atom is added
 *     it is not possible to modify it or change its coordinates.
 *
 *     Call {@link #add()} method to construct the atom.
 */
public class DefaultAtomBuilder extends DefaultAtomicObjectBuilder implements AtomBuilder<Integer> {

    /**
     * <p>List of R group attachment points</p>
     * Key is the containing Rgroup ID.<br>
     * Value is the attachment ordering for the given RGroup
     */
    private final transient Map<Integer, Integer> attachments;

    public DefaultAtomBuilder(final MoleculeGraph molecule) {
        this.molecule = molecule;
        // The default atom stays until setAtomicNumber or setQueryAtom changes it.
        this.atom = new MolAtom(6);
        this.attachments = new HashMap<Integer, Integer>();
    }

    /**
     * Adds the atom to the structure.
     */
    @Override
    public Integer add() {
        if (this.isConstructed) {
            throw new IllegalStateException("The atom was added to the molecule"
                                            + "already. It is not possible to add it again.");
        }
        // A graph that already has a dimension requires coordinates on every new atom.
        if (this.dimension == 0 && this.molecule.getDim() > 0) {
            throw new InconsistentMoleculeException("Coordinates should have "
                                                    + "been set for atom added to "
                                                    + "molecule with dimensions.");
        }
        // The atom is added before the dimension is raised and before the attachment points are
        // set on it.
        this.molecule.add(this.atom);
        // The dimension only goes up: a 2D graph becomes 3D after a 3D atom, and a 3D graph stays
        // 3D after a 2D atom.
        if (this.molecule.getDim() < this.dimension) {
            this.molecule.setDim(this.dimension);
        }
        // Each key is passed as the R-group id and its value as the attachment order.
        for (Map.Entry<Integer, Integer> attachment : this.attachments.entrySet()) {
            this.atom.addRgroupAttachmentPoint(attachment.getKey().intValue(), 
                                               attachment.getValue().intValue());
        }

        this.isConstructed = true;
        // The returned value is the atom's index in the graph, looked up after insertion.
        return this.molecule.indexOf(this.atom);
    }

    public void setQueryAtom(AtomPropertyType.QueryAtom queryAtom) {
        checkConstructed();
        // Each query kind is stored as a special atomic number. Several kinds share one number and
        // differ only in the alias or query property set with it.
        switch (queryAtom) {
            case A:
                this.atom.setAtno(131);
                break;
            case Q:
                this.atom.setAtno(132);
                break;
            case X:
                this.atom.setAtno(136);
                // Only X also gets an alias and query property "0" set to null.
                this.setAlias("X");
                this.atom.setQProp("0", null);
                break;
            case STAR:
                this.atom.setAtno(133);
                break;
            case R:
                this.atom.setAtno(134);
                break;
            case AH:
            case QH:
            case M:
            case MH:
            case XH:
            case BEILSTEINGENERIC:
                this.atom.setAtno(136);
                // These six kinds share one number and the query property "0" set to -1.
                this.setQueryProperty("0", -1);
                break;
            case PSEUDO:
                this.atom.setAtno(136);
                break;
            case LIST:
                this.atom.setAtno(128);
                break;
            case NOTLIST:
                this.atom.setAtno(129);
                break;
            default:
                throw new IllegalArgumentException("Unknown query atom type");
        }
    }

    public void setQueryProperty(final String atomProperty, final int value) {
        this.checkConstructed();
        this.atom.setQProp(atomProperty, value);
    }

    public void setList(final int[] listedAtomNumbers) {
        this.checkConstructed();
        this.atom.setList(listedAtomNumbers);
    }

    public void setLinkNode(final int maxRepetations) {
        this.checkConstructed();
        // The outer atoms are set to 0 and 1 and the minimum repetitions to 1; maxRepetations is
        // stored as given.
        this.atom.setLinkNodeOuterAtom(0, 0);
        this.atom.setLinkNodeOuterAtom(1, 1);
        this.atom.setMinRepetitions(1);
        this.atom.setMaxRepetitions(maxRepetations);
    }

    public void setEnhancedStereo(AtomPropertyType.EnhancedStereo stereoType, int groupNumber) {
        this.checkConstructed();
        switch (stereoType) {
            case AND:
                // AND and OR are refused when the molecule is flagged as absolute stereo.
                if (this.molecule.isAbsStereo()) {
                    throw new InconsistentMoleculeException("The molecule already "
                                                            + "contains stereo information.");
                }
                this.atom.setStereoGroupType(3);
                this.atom.setStereoGroupNumber(groupNumber);
                break;
            case OR:
                if (this.molecule.isAbsStereo()) {
                    throw new InconsistentMoleculeException("The molecule already "
                                                            + "contains stereo information.");
                }
                this.atom.setStereoGroupType(2);
                this.atom.setStereoGroupNumber(groupNumber);
                break;
            case ABS:
                if (this.molecule.isAbsStereo()) {
                    // On an absolute-stereo molecule, ABS returns without setting anything, so the
                    // atom keeps its current stereo group type.
                    return;
                }
                this.atom.setStereoGroupType(1);
                break;
            default:
                throw new IllegalArgumentException("Unknown enhanced stereo type.");
        }
    }

    public void setRgroupId(final int rgroupId) {
        this.checkConstructed();
        this.atom.setRgroup(rgroupId);
    }

    public void setReactionStereo(AtomBuilder.ReactionStereo reactionStereo) {
        this.checkConstructed();
        // Only INVERSION and RETENTION are mapped; any other value throws.
        switch (reactionStereo) {
            case INVERSION:
                this.atom.setReactionStereo(1);
                break;
            case RETENTION:
                this.atom.setReactionStereo(2);
                break;
            default:
                throw new IllegalArgumentException("Unknown reaction stereo type.");
        }
    }
}
