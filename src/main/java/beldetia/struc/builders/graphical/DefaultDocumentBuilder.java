package beldetia.struc.builders.graphical;

import beldetia.core.builders.graphical.DocumentBuilder;
import beldetia.core.builders.graphical.GraphicalObjectBuilder;
import beldetia.struc.MDocument;
import beldetia.struc.Molecule;
import beldetia.struc.builders.DefaultMarkushStructureBuilder;
import beldetia.struc.builders.DefaultMoleculeBuilder;
import beldetia.struc.graphics.MFont;

import java.awt.Font;

/**
 * Default implementation of the DocumentBuilder interface.
 */
public class DefaultDocumentBuilder
        implements DocumentBuilder<Integer, Integer> {

    /** Document on which this object works on */
    private MDocument document;
    /**
     * Set once by construct() and never reset. Every method that changes or extends the document
     * checks it and throws IllegalStateException afterwards. The flag is not passed to the
     * builders handed out here.
     */
    private boolean isConstructed = false; 
    
    /** Creates a new instance of DefaultDocumentBuilder */
    public DefaultDocumentBuilder() {
        // Starts from a document wrapping a new, empty Molecule.
        document = new MDocument(new Molecule());
    }

    /**
     * The given document is used as it is, so the builders created here write straight into it.
     */
    public DefaultDocumentBuilder( MDocument document ) {
        this.document = document;
    }    
    
    /**
     * Returns the document built by this builder. After this call
     * the document can not be modified through the builder.
     */
    public MDocument construct() {
        // A second call throws, so the document is returned through this builder only once.
        if (isConstructed){
           throw new IllegalStateException("Document is constructed, it can not be modified.");
         } else {
           isConstructed = true;
           return document;
         }
    }

    /**
     * Creates a new graphical object builder for the given type
     * and returnes a reference to the newly created object.
     */
    public DefaultGraphicalObjectBuilder
        createGraphicalObjectBuilder(GraphicalObjectBuilder.GraphicalObjects type) {
         if (isConstructed){
            throw new IllegalStateException("Document is constructed, it can not be modified.");
         }
         // Each call returns a new builder over the same document.
         return new DefaultGraphicalObjectBuilder(document, type);
    }

    /**
     * Creates a new text box object builder for the current document
     * and returnes a reference to the newly created object
     */
    public DefaultTextBoxBuilder createTextBoxBuilder() {
         if (isConstructed){
            throw new IllegalStateException("Document is constructed, it can not be modified.");
           }
        return new DefaultTextBoxBuilder(document);
    }

    /**
     * Creates a new molecule builder object using the current document
     * and returnes a reference to the newly created object
     */
    public DefaultMoleculeBuilder createMoleculeBuilder() {
         if (isConstructed){
            throw new IllegalStateException("Document is constructed, it can not be modified.");
           }     
        return new DefaultMoleculeBuilder(document);
    }

    /**
     * Creates a new markush structure builder object using the current document
     * and returnes a reference to the newly created object
     */
    public DefaultMarkushStructureBuilder createMarkushStructureBuilder() {
         if (isConstructed){
            throw new IllegalStateException("Document is constructed, it can not be modified.");
           }
        return new DefaultMarkushStructureBuilder(document);
    }    
    
    /**
     * Creates a new reaction builder object using the current document
     * and returnes a reference to the newly created object
     */
    public DefaultGraphicalReactionBuilder createReactionBuilder() {
         if (isConstructed){
            throw new IllegalStateException("Document is constructed, it can not be modified.");
           }     
        return new DefaultGraphicalReactionBuilder(document);
    }

    /**
     * Set the default font. It is stored as the font of the
     * default (0th) atom set of the document.
     */
    public void setDefaultFontType(Font font) {
        if (isConstructed){
            throw new IllegalStateException("Document is constructed, it can not be modified.");
        }
        // Set 0 is the default atom set. The atom builders copy its font to any atom set they
        // colour that has no font yet.
        document.setAtomSetFont(0, new MFont(font));
    }
}
