/*
 * Extends the base reaction builder so a caller can get a builder for the reaction arrow and then
 * finish the reaction with construct(). Both methods check the inherited isConstructed flag, so
 * once construct() has set it neither may be called again.
 */
package beldetia.struc.builders.graphical;

import beldetia.core.builders.graphical.GraphicalObjectBuilder;
import beldetia.core.builders.graphical.GraphicalReactionBuilder;
import beldetia.struc.MDocument;
import beldetia.struc.RxnMolecule;
import beldetia.struc.builders.DefaultReactionBuilder;

public class DefaultGraphicalReactionBuilder
	extends DefaultReactionBuilder
	implements GraphicalReactionBuilder<Integer, Integer>
{	
	
	public DefaultGraphicalReactionBuilder(MDocument document)
	{
		super(document);
	}
	
	@Override
	public RxnMolecule construct()
	{
		if (isConstructed)
			throw new IllegalStateException(
				"The reaction has already been constructed. There is no possibility to change it further");

		// The flag is set before valenceCheck runs, so a second construct() call is refused in any
		// case.
		isConstructed = true;
		rxnMol.valenceCheck();
		return rxnMol;
	}
		
	@Override
	public DefaultGraphicalObjectBuilder createGraphicalBuilder()
	{
		if (isConstructed)
			throw new IllegalStateException(
				"The reaction has already been constructed. There is no possibility to change it further");
		// the reaction needs a document to hold the arrow
		if (rxnMol.getDocument() == null)
			new MDocument(rxnMol);
		// Because the container is a RxnMolecule, the arrow builder's add() passes the arrow to
		// setReactionArrow.
		return new DefaultGraphicalObjectBuilder(rxnMol, GraphicalObjectBuilder.GraphicalObjects.REACTIONARROW);			
	}
	
}
