/*
 * Builds an R-group (Markush) structure in a single RgMolecule that all methods share. The root,
 * name and R-logic are set directly, while R-group members are added through builders that write
 * into the same RgMolecule. Setting the root also copies its atom and bond display sets into the
 * RgMolecule's document. construct() repositions the R# atoms of every member and locks the
 * builder, so any later setter, or a second construct(), throws IllegalStateException.
 */
package beldetia.struc.builders;

import beldetia.core.builders.MarkushStructureBuilder;
import beldetia.core.structure.RootStructureForBuilder;
import beldetia.core.util.GeomUtil;
import beldetia.struc.MDocument;
import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.Molecule;
import beldetia.struc.RgMolecule;
import beldetia.struc.Sgroup;
import beldetia.struc.graphics.MChemicalStruct;
import beldetia.struc.graphics.MFont;
import beldetia.struc.sgroup.SuperatomSgroup;

/**
 * Default implementation of {@link MarkushStructureBuilder}.
 */
public class DefaultMarkushStructureBuilder implements MarkushStructureBuilder<Integer, Integer> {

    /**
     * The structure under construction; it is created once per builder and returned unchanged by
     * construct().
     */
    protected transient RgMolecule rgMolecule;
    /**
     * Set only by construct(); once true, every mutating method refuses further changes.
     */
    protected transient boolean constructed = false;

    /**
     * Default constructor.
     */
    public DefaultMarkushStructureBuilder() {
        rgMolecule = new RgMolecule();
    }

    /**
     * Constructor to be used in graphical context, when a {@link MDocument} object is present.
     * @param document the document the built structure is added to
     */
    public DefaultMarkushStructureBuilder(MDocument document) {
        rgMolecule = new RgMolecule();
        // An empty main graph is replaced by this structure; otherwise the structure is added
        // beside the existing content as an extra chemical object.
        if (document.getMainMoleculeGraph().isEmpty()) {
            document.setMainMoleculeGraph(rgMolecule);
        } else { // the document may be empty, but not null in value
            document.addObject(new MChemicalStruct(rgMolecule));
        }
    }

    @Override
    public RgMolecule construct() {
        if (constructed) {
            throw new IllegalStateException("The markush structure was added to the molecule" +
                    "already. It is not possible to add it again.");
        }
        // R# positions are fixed once, at the end, after all members and their bonds exist.
        fixAttachments();
        constructed = true;
        return rgMolecule;
    }

    /**
     * Walks every member j of every R-group i and moves each atom with atno 138 (marked R#) to the
     * best ligand position next to the atom on its first bond. It assumes each such atom has a
     * bond at index 0.
     */
    private void fixAttachments() {
        for (int i = 0; i < rgMolecule.getRgroupCount(); i++) {
            for (int j = 0; j < rgMolecule.getRgroupMemberCount(i); j++) {
                Molecule mol = rgMolecule.getRgroupMember(i, j);
                for (MolAtom atom : mol.getAtomArray()) {
                    if (atom.getAtno() == 138) { // R#
                        GeomUtil.setBestLigandPosition(atom.getBond(0).getOtherAtom(atom), atom, -1.0);
                    }
                }
                // Atoms inside contracted superatom S-groups are visited in a second pass, so
                // their R# atoms are repositioned as well.
                for (Sgroup sg : mol.getSgroupArray()) {
                    if (sg instanceof SuperatomSgroup && ((SuperatomSgroup) sg).isContracted()) {
                        for (MolAtom atom : sg.getAtomArray()) {
                            if (atom.getAtno() == 138) { // R#
                                GeomUtil.setBestLigandPosition(atom.getBond(0).getOtherAtom(atom), atom, -1.0);
                            }
                        }
                    }
                }
            }
        }
    }

    public void setRLogicRange(int rgId, String logicRange) {
        if (constructed) {
            throw new IllegalStateException("The markush structure was added to the molecule" +
                    "already. It is not possible to change it.");
        }
        int rg = findRgroupIndex(rgId);
        // All spaces are removed before storing, so for example "> 0" is stored as ">0". The
        // contains() check only avoids the replace call when there is nothing to strip.
        String range = logicRange;
        if (range.contains(" ")) {
            range = range.replace(" ", "");
        }
        rgMolecule.setRlogicRange(rg, range);
    }

    public void setRLogic(int rgId, int logicHash, boolean resthForm) {
        if (constructed) {
            throw new IllegalStateException("The markush structure was added to the molecule" +
                    "already. It is not possible to add change it.");
        }
        int rg = findRgroupIndex(rgId);
        // The packed value starts from the R-group id itself, and the flags are OR-ed on top of
        // it.
        int rlogic = rgMolecule.getRgroupId(rg);
        if (logicHash != -1) {
            // logic present flag, with the logic hash stored in the upper bits
            rlogic |= 0x8000;
            // Only the low 15 bits of the hash are kept, shifted to bits 16 and up. For example,
            // id 1 with hash 5 gives 1 | 0x8000 | 0x50000 = 0x58001.
            rlogic |= ((logicHash & 0x7fff) << 16);
        }
        if (resthForm) {
            // Setting the top bit makes the stored int negative, so readers must treat it as a bit
            // field, not as a signed number.
            rlogic |= 0x80000000;
        }
        rgMolecule.setRlogic(rg, rlogic);
    }

    /**
     * Linear search from the first R-group; when no id matches, or there are no R-groups, index 0
     * is returned.
     */
    private int findRgroupIndex(int rgId) {
        int rg = 0;
        for (int i = 0; i < rgMolecule.getRgroupCount(); i++) {
            if (rgMolecule.getRgroupId(i) == rgId) {
                rg = i;
                break;
            }
        }
        return rg;
    }

    public void setRootStructure(RootStructureForBuilder mol) {
        if (constructed) {
            throw new IllegalStateException("The markush structure was added to the molecule" +
                    "already. It is not possible to change it.");
        }
        // The argument must really be a Molecule, or the cast throws ClassCastException.
        Molecule rootMol = (Molecule) mol;
        rgMolecule.setRoot(rootMol);
        mergeDocuments(rgMolecule.getDocument(), rootMol.getDocument(), rootMol);
    }

    private void mergeDocuments(MDocument main, MDocument addition, Molecule mol) {
        // Nothing is merged when either structure lacks a document; display sets then keep their
        // old numbers.
        if (main == null || addition == null) {
            return;
        }
        mergeAtomSets(main, addition, mol);
        mergeBondSets(main, addition, mol);
    }

    /**
     * For each atom of the root that has a non-zero set number, the color and font of that set are
     * read from the root's document. If either one is present, the values are copied into a newly
     * requested free set of the main document and the atom is renumbered to it. Atoms whose set
     * has neither value keep their old number.
     */
    private void mergeAtomSets(MDocument main, MDocument addition, Molecule mol) {
        for (MolAtom atom : mol.getAtomArray()) {
            int originalSetSeq = atom.getSetSeq();
            if (originalSetSeq == 0) {
                continue;
            }
            // A color of -1 is treated as no color.
            int atomSetRGB = addition.getAtomSetRGB(originalSetSeq);
            MFont font = addition.getAtomSetFont(originalSetSeq);
            if (atomSetRGB != -1 || font != null) {
                // necessary property found
                int newSetSeq = main.getFreeAtomSetIndex();
                if (atomSetRGB != -1) {
                    main.setAtomSetRGB(newSetSeq, atomSetRGB);
                }
                if (font != null) {
                    main.setAtomSetFont(newSetSeq, font);
                }
                // The color mode is copied in every case once a new set is created, even when only
                // the font was found.
                main.setAtomSetColorMode(newSetSeq, addition.getAtomSetColorMode(originalSetSeq));
                atom.setSetSeq(newSetSeq);
            }
        }
    }

    /**
     * Mirrors mergeAtomSets for bonds. Here a thickness of 0.0 counts as unset, and color -1
     * counts as no color.
     */
    private void mergeBondSets(MDocument main, MDocument addition, Molecule mol) {
        for (MolBond bond : mol.getBondArray()) {
            int originalSetSeq = bond.getSetSeq();
            if (originalSetSeq == 0) {
                continue;
            }
            int bondSetRGB = addition.getBondSetRGB(originalSetSeq);
            double bondSetThickness = addition.getBondSetThickness(originalSetSeq);
            if (bondSetRGB != -1 || bondSetThickness != 0.0) {
                // necessary property found
                int newSetSeq = main.getFreeBondSetIndex();
                if (bondSetRGB != -1) {
                    main.setBondSetRGB(newSetSeq, bondSetRGB);
                }
                if (bondSetThickness != 0.0) {
                    main.setBondSetThickness(newSetSeq, bondSetThickness);
                }
                main.setBondSetColorMode(newSetSeq, addition.getBondSetColorMode(originalSetSeq));
                bond.setSetSeq(newSetSeq);
            }
        }
    }

    public void setName(String name) {
        if (constructed) {
            throw new IllegalStateException("The markush structure was added to the molecule" +
                    "already. It is not possible to change it.");
        }
        rgMolecule.setName(name);
    }

    @Override
    public DefaultRgroupMemberBuilder createRgroupMemberBuilder(int rgId) {
        if (constructed) {
            throw new IllegalStateException("The markush structure was added to the molecule" +
                    "already. It is not possible to change it.");
        }
        // The member builder writes straight into this RgMolecule under the given R-group id, so
        // it should be used before construct().
        return new DefaultRgroupMemberBuilder(rgMolecule, rgId);
    }

}
