package beldetia.struc.builders.graphical;

import beldetia.core.builders.graphical.GraphicalAbbreviationAtomBuilder;
import beldetia.struc.MDocument;
import beldetia.struc.Molecule;
import beldetia.struc.builders.DefaultAbbreviationAtomBuilder;
import beldetia.struc.graphics.MFont;
import beldetia.struc.sgroup.SuperatomSgroup;

import java.awt.Color;
import java.awt.Font;

/**
 * Builds the atom of a superatom sgroup, puts it in atom set atomSeq of the document, and stores
 * its colour and font on that set.
 */
public class DefaultGraphicalAbbreviationAtomBuilder
        extends DefaultAbbreviationAtomBuilder
        implements GraphicalAbbreviationAtomBuilder<Integer> {

    /** Document, into which the new superatom sgroup is placed */    
    MDocument document = null;

    /** The sequence number of the atom set for the new graphical atom */
    int atomSeq;

    private  DefaultGraphicalAbbreviationAtomBuilder(Molecule molecule,
            SuperatomSgroup sgroup) {
        super(molecule, sgroup);

    }

    /** Creates a new instance of class DefaultGraphicalAbbreviationAtomBuilder */
    public DefaultGraphicalAbbreviationAtomBuilder(Molecule molecule,
                              SuperatomSgroup sgroup,
                              MDocument document, int atomSeq) {
        super(molecule, sgroup);
        this.document = document;
        this.atomSeq = atomSeq;
    }

    /**
     * Set the color of the new atom.
     * @param color The new color value
     */
    public void setColor(Color color) { 
        if (constructed) {
            throw new IllegalStateException("Superatom already added to the molecule. It is not possible to change it."); 
        }

        // The set number is assigned again on every call, so setColor and setFont may each be
        // called more than once and in any order.
        group.getSuperAtom().setSetSeq(atomSeq);
        // Packs the 8-bit channels as 0xRRGGBB and drops alpha, e.g. (255, 128, 0) gives 0xFF8000
        // = 16744448.
        int rgb = (color.getRed() << 16) | (color.getGreen() << 8) | color.getBlue();
        document.setAtomSetRGB(atomSeq, rgb);

        // the set inherits the default font if it has none yet
        if (document.getAtomSetFont(atomSeq) == null &&
            document.getAtomSetFont(0) != null) {
           // This happens only once set 0 has a font, for example after
           // DefaultDocumentBuilder.setDefaultFontType.
           document.setAtomSetFont(atomSeq, document.getAtomSetFont(0));
        }
    }

    /**
     * Set the font type of the new atom object
     * @param font The new font type
     */
    public void setFont(Font font) {
        if (constructed) {
            throw new IllegalStateException("Atom already added to the molecule. It is not possible to change it."); 
        }
        group.getSuperAtom().setSetSeq(atomSeq);
        document.setAtomSetFont(atomSeq, new MFont(font));

        // no RGB set and color mode 0: switch the color mode to 2
        if ((document.getAtomSetRGB(atomSeq) == -1) &&
            (document.getAtomSetColorMode(atomSeq) == 0)){
            // Calling setColor first leaves the RGB away from -1, so the mode is kept. A later
            // setColor does not undo this switch.
            document.setAtomSetColorMode(atomSeq, 2);
        }   
    }
}
