package beldetia.struc.builders.graphical;

import beldetia.core.builders.graphical.GraphicalAtomBuilder;
import beldetia.struc.MDocument;
import beldetia.struc.MoleculeGraph;
import beldetia.struc.builders.DefaultAtomBuilder;
import beldetia.struc.graphics.MFont;

import java.awt.Color;
import java.awt.Font;

/**
 * Default implementation of the GraphicalAtomBuilder interface.
 */
public class DefaultGraphicalAtomBuilder
        extends DefaultAtomBuilder
            implements GraphicalAtomBuilder<Integer> {

    /** The document, the atom belongs to */
    private MDocument document;
    
    /** Sequnce number of the newly created atomset.  */
    private int atomSeq;

    /**
     * Makes sure the atom is put into atom set atomSeq only once, whichever of setColor or setFont
     * is called first.
     */
    private boolean set = false;

    private  DefaultGraphicalAtomBuilder(MoleculeGraph molecule) {
        super(molecule);
    }

    /**
    * Creates a new instance of DefaultGraphicalAtomBuilder
    */
    public DefaultGraphicalAtomBuilder(MoleculeGraph molecule, MDocument document,
            int atomSeq) {
        super(molecule);
        this.document = document;
        this.atomSeq = atomSeq;
    }

    /**
     * Set the color of the new atom.
     * @param color The new color value
     */
    public void setColor(Color color) {
        checkConstructed();   
        if (!set) {
            atom.setSetSeq(atomSeq);
            set = true;
        }
        // Packs as 0xRRGGBB and drops alpha, e.g. (0, 0, 255) gives 255.
        int rgb = (color.getRed() << 16) | (color.getGreen() << 8) | color.getBlue();
        document.setAtomSetRGB(atomSeq, rgb);

        // the set inherits the default font if it has none yet
        if (document.getAtomSetFont(atomSeq) == null &&
            document.getAtomSetFont(0) != null) {
           // This happens only when set 0 has a font. An explicit setFont afterwards replaces it.
           document.setAtomSetFont(atomSeq, document.getAtomSetFont(0));
        }
    }

    /**
     * Set the font type of the new atom object
     * @param font The new font type
     */
    public void setFont(Font font)
    { 
        checkConstructed();
        
        if (!set) {
            atom.setSetSeq(atomSeq);
            set = true;
        }
        
        document.setAtomSetFont(atomSeq, new MFont(font));

        // no RGB set and color mode 0: switch the color mode to 2
        if ((document.getAtomSetRGB(atomSeq) == -1) &&
            (document.getAtomSetColorMode(atomSeq) == 0)){
            document.setAtomSetColorMode(atomSeq, 2);
        }
    }
}
