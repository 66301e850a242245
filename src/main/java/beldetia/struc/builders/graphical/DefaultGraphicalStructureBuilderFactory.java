/*
 * Hands out builders for molecules, Markush structures, reactions, documents, abbreviations and
 * amino acids. The constructor's document is shared by the document, abbreviation and amino acid
 * builders. Molecule, Markush and reaction builders each get a new MDocument wrapped around a new
 * structure instead.
 */
package beldetia.struc.builders.graphical;

import beldetia.core.builders.graphical.GraphicalStructureBuilderFactory;
import beldetia.struc.MDocument;
import beldetia.struc.Molecule;
import beldetia.struc.RgMolecule;
import beldetia.struc.RxnMolecule;
import beldetia.struc.builders.DefaultAbbreviationBuilder;
import beldetia.struc.builders.DefaultAminoAcidBuilder;
import beldetia.struc.builders.DefaultMarkushStructureBuilder;
import beldetia.struc.builders.DefaultMoleculeBuilder;
import beldetia.struc.builders.DefaultStructureBuilderFactory;

public class DefaultGraphicalStructureBuilderFactory
	extends DefaultStructureBuilderFactory
	implements GraphicalStructureBuilderFactory<Integer, Integer>
{
	private MDocument document;
		
	public DefaultGraphicalStructureBuilderFactory(MDocument document)
	{
		this.document = document;
	}
	
	/*
	 * non graphical version of the method.
	 */
	@Override
	public DefaultMoleculeBuilder createMoleculeBuilder()
	{
		return new DefaultMoleculeBuilder(new MDocument(new Molecule()));
	}

	/*
	 * non graphical version of the method.
	 */
	@Override
	public DefaultMarkushStructureBuilder createMarkushStructureBuilder()
	{
		return new DefaultMarkushStructureBuilder(new MDocument(new RgMolecule()));
	}

	@Override
	public DefaultGraphicalReactionBuilder createReactionBuilder()
	{
		// Returns the graphical subtype, so callers can also create the reaction arrow builder.
		return new DefaultGraphicalReactionBuilder(new MDocument(new RxnMolecule()));
	}
       
	@Override
	public DefaultDocumentBuilder createDocumentBuilder()
	{
		// With a null document the builder is made by the no-argument constructor, so null is
		// never passed in.
		if (document == null)
			return new DefaultDocumentBuilder();
		return new DefaultDocumentBuilder(this.document);
	}
	
	@Override
	public DefaultAbbreviationBuilder createAbbreviationBuilder()
	{
		// There is no null check here, so a null document is passed on as it is.
		return new DefaultAbbreviationBuilder(this.document);
	}

	@Override
	public DefaultAminoAcidBuilder createAminoAcidBuilder()
	{
		return new DefaultAminoAcidBuilder(this.document);
	}
}
