/*
 * Builds one reaction component through the inherited molecule builder, and on construct() adds
 * the finished molecule to the reaction in a slot chosen by the component type.
 */
package beldetia.struc.builders;

import beldetia.core.builders.ReactionBuilder;
import beldetia.struc.Molecule;
import beldetia.struc.RxnMolecule;

/**
 * Default implementation of {@link beldetia.core.builders.MoleculeBuilder} for reaction components.
 */
public class DefaultReactionComponentBuilder extends DefaultMoleculeBuilder {
    
    protected transient ReactionBuilder.ComponentType componentType = ReactionBuilder.ComponentType.REACTANT;
    protected transient RxnMolecule reaction;

    public DefaultReactionComponentBuilder(RxnMolecule reaction, ReactionBuilder.ComponentType componentType) {
        // Java first runs the implicit super() constructor; its molecule is replaced here, and
        // nothing is registered in a document.
        molecule = new Molecule();
        molecule.setDim(0);
        this.reaction = reaction;
        // The reaction's document, if any, makes the inherited methods return graphical builders.
        document = reaction.getDocument();
        this.componentType = componentType;
    }

    @Override
    public Molecule construct() {
        // Checks and locks first, so a second call throws before the molecule could be added
        // twice. Slots: reactant 0, product 1, agent 2.
        super.construct();
        switch (componentType) {
        case REACTANT:
            reaction.addComponent(molecule, 0);
            break;
        case AGENT:
            reaction.addComponent(molecule, 2);
            break;
        case PRODUCT:
            reaction.addComponent(molecule, 1);
            break;
        default:
            throw new IllegalArgumentException("Unknown component type.");
        }
        return molecule;
    }
    
}
