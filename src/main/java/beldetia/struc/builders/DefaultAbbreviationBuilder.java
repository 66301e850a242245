/*
 * Builds an abbreviation from atoms and bonds added through the inherited molecule builder, then
 * folds them into a SuperatomSgroup. Attachment points are registered against atoms of the
 * construction graph as they are created. construct runs build once, moving every atom and root
 * S-group into the group and giving its superatom a parent molecule. After construct, label and
 * attachment changes throw IllegalStateException.
 */
package beldetia.struc.builders;

import beldetia.core.builders.AbbreviationBuilder;
import beldetia.struc.MDocument;
import beldetia.struc.MolAtom;
import beldetia.struc.Molecule;
import beldetia.struc.MoleculeUtil;
import beldetia.struc.Sgroup;
import beldetia.struc.sgroup.AttachmentPoint;
import beldetia.struc.sgroup.SuperatomSgroup;
import beldetia.struc.sgroup.SuperatomSgroupUtil;

/**
 * Default builder to create an abbreviation ({@link SuperatomSgroup}).
 *
 */
public class DefaultAbbreviationBuilder extends DefaultMoleculeBuilder
                                        implements AbbreviationBuilder<Integer, Integer> {

    /**
     * The group under construction; subclasses replace it with a more specific S-group type in
     * their constructors.
     */
    protected transient SuperatomSgroup group;
    protected transient boolean isConstructed = false;

    /**
     * Default constructor.
     */
    public DefaultAbbreviationBuilder() {
        this.group = new SuperatomSgroup(null, false);
    }

    /**
     * Constructor builds abbreviation in a document context.
     *
     * @param document a document the abbreviation to belong to
     */
    public DefaultAbbreviationBuilder(MDocument document) {
        this();
        // The document is set after this(), so both constructors create the group the same way.
        this.document = document;
    }

    public void setLabel(final String label) {
        if (this.isConstructed) {
            throw new IllegalStateException("Abbreviation is constructed, it can not be modified.");
        }
        this.group.setSubscript(label);
    }

    @Override
    public DefaultLeavingGroupBuilder createAttachment(final Integer atomId) {
        // The order defaults to the first order not yet used in this group, so repeated calls
        // number the attachments in sequence.
        return this.createAttachment(atomId, SuperatomSgroupUtil.getFirstUnusedAttachmentPointOrder(this.group));
    }

    @Override
    public DefaultLeavingGroupBuilder createAttachment(final Integer atomId, final int order) {
        if (this.isConstructed) {
            throw new IllegalStateException("Abbreviation is constructed, it can not be modified.");
        }
        // atomId is the atom's index in the construction graph; the returned leaving-group builder
        // works on this same point.
        AttachmentPoint point = new AttachmentPoint(this.molecule.getAtom(atomId), order, null);
        SuperatomSgroupUtil.addAttachmentPoint(this.group, point);
        return new DefaultLeavingGroupBuilder(this.molecule, point);
    }

    /**
     * Constructs the abbreviation.
     *
     * <p>It transfers all the atoms of the construction
     * graph to the superatomSgroup and adds the root S-groups of the graph
     * as its child S-groups.
     */
    @Override
    public SuperatomSgroup construct() {
        if (this.isConstructed) {
            throw new IllegalStateException("The abbreviation was constructed already. "
                                            + "It is not possible to construct it again.");
        }
        // build runs before the flag is set, so a build that throws leaves the builder unmarked.
        build();
        this.isConstructed = true;
        return this.group;
    }

    protected void build() {
        // This inherited step runs before the atoms move into the group.
        fixRgroupAttachments();
        for (int i = 0; i < this.molecule.getAtomCount(); i++) {
            MolAtom molAtom = this.molecule.getAtom(i);
            // The atom's attach-parent S-group is saved before group.add and restored afterwards,
            // so the original value survives whatever the add does.
            Sgroup parentSgroup = molAtom.getAttachParentSgroup();

            this.group.add(molAtom);
            if (parentSgroup != null) {
                molAtom.setAttachParentSgroup(parentSgroup);
            }
        }
        // Only root S-groups are attached; nested ones stay under their roots.
        for (Sgroup sgroup : this.molecule.getRootSgroups()) {
            this.group.addChildSgroup(sgroup);
        }
        // the superatom gets a parent molecule with the dimension of the construction graph
        Molecule molecule = new Molecule();
        MoleculeUtil.addSgroupAtom(molecule, this.group.getSuperAtom(), false);
        molecule.setDim(this.molecule.getDim());
    }
}
