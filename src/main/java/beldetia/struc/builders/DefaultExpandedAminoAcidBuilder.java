package beldetia.struc.builders;

import beldetia.core.builders.ExpandedAminoAcidBuilder;
import beldetia.struc.Molecule;
import beldetia.struc.sgroup.AminoAcidSgroup;

/**
 * Constructs an amino acid. An amino acid has a three letter name, a one letter name
 * and a label. These must be set separately. It is also possible to add more atoms
 * and create attachment points. If the amino acid is completed, it must be added to
 * the molecule by calling {@link #add()}.
 *
 */
public class DefaultExpandedAminoAcidBuilder extends DefaultExpandedAbbreviationBuilder
                                             implements ExpandedAminoAcidBuilder<Integer,Integer> {

    /**
     * Creates a new, empty amino acid.
     */
    public DefaultExpandedAminoAcidBuilder(Molecule molecule) {
        // The superclass constructor first creates a plain SuperatomSgroup. It is replaced here
        // with an AminoAcidSgroup so the casts in the name setters hold.
        super(molecule);
        superatomSgroup = new AminoAcidSgroup(molecule);
    }


    /**
     * Sets the one letter name for this amino acid. 
     * 
     * @param oneLetterName the one letter name
     */
    public void setOneLetterName(String oneLetterName) {
        // Like every mutator, this refuses changes once add() has run.
        if (added) {
            throw new IllegalStateException("The amino acid was added to the molecule already. "
                                           +"It is not possible to change it.");
        }
        ((AminoAcidSgroup)superatomSgroup).setOneLetterName(oneLetterName);
    }
    
    /**
     * Sets the three letter name for this amino acid.
     *  
     * @param threeLetterName the three letter name
     */
    public void setThreeLetterName(String threeLetterName) {
        if (added) {
            throw new IllegalStateException("The amino acid was added to the molecule already. "
                                           +"It is not possible to change it.");
        }
        ((AminoAcidSgroup)superatomSgroup).setThreeLetterName(threeLetterName);
    }
    
    /**
     * Sets the label (subscript) for this amino acid.
     * 
     * @param label the label
     */
    @Override
    public void setLabel(String label) {
        // This delegates unchanged: the label becomes the subscript and both superatom names.
        super.setLabel(label);
    }
}
