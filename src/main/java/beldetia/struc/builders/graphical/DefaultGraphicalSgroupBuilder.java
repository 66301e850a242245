/*
 * Adds a way to get bracket builders bound to the Sgroup being built. Each builder's add()
 * attaches its bracket through Sgroup.addBracket. Requests are refused once the inherited added
 * flag is set.
 */
package beldetia.struc.builders.graphical;

import beldetia.core.builders.graphical.GraphicalSgroupBuilder;
import beldetia.struc.Molecule;
import beldetia.struc.SgroupType;
import beldetia.struc.builders.DefaultSgroupBuilder;

public class DefaultGraphicalSgroupBuilder
	extends DefaultSgroupBuilder
	implements GraphicalSgroupBuilder<Integer>
{
	public DefaultGraphicalSgroupBuilder(Molecule molecule, SgroupType sgroupType)
	{
		super(molecule, sgroupType);
	}

	@Override
	public DefaultGraphicalObjectBuilder createSgroupBracketBuilder()
	{
		if (added)
			throw new IllegalStateException("Sgroup already added to the molecule, no further modification allowed.");
		return new DefaultGraphicalObjectBuilder(sgroup);
	}
}
