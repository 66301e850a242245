/*
 * Assembles one Molecule from atom, bond, abbreviation, S-group and attached-data builders, each
 * writing into the same shared molecule. When a document is given, graphical builder variants are
 * returned, and each is handed the next free atom or bond set index of that document at creation
 * time. construct() runs a valence check if any atom builder was made, then repositions R# atoms
 * if attachment points were added and the molecule has coordinates. After that it makes leaving
 * groups visible and locks the builder. Every later mutator, or a second construct(), throws
 * IllegalStateException.
 */
package beldetia.struc.builders;

import beldetia.core.builders.AttachedDataBuilder;
import beldetia.core.builders.MoleculeBuilder;
import beldetia.core.structure.AbbreviationForBuilder;
import beldetia.core.structure.MoleculeForBuilder;
import beldetia.core.util.GeomUtil;
import beldetia.struc.BondType;
import beldetia.struc.MDocument;
import beldetia.struc.MolAtom;
import beldetia.struc.Molecule;
import beldetia.struc.MoleculeUtil;
import beldetia.struc.Sgroup;
import beldetia.struc.SgroupType;
import beldetia.struc.builders.graphical.DefaultGraphicalAbbreviationAtomBuilder;
import beldetia.struc.builders.graphical.DefaultGraphicalAtomBuilder;
import beldetia.struc.builders.graphical.DefaultGraphicalBondBuilder;
import beldetia.struc.builders.graphical.DefaultGraphicalSgroupBuilder;
import beldetia.struc.graphics.MChemicalStruct;
import beldetia.struc.sgroup.SuperatomSgroup;

/**
 * Default implementation of {@link MoleculeBuilder}.
 *
 */
public class DefaultMoleculeBuilder implements MoleculeBuilder<Integer, Integer> {

    /**
     * Starts with dimension 0, meaning no coordinates, until a child builder changes it.
     */
    protected transient Molecule molecule;
    /**
     * Null selects the non-graphical builders; non-null selects the graphical ones.
     */
    protected transient MDocument document = null;
    private transient boolean isConstructed = false;
    /**
     * Set by addRgroupAttachmentPoint; it gates the R# repositioning in fixRgroupAttachments.
     */
    private boolean isRgroupAttachmentSet = false;
    /**
     * Set only when an atom builder is requested; creating bonds alone does not trigger a valence
     * check.
     */
    private boolean isValenceCheckNeeded = false;

    /**
     * Default constructor.
     */
    public DefaultMoleculeBuilder() {
        molecule = new Molecule();
        molecule.setDim(0);
    }

    /**
     * Constructor to be used in graphical context, when a {@link MDocument} object is present.
     * @param document the document the built molecule is added to
     */
    public DefaultMoleculeBuilder(MDocument document) {
        molecule = new Molecule();
        molecule.setDim(0);
        this.document = document;
        // An empty main graph is replaced by this molecule; otherwise the molecule becomes an
        // additional chemical object in the document.
        if (document.getMainMoleculeGraph().isEmpty()) {
            document.setMainMoleculeGraph(molecule);
        } else { // the document may be empty, but not null in value
            document.addObject(new MChemicalStruct(molecule));
        }
    }

    @Override
    public DefaultAtomBuilder createAtomBuilder() {
        if (isConstructed) {
            throw new IllegalStateException("The molecule was constructed already." +
                    "It is not possible to change it.");
        }
        isValenceCheckNeeded = true;
        if (document == null) {
            return new DefaultAtomBuilder(molecule);
        } else {
            // The free atom set index is read now, so two builders created before either one uses
            // the set may receive the same index.
            return new DefaultGraphicalAtomBuilder(molecule, document, document.getFreeAtomSetIndex());
        }
    }

    @Override
    public DefaultBondBuilder createBondBuilder(Integer heavyAtomIndex1, Integer heavyAtomIndex2) {
        if (isConstructed) {
            throw new IllegalStateException("The molecule was constructed already." +
                    "It is not possible to change it.");
        }
        if (document == null) {
            return new DefaultBondBuilder(molecule, heavyAtomIndex1, heavyAtomIndex2);
        } else {
            // Bond builders get the document's next free bond set index at creation, like the atom
            // builders.
            return new DefaultGraphicalBondBuilder(molecule, heavyAtomIndex1, heavyAtomIndex2, document,
                    document.getFreeBondSetIndex());
        }
    }

    @Override
    public DefaultBondBuilder createBondBuilder(Integer heavyAtomIndex1, Integer heavyAtomIndex2, int order) {
        if (isConstructed) {
            throw new IllegalStateException("The molecule was constructed already." +
                    "It is not possible to change it.");
        }
        if (document == null) {
            return new DefaultBondBuilder(molecule, heavyAtomIndex1, heavyAtomIndex2, order);
        } else {
            return new DefaultGraphicalBondBuilder(molecule, heavyAtomIndex1, heavyAtomIndex2, order, document,
                    document.getFreeBondSetIndex());
        }
    }

    @Override
    public DefaultBondBuilder createBondBuilder(Integer heavyAtomIndex1, int connection1, Integer heavyAtomIndex2, int connection2) {
        if (isConstructed) {
            throw new IllegalStateException("The molecule was constructed already." +
                    "It is not possible to change it.");
        }
        if (document == null) {
            return new DefaultBondBuilder(molecule, heavyAtomIndex1, connection1, heavyAtomIndex2, connection2);
        } else {
            return new DefaultGraphicalBondBuilder(molecule, heavyAtomIndex1, connection1, heavyAtomIndex2, connection2, document,
                    document.getFreeBondSetIndex());
        }
    }

    @Override
    public DefaultAbbreviationAtomBuilder createAbbrevAtomBuilder(AbbreviationForBuilder<Integer> abbreviation) {
        if (isConstructed) {
            throw new IllegalStateException("The molecule was constructed already." +
                    "It is not possible to change it.");
        }
        // The abbreviation must be a SuperatomSgroup, or the cast throws ClassCastException.
        SuperatomSgroup contractedAbbreviation = (SuperatomSgroup) abbreviation;
        if (document == null) {
            return new DefaultAbbreviationAtomBuilder(molecule, contractedAbbreviation);
        } else {
            return new DefaultGraphicalAbbreviationAtomBuilder(molecule, contractedAbbreviation,
                    document, document.getFreeAtomSetIndex());
        }
    }

    @Override
    public MoleculeForBuilder construct() throws InconsistentMoleculeException {
        if (isConstructed) {
            throw new IllegalStateException("The molecule was constructed already." +
                    "It is not possible to construct it again.");
        }

        if (isValenceCheckNeeded) {
            // The valence check runs before R# repositioning, as fixRgroupAttachments requires.
            molecule.valenceCheck();
        }

        fixRgroupAttachments();
        MoleculeUtil.setLeavingGroupsVisible(molecule);
        isConstructed = true;
        return molecule;
    }

    /**
     * Places the R# connecting atoms properly.
     * Call at the end of construction, after valence check.
     */
    protected void fixRgroupAttachments() {
        if (!isRgroupAttachmentSet) {
            return;
        }
        // Without coordinates (dimension 0 or less) there is nothing to place. Every atom with
        // atno 138 is assumed to have a bond at index 0.
        if (molecule.getDim() <= 0) {
            return;
        }

        for (MolAtom a : molecule.getAtomArray()) {
            if (a.getAtno() == 138) {
                GeomUtil.setBestLigandPosition(a.getBond(0).getOtherAtom(a), a, -1.0);
            }
        }
    }

    @Override
    public DefaultSgroupBuilder createSgroupBuilder(SgroupType sgroupType) {
        if (isConstructed) {
            throw new IllegalStateException("The molecule was constructed already." +
                    "It is not possible to change it.");
        }
        if (document == null) {
            return new DefaultSgroupBuilder(molecule, sgroupType);
        } else {
            // Unlike the other graphical builders, the graphical S-group builder is not given the
            // document.
            return new DefaultGraphicalSgroupBuilder(molecule, sgroupType);
        }
    }

    public void setName(String newName) {
        if (isConstructed) {
            throw new IllegalStateException("The molecule was constructed already." +
                    "It is not possible to change it.");
        }
        molecule.setName(newName);
    }

    public AttachedDataBuilder<Integer> createAttachedDataBuilder() {
        if (isConstructed) {
            throw new IllegalStateException("The molecule was constructed already." +
                    "It is not possible to change it.");
        }
        return new DefaultAttachedDataBuilder(molecule);
    }

    @Override
    public void setLigandOrder(Integer ligandId, int order, Integer sharedId) {
        if (isConstructed) {
            throw new IllegalStateException("The molecule has already been constructed. There is" +
                    " no possibility to change it further");
        }
        // Both indices are bounds-checked against the current atom count. A null Integer fails
        // here with NullPointerException during unboxing.
        if (ligandId >= molecule.getAtomCount() || ligandId < 0) {
            throw new IllegalArgumentException("The referenced atom is not in the molecule");
        }
        if (sharedId >= molecule.getAtomCount() || sharedId < 0) {
            throw new IllegalArgumentException("The referenced atom is not in the molecule");
        }
        // A false return from the atom means the two atoms are not bonded, and it is reported as
        // UnsupportedOperationException.
        if (!molecule.getAtom(ligandId).setLigandOrder(order, molecule.getAtom(sharedId))) {
            throw new UnsupportedOperationException("Ligand order can only be set on atoms " +
                    "connected with a bond");
        }
    }

    @Override
    public void addRgroupAttachmentPoint(Integer mainAtomIndex, int attachOrder, BondType attachedBondType) {
        if (isConstructed) {
            throw new IllegalStateException("The molecule has already been constructed. There is" +
                    " no possibility to change it further");
        }
        if (mainAtomIndex >= molecule.getAtomCount() || mainAtomIndex < 0) {
            throw new IllegalArgumentException("The referenced atom is not in the molecule");
        }
        MolAtom a = molecule.getAtom(mainAtomIndex);
        // Attachment orders start at 1; zero and negative values are rejected.
        if (attachOrder <= 0) {
            throw new IllegalArgumentException("The r-group attachment point order is not valid");
        }
        if (attachedBondType == null) {
            // A missing bond type defaults to SINGLE. The enum ordinal is what gets stored, so
            // reordering BondType constants would change stored values.
            a.addRgroupAttachmentPoint(attachOrder, BondType.SINGLE.ordinal());
        } else {
            a.addRgroupAttachmentPoint(attachOrder, attachedBondType.ordinal());
        }
        isRgroupAttachmentSet = true;
    }

    public void setEnhancedStereo(boolean enhanced) {
        if (isConstructed) {
            throw new IllegalStateException("The molecule has already been constructed. There is" +
                    " no possibility to change it further");
        }
        // Checks run only when switching from false to true. Turning the flag off, or setting true
        // again, skips them. InconsistentMoleculeException is thrown here without a throws clause,
        // so it must be unchecked.
        if (enhanced && !molecule.isAbsStereo()) {
            // checking existing stereo information
            for (MolAtom a : molecule.getAtomArray()) {
                // Any atom with a non-zero stereo group type blocks the switch.
                if (a.getStereoGroupType() != 0) {
                    throw new InconsistentMoleculeException("The molecule already contains stereo" +
                            " information.");
                }
            }
            for (Sgroup sg : molecule.getSgroupArray()) {
                // only the atoms of contracted abbreviations are checked
                if (!(sg instanceof SuperatomSgroup) || !((SuperatomSgroup) sg).isContracted()) {
                    continue;
                }
                for (MolAtom a : sg.getAtomArray()) {
                    if (a.getStereoGroupType() != 0) {
                        throw new InconsistentMoleculeException("The molecule already contains " +
                                "stereo information.");
                    }
                }
            }
        }
        // The flag is passed straight to setAbsStereo.
        molecule.setAbsStereo(enhanced);
    }

    @Override
    public DefaultExpandedAbbreviationBuilder createExpandedAbbreviationBuilder() {
        if (isConstructed) {
            throw new IllegalStateException("The molecule was constructed already." +
                    "It is not possible to change it.");
        }
        // Expanded abbreviation and amino-acid builders write into the same molecule.
        return new DefaultExpandedAbbreviationBuilder(molecule);
    }

    @Override
    public DefaultExpandedAminoAcidBuilder createExpandedAminoAcidBuilder() {
        if (isConstructed) {
            throw new IllegalStateException("The molecule was constructed already." +
                    "It is not possible to change it.");
        }
        return new DefaultExpandedAminoAcidBuilder(molecule);
    }

}
