package beldetia.struc.builders.graphical;

import beldetia.core.builders.graphical.GraphicalBondBuilder;
import beldetia.struc.MDocument;
import beldetia.struc.MoleculeGraph;
import beldetia.struc.builders.DefaultBondBuilder;

import java.awt.Color;

/** Default implementation of the GraphicalBondBuilder interface.
 */
public class DefaultGraphicalBondBuilder
        extends DefaultBondBuilder
            implements GraphicalBondBuilder<Integer> {

    /** The document, the bond belongs to */
    private MDocument document;
    
    /** Sequnce number of the newly created bond set.  */
    private int bondSeq;    
    
    private  DefaultGraphicalBondBuilder(MoleculeGraph molecule,
                                        int atom1, int atom2) {
        super(molecule, atom1, atom2);
    }

    private  DefaultGraphicalBondBuilder(MoleculeGraph molecule,
                                        int atom1, int atom2, int type) {
        super(molecule, atom1, atom2, type);
    }

    private  DefaultGraphicalBondBuilder(MoleculeGraph molecule,
                                        int atom1, int atom2, int type,
                                        int stereo) {
        super(molecule, atom1, atom2, type, stereo);
    }

    /** 
     * Creates a new instance of DefaultGraphicalBondBuilder 
     */
    public DefaultGraphicalBondBuilder(MoleculeGraph molecule,
                                        int atom1, int atom2,
                                        MDocument document,
                                        int bondSeq) {
        super(molecule, atom1, atom2);
        init(document, bondSeq);
    }
    /** 
     * Creates a new instance of DefaultGraphicalBondBuilder 
     */
    public DefaultGraphicalBondBuilder(MoleculeGraph molecule,
                                        int atom1, int atom2,
                                        int type,
                                        MDocument document,
                                        int bondSeq) {
        super(molecule, atom1, atom2, type);
        init(document, bondSeq);
    }

    /** 
     * Creates a new instance of DefaultGraphicalBondBuilder 
     */
    public DefaultGraphicalBondBuilder(MoleculeGraph molecule,
                                        int atom1, int atom2,
                                        int type, int stereo,
                                        MDocument document,
                                        int bondSeq) {
        super(molecule, atom1, atom2, type, stereo);
        init(document, bondSeq);
    }    

    /**
     * Shared by the three public constructors, so every public instance has a document and a set
     * number before any setter runs.
     */
    private void init(MDocument document, int bondSeq) {
        this.document = document;
        this.bondSeq = bondSeq;
    }

    /** Set the color of the bond */
    public void setColor(Color color) {
        // Once the bond is added, the colour can no longer be changed through this builder.
        if (isAdded) {
             throw new IllegalStateException("The bond has already been added. There is no possibility to change it further");
        }
        // Packs as 0xRRGGBB and drops alpha, e.g. (255, 0, 0) gives 0xFF0000 = 16711680.
        int rgb = (color.getRed() << 16) | (color.getGreen() << 8) | color.getBlue();
        // Colour and thickness are stored on bond set bondSeq, not on the bond, so they apply to
        // every bond in that set.
        document.setBondSetRGB(bondSeq, rgb);
        bond.setSetSeq(bondSeq);
    }

    /**
     * Stores the thickness on bond set bondSeq and puts the bond into that set.
     */
    public void setThickness(double thickness) {
        if (isAdded) {
             throw new IllegalStateException("The bond has already been added. There is no possibility to change it further");
        }
        document.setBondSetThickness(bondSeq, thickness);
        bond.setSetSeq(bondSeq);
        // no RGB set and color mode 0: switch the color mode to 2
        if ((document.getBondSetRGB(bondSeq) == -1 ) &&
            (document.getBondSetColorMode(bondSeq) == 0)){
            document.setBondSetColorMode(bondSeq, 2);
        }
     }

    /**
     * Set the display mode. The possible values are defined in enum
     * {@link GraphicalBondBuilder.DisplayMode} and possible values are:
     * <UL>
     * <LI>PLAIN: thinn line presentation. The bond type is not changed.</LI>
     * <LI>BOLD: bond is changed to BOLD presentation.</LI>
     * <LI>HASHED: bond is changed to HASHED presentation</LI>
     * </UL>
     * <p>If the argument value is not in the range of enum DisplayMode
     * values, IllegalArgumentException exception will be thrown.</p>
     * <p>If the bond can not be changed to the requested
     * presentation false will be returned. When the requested display mode
     * is not supported by the bond type, the bond is not changed.
     * No exception thrown.</p>
     *
     * @param mode mode to be set. If the value is not in the range of enum
     * DisplayMode values, IllegalArgumentException exception will be thrown.
     * @return true, if the new display mode is successfully set, false,
     * if can not be set for the bond type.
     */
    public boolean  setDisplayMode(GraphicalBondBuilder.DisplayMode mode) {
        // A null mode throws NullPointerException at the switch. The default branch is reached
        // only by a constant not listed here.
        switch (mode) {
        case PLAIN:
            // clear both the hashed and the bold display flags
            bond.setFlags(0, Integer.MIN_VALUE);
            // 1073741824 is 1 << 30, the bit that BOLD sets, and Integer.MIN_VALUE is 1 << 31, the
            // bit that HASHED sets. PLAIN clears both, never fails and leaves the bond type as it
            // is.
            bond.setFlags(0, 1073741824);
            return true;
        case BOLD:
            // Only types 1 to 4 may be bold. Any other type returns false and leaves both flags
            // untouched.
            if (bond.getType() < 5 &&
                bond.getType() >0 ) {
                bond.setFlags(1073741824, 1073741824);
                // Clearing the hashed bit keeps bold and hashed from both being set at once.
                bond.setFlags(0, Integer.MIN_VALUE);
                return true;
            }
            return false;
        case HASHED:
            if (bond.getType() == 1) { // only single bonds can be hashed
                bond.setFlags(Integer.MIN_VALUE, Integer.MIN_VALUE);
                // Clearing the bold bit keeps the two display modes exclusive.
                bond.setFlags(0, 1073741824);
                return true;
            }
            return false;
        default:
            throw new IllegalArgumentException("Unknown display mode type.");
        }
    }
}
