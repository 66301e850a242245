/*
 * Creates sequences that assemble molecules through the default builders, with Integer as both
 * builder type parameters.
 */
package beldetia.struc;

import beldetia.core.structure.AbbreviationForBuilder;
import beldetia.core.structure.MoleculeForBuilder;
import beldetia.core.structure.SequenceFactory;
import beldetia.struc.builders.DefaultMoleculeBuilder;
import beldetia.struc.builders.DefaultStructureBuilderFactory;

public class DefaultSequenceBuilderFactory implements SequenceFactory<MoleculeForBuilder, AbbreviationForBuilder<Integer>> {

    public DefaultSequenceBuilderFactory() {
    }

    /**
     * Each call makes a new structure builder factory and molecule builder, so no two returned
     * sequences are given the same builder.
     */
    @Override
    public DefaultSequenceBuilder<Integer, Integer> createSequence() {
        DefaultStructureBuilderFactory structureBuilderFactory = new DefaultStructureBuilderFactory();
        DefaultMoleculeBuilder moleculeBuilder = structureBuilderFactory.createMoleculeBuilder();
        return new DefaultSequenceBuilder<Integer, Integer>(moleculeBuilder);
    }
}
