/*
 * Builds a reaction in one RxnMolecule shared with its component builders. Each component builder
 * adds its molecule to the reaction when that builder is constructed. The chosen reaction type is
 * kept as a name until construct(), which then sets the arrow, applies the type if one was chosen
 * and runs a valence check over the reaction.
 */
package beldetia.struc.builders;

import beldetia.core.builders.ReactionBuilder;
import beldetia.core.structure.ReactionForBuilder;
import beldetia.struc.MDocument;
import beldetia.struc.RxnMolecule;
import beldetia.struc.graphics.MChemicalStruct;

/**
 * Default implementation of {@link ReactionBuilder}.
 * 
 */
public class DefaultReactionBuilder implements ReactionBuilder<Integer, Integer> {

    protected transient RxnMolecule rxnMol;
    protected transient boolean isConstructed = false;
    /**
     * The name of the chosen ReactionType; null keeps the arrow type set by setReactionArrow().
     */
    private transient String arrowType = null;

    /**
     * Default constructor.
     */
    public DefaultReactionBuilder() {
        rxnMol = new RxnMolecule();
    }
    
    /**
     * Constructor to be used in graphical context, when a {@link MDocument} object is present.
     * @param document the document the built reaction is added to
     */
    public DefaultReactionBuilder(MDocument document) {
        rxnMol = new RxnMolecule();
        // An empty main graph is replaced by the reaction; otherwise the reaction is added as
        // another chemical object.
        if (document.getMainMoleculeGraph().isEmpty()) {
            document.setMainMoleculeGraph(rxnMol);
        } else { // the document may be empty, but not null in value
            document.addObject(new MChemicalStruct(rxnMol));
        }
    }


    @Override
    public DefaultReactionComponentBuilder createComponentBuilder(ComponentType componentType) {
        if (isConstructed) {
            throw new IllegalStateException("The reaction was constructed already." +
                    "It is not possible to change it.");
        }
        return new DefaultReactionComponentBuilder(rxnMol, componentType);
    }

    public void setReactionType(ReactionType reactionType) {
        if (isConstructed) {
            throw new IllegalStateException("The reaction was constructed already." +
                    "It is not possible to change it.");
        }
        // Only the enum name is kept, and a null type throws NullPointerException.
        this.arrowType = reactionType.name();
    }

    public ReactionForBuilder construct() {
        if (isConstructed) {
            throw new IllegalStateException("The reaction was constructed already." +
                    "It is not possible to construct it again.");
        }

        // The flag is set before the arrow and valence work, so the builder stays locked even if
        // those steps throw.
        isConstructed = true;
        rxnMol.setReactionArrow();
        if (arrowType != null) {
            rxnMol.setReactionArrowType(arrowType);
        }
        rxnMol.valenceCheck();
        return rxnMol;
    }

}
