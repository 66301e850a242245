package beldetia.struc.builders;

import beldetia.core.builders.ExpandedAbbreviationBuilder;
import beldetia.struc.MolAtom;
import beldetia.struc.Molecule;
import beldetia.struc.Sgroup;
import beldetia.struc.sgroup.AttachmentPoint;
import beldetia.struc.sgroup.SgroupBracketGenerator;
import beldetia.struc.sgroup.SuperatomSgroup;
import beldetia.struc.sgroup.SuperatomSgroupUtil;

/**
 * Constructs an expanded superatom: superatom Sgroup and atoms which will
 * eventually be embedded in it. Call the constructor with the <tt>Molecule</tt>
 * containing it, add the atoms by {@link #addAtom(Integer)} one-by-one, add the
 * brackets and the parent-child relationship for sgroups (optional), then finally
 * call {@link #add()}.
 * 
 *
 */
public class DefaultExpandedAbbreviationBuilder implements
                            ExpandedAbbreviationBuilder<Integer,Integer> {
	
    /**
     * Once this is true, every mutator and add() throw. The amino acid subclass checks the same
     * flag.
     */
    protected transient boolean              added      = false;
    /**
     * This is set when any added atom already had an attach parent, and only then does add()
     * re-point parents.
     */
    private transient boolean               hasDifferentAttachParents = false;
    protected transient SuperatomSgroup      superatomSgroup;
    private final transient Molecule             molecule;
    
    /**
     * Constructs an abbreviation builder and an <tt>SuperatomSgroup</tt> for the
     * given molecule.
     */
    public DefaultExpandedAbbreviationBuilder(Molecule molecule){
        super();
        this.molecule = molecule;
        // The amino acid subclass replaces this sgroup in its own constructor.
        superatomSgroup = new SuperatomSgroup( molecule );
    }
    
    /**
     * Adds the atom to this sgroup.
     */
    public Integer addAtom(Integer atomIndex) {
        if (added) {
            throw new IllegalStateException("The abbreviation was added to the molecule"
                                          + " already. It is not possible to change it.");
        }
        MolAtom atom = molecule.getAtom(atomIndex);
        // The attach parent is read before add and written back afterwards, so an existing value
        // survives the add call.
        Sgroup attachParent = atom.getAttachParentSgroup();
        superatomSgroup.add( atom );
        if (attachParent != null) {
            atom.setAttachParentSgroup(attachParent);
            hasDifferentAttachParents = true;
        }
        // The result is the index within the superatom sgroup, not the molecule index passed in.
        // createAttachment expects this sgroup-level index.
        return superatomSgroup.indexOf(atom);
    }
    
    /**
     * Adds the sgroup of this builder to the molecule used by this builder.
     * The atoms must have been added earlier.
     */
    public void add() {
        if (added) {
            throw new IllegalStateException("The abbreviation was added to the molecule"
                                         + " already. It is not possible to add it again.");
        }
        if (superatomSgroup.getAtomCount() == 0) {
            throw new IllegalStateException("The abbreviation contains no atoms.");
        }
        
        // Embedding runs first so that isDescendantOf in calculateAttachParents sees the final
        // hierarchy.
        SgroupEmbedder.embedGroup(molecule, superatomSgroup);
        if (hasDifferentAttachParents) {
            calculateAttachParents();
        }
        superatomSgroup.calculateAttachmentPoints();
        // Brackets supplied beforehand are kept. Bracket coordinates are generated only when there
        // are none.
        if (superatomSgroup.getBracketCount() == 0) {
            SgroupBracketGenerator.generateBracketCoords(superatomSgroup, 1);
        }
        molecule.addSgroup( superatomSgroup, false );
        added = true;
    }
    
    private void calculateAttachParents(){
        MolAtom[] as = superatomSgroup.getAtomArray();
        for ( MolAtom a : as ) {
            Sgroup parentGroup = a.getAttachParentSgroup();
            // Atoms whose attach parent is an ancestor of this sgroup are moved onto it. Atoms
            // already pointing here, or to an unrelated group, keep their parent.
            if (parentGroup != superatomSgroup && 
                superatomSgroup.isDescendantOf(parentGroup)) {
                a.setAttachParentSgroup(superatomSgroup);
            }
        }
    }

    /**
     * Add an attachment point to the given atom of the abbreviation.
     * 
     * @param atomIndex
     *            the atom where the attachment point is created.
     * @param id
     *            the unique id of the attachment point
     * @return the builder of the attachment point
     */
    public DefaultLeavingGroupBuilder createAttachment(Integer atomIndex, int id) {
        if (added) {
            throw new IllegalStateException("The abbreviation was added to the molecule"
                                          + " already. It is not possible to change it.");
        }
        // atomIndex is an index within the superatom sgroup. The returned leaving group builder
        // still needs its own add().
        AttachmentPoint ap = new AttachmentPoint(superatomSgroup.getAtom(atomIndex), id,null);
        SuperatomSgroupUtil.addAttachmentPoint(superatomSgroup, ap);
        return new DefaultLeavingGroupBuilder(molecule, ap);
    }

    /**
     * Add a field/value pair to the DataSgroup. The DataSgroup will be inserted
     * as a child of the sgroup represented by this builder, with absolute
     * placement.
     * 
     * It is not possible to add more atoms to it.
     * 
     * @return a builder instance of attached data
     */
    public DefaultAttachedDataBuilder createAttachedDataBuilder() {
        if (added) {
            throw new IllegalStateException("The sgroup was added to the molecule"
                                          + " already. It is not possible to change it.");
        }
        // The superatom is passed as parent, so this data builder's add() rejects any atoms added
        // to it.
        return new DefaultAttachedDataBuilder(molecule,superatomSgroup);        
    }

    /**
     * Sets the label which will be shown when the abbreviation is displayed.
     * It is used as the subscript and as the left and right names of the
     * superatom.
     * 
     * @param label
     *            the label
     */
    public void setLabel(String label) {
        if (added) {
            throw new IllegalStateException("The sgroup was added to the molecule"
                                          + " already. It is not possible to change it.");
        }
        superatomSgroup.setSubscript(label);
        superatomSgroup.getSuperAtom().setLeftName(label);
        superatomSgroup.getSuperAtom().setRightName(label);
    }
}
