package beldetia.struc.builders.graphical;

import beldetia.core.builders.graphical.GraphicalObjectBuilder;
import beldetia.struc.DPoint3;
import beldetia.struc.MDocument;
import beldetia.struc.MObject;
import beldetia.struc.MPoint;
import beldetia.struc.RxnMolecule;
import beldetia.struc.Sgroup;
import beldetia.struc.graphics.MBracket;
import beldetia.struc.graphics.MEllipse;
import beldetia.struc.graphics.MPolyline;
import beldetia.struc.graphics.MRArrow;
import beldetia.struc.graphics.MRectangle;
import beldetia.struc.graphics.MRoundedRectangle;

import java.awt.Color;

/**
 * Builds one graphical object and attaches it to its container in add(). Once add() has run, every
 * setter here except setReactionArrowType throws IllegalStateException. Setters meant for some
 * types only throw IllegalArgumentException for the types their switch lists.
 */
public class DefaultGraphicalObjectBuilder implements GraphicalObjectBuilder
{
	/**
	 * The graphic object to construct.
	 */
	private transient MObject object;
	
	/**
	 * The Sgroup object if the graphic objects is a bracket or the topmost
	 * container of the graphic object otherwise.
	 */
	private final transient Object container;
	
	/**
	 * The type of graphic object to build.
	 */
	private final transient GraphicalObjects type;
	
	/**
	 * Whether the object has been added to the document already.
	 */
	private transient boolean constructed = false;
	
	
	/**
	 * Initializes a new object according to type.
	 */
	private void init()
	{
		// The type fixes the concrete MObject subclass, and every later cast in this class relies
		// on that. A null type makes this switch throw a NullPointerException.
		switch (type)
		{
			case BRACKET:
				// square, double bracket by default
				object = new MBracket();
				((MBracket) object).setType(1);
				((MBracket) object).setBracketOrientation(5);
				break;
			case ELLIPSE:
				object = new MEllipse();
				break;
			case LINE:
				object = new MPolyline();
				break;
			case RECTANGLE:
				object = new MRectangle();
				break;
			case ROUNDEDRECTANGLE:
				object = new MRoundedRectangle();
				break;
			case REACTIONARROW:
				object = new MRArrow();
				break;
			default:
				throw new IllegalArgumentException("Unknown graphical object type.");
		}
	}

	/**
	 * Sets the builder to construct a new graphic object of type {@code type}
	 * belonging to {@code parentObject}.
	 * 
	 * @param parentObject Usually the MDocument the new object belongs to.
	 * @param type See {@code GraphicalObjects}.
	 */
	public DefaultGraphicalObjectBuilder(MDocument parentObject, GraphicalObjects type)
	{
		// The container's runtime class decides in add() how the object is attached. An MDocument
		// receives it through addObject.
		this.container = parentObject;
		this.type = type;
		init();
	}
	
	/**
	 * Sets the builder to construct a new graphic object of type {@code type}
	 * belonging to {@code parentObject}.
	 * 
	 * @param parentObject Usually the MDocument the new object belongs to.
	 * @param type See {@code GraphicalObjects}.
	 */
	public DefaultGraphicalObjectBuilder(RxnMolecule parentObject, GraphicalObjects type)
	{
		// With an RxnMolecule container, add() installs the object with setReactionArrow. It is
		// cast to MRArrow there, so the type must be REACTIONARROW.
		this.container = parentObject;
		this.type = type;
		init();
	}

	/**
	 * Sets the builder to construct a new Sgroup bracket belonging to
	 * {@code parentObject}.
	 * 
	 * @param parentObject The Sgroup the new object belongs to.
	 */
	public DefaultGraphicalObjectBuilder(Sgroup parentObject)
	{
		// This constructor skips init() and sets the bracket up itself, with the same defaults
		// init() gives a BRACKET: type 1 and orientation 5.
		this.container = parentObject;
		type = GraphicalObjectBuilder.GraphicalObjects.BRACKET;
		// square, double bracket by default
		object = new MBracket();
		((MBracket) object).setType(1);
		((MBracket) object).setBracketOrientation(5);
	}
	
	/**
	 * Sets the top left coordinate of the given object.
	 * It is possible to use this method only for bracket, ellipse, rectangle and
	 * roundedrectangle objects. In order to create a line use the
	 * setPolylinePoints method.
	 * 
	 * @param point Top left coordinate of the object.
	 */
	@Override
	public void setTopLeftCoordinate(DPoint3 point)
	{
		if (constructed)
			throw new IllegalStateException(
				"Object already added to the document. It is not possible to change it.");
	
		switch (type)
		{
			// Point 0 is the top left and point 2 the bottom right. The other corner is read back
			// and kept, so the two corner setters may be called in either order.
			case BRACKET:
			case ELLIPSE:
			case RECTANGLE:
			case ROUNDEDRECTANGLE:
				((MRectangle) object).setCorners(new MPoint(point), object.getPoint(2));
				break;
			case LINE:
				throw new IllegalArgumentException(
					"Invalid call, use setPolylinePoints method instead.");
		}
	}

	/**
	 * Sets the bottom right coordinate of the given object.
	 * It is possible to use this method only for bracket, ellipse, rectangle and
	 * roundedrectangle objects. In order to create a line use the
	 * setPolylinePoints method.
	 * 
	 * @param point Bottom right coordinate of the object.
	 */
	@Override
	public void setBottomRightCoordinate(DPoint3 point)
	{
		if (constructed)
			throw new IllegalStateException(
				"Object already added to the document. It is not possible to change it.");
	
		switch (type)
		{
			// Keeps point 0 and replaces only point 2, so an earlier setTopLeftCoordinate call is
			// preserved.
			case BRACKET:
			case ELLIPSE:
			case RECTANGLE:
			case ROUNDEDRECTANGLE:
				((MRectangle) object).setCorners(object.getPoint(0), new MPoint(point));
				break;
			case LINE:
				throw new IllegalArgumentException(
					"Invalid call, use setPolylinePoints method instead.");
		}			
	}
	
	/**
	 * Sets the line color of the graphic object to the given color.
	 * 
	 * @param color The color to set.
	 */
	@Override
	public void setLineColor(Color color)
	{
		if (constructed)
			throw new IllegalStateException(
				"Object already added to the document. It is not possible to change it.");
		// There is no type switch, so the line color applies to every type.
		object.setLineColor(color);
	}
	
	/**	
	 * Sets the background color of the given graphic object.
	 * Only for ELLIPSE, RECTANGLE and ROUNDEDRECTANGLE type objects.
	 * 
	 * @param color The background color to set.
	 */
	@Override
	public void setBackgroundColor(Color color)
	{
		if (constructed)
			throw new IllegalStateException(
				"Object already added to the document. It is not possible to change it.");
		
		// A background fill is only accepted for the ellipse and the two rectangle types.
		switch (type)
		{
			case BRACKET:
			case LINE:
				throw new IllegalArgumentException(
					"Invalid call, use only for the ELLIPSE, RECTANGLE and ROUNDEDRECTANGLE types.");				
			case ELLIPSE:
			case RECTANGLE:
			case ROUNDEDRECTANGLE:
				object.setBackground(color);
		}
	}	

	/**
	 * Sets polyline thickness to the given value.
	 * 
	 * @param thickness The value to set.
	 */
	@Override
	public void setThickness(double thickness)
	{
		// There is no type check. The object is cast to MPolyline, so an object that is not one
		// makes this call throw ClassCastException.
		if (constructed)
			throw new IllegalStateException(
				"Object already added to the document. It is not possible to change it.");

		((MPolyline) object).setThickness(thickness);
	}

	/**	
	 * Sets the arc height of the rounded rectangle to the given value.
	 * Only for ROUNDEDRECTANGLE type objects.
	 * 
	 * @param height The height to set.
	 */
	@Override
	public void setArcHeight(double height)
	{
		if (constructed)
			throw new IllegalStateException(
				"Object already added to the document. It is not possible to change it.");
		switch (type)
		{
			case BRACKET:
			case ELLIPSE:
			case LINE:
			case RECTANGLE:
				throw new IllegalArgumentException(
					"Invalid call, use only for the ROUNDEDRECTANGLE type.");
			case ROUNDEDRECTANGLE:
				((MRoundedRectangle) object).setArcHeight(height);
		}
	}
	
	/**	
	 * Sets the arc width of the rounded rectangle to the given value.
	 * Only for ROUNDEDRECTANGLE type objects.
	 * 
	 * @param width The width to set.
	 */
	@Override
	public void setArcWidth(double width)
	{
		if (constructed)
			throw new IllegalStateException(
				"Object already added to the document. It is not possible to change it.");
		switch (type)
		{
			case BRACKET:
			case ELLIPSE:
			case LINE:
			case RECTANGLE:
				throw new IllegalArgumentException(
					"Invalid call, use only for the ROUNDEDRECTANGLE type.");
			case ROUNDEDRECTANGLE:
				((MRoundedRectangle) object).setArcWidth(width);
		}		
	}	
	
	/**
	 * Sets the bracket type to the type given.
	 * Only for BRACKET type objects.
	 * 
	 * @param type The BracketType to set.
	 */
	@Override
	public void setBracketType(BracketType type)
	{
		if (constructed)
			throw new IllegalStateException(
				"Object already added to the document. It is not possible to change it.");
		// The parameter named type shadows the field, so the outer switch must read this.type.
		switch (this.type)
		{
			case BRACKET:
				// The type codes are ROUND 0, SQUARE 1, BRACES 2 and CHEVRONS 3. SQUARE matches
				// the default set when the bracket is created.
				switch (type)
				{
					case BRACES:
						((MBracket) object).setType(2);
						break;
					case CHEVRONS:
						((MBracket) object).setType(3);
						break;
					case ROUND:
						((MBracket) object).setType(0);
						break;
					case SQUARE:
						((MBracket) object).setType(1);
						break;
					default:
						throw new IllegalArgumentException("Unknown bracket type.");
				}
				break;
			case ELLIPSE:
			case LINE:
			case RECTANGLE:
			case ROUNDEDRECTANGLE:
				throw new IllegalArgumentException(
					"Invalid call, use only for the BRACKET type.");
		}	
	}

	/**
	 * Sets the bracket orientation to double or single.
	 * Only for BRACKET type objects.
	 * 
	 * @param orientation The bracket orientation to set.
	 */
	@Override
	public void setBracketOrientation(BracketOrientation orientation)
	{
		if (constructed)
			throw new IllegalStateException(
				"Object already added to the document. It is not possible to change it.");
		switch (type)
		{
			case BRACKET:
				// DOUBLE writes orientation 5, the creation default, and SINGLE writes 4.
				switch (orientation)
				{
					case DOUBLE:
						((MBracket) object).setBracketOrientation(5);
						break;
					case SINGLE:
						((MBracket) object).setBracketOrientation(4);
						break;
					default:
						throw new IllegalArgumentException("Unknown bracket orientation.");
				}
				break;
			case ELLIPSE:
			case LINE:
			case RECTANGLE:
			case ROUNDEDRECTANGLE:
				throw new IllegalArgumentException(
					"Invalid call, use only for the BRACKET type.");
		}
	}

	/**
	 * Set the corners of the given bracket.
	 * Only for BRACKET type objects.
	 * 
	 * @param points Array of 4 corner points.
	 */
	@Override
	public void setBracketCorners(DPoint3[] points)
	{
		if (constructed)
			throw new IllegalStateException(
				"Object already added to the document. It is not possible to change it.");
		if (type != GraphicalObjects.BRACKET)
			throw new IllegalArgumentException(
				"Invalid call, use only for the BRACKET type.");
		
		// Exactly four corners are required. A null array throws NullPointerException when its
		// length is read.
		if (points.length != 4)
			throw new IllegalArgumentException(
				"Invalid number of corners given, should be 4.");
		
		// second and fourth corner are swapped
		MPoint[] mPoints = new MPoint[points.length];
		// The caller's order A, B, C, D is stored as A, D, C, B. The first and third corners stay
		// in place and the walking direction is reversed.
		mPoints[0] = new MPoint(points[0]);
		mPoints[1] = new MPoint(points[3]);
		mPoints[2] = new MPoint(points[2]);
		mPoints[3] = new MPoint(points[1]);
		
		((MPolyline)object).setPoints(mPoints);
	}
	
	/**
	 * Sets the points of the line to the given points.
	 * Only for LINE and REACTIONARROW type objects.
	 * 
	 * @param points The points of the polyline.
	 */
	@Override
	public void setPolylinePoints(DPoint3[] points)
	{
		if (constructed)
			throw new IllegalStateException(
				"Object already added to the document. It is not possible to change it.");

		// REACTIONARROW shares the LINE branch, and its object is cast to MPolyline as well.
		switch (type)
		{
			case BRACKET:
			case ELLIPSE:
			case RECTANGLE:
			case ROUNDEDRECTANGLE:
				throw new IllegalArgumentException(
					"Invalid call, use only for the LINE type.");
			case LINE:
			case REACTIONARROW:
				// Each DPoint3 is wrapped in a new MPoint, in the same order. An empty array
				// passes an empty point array on.
				MPoint[] mPoints = new MPoint[points.length];
				for (int i = 0; i < points.length; i++)
					mPoints[i] = new MPoint(points[i]);
				((MPolyline)object).setPoints(mPoints);
				break;
		}
	}
	
	/**
	 * Sets the arrow type of the tail arrow to the given type.
	 * Only for LINE type objects.
	 * 
	 * @param type The arrow type to set.
	 */
	@Override
	public void setTailArrowType(ArrowType type)
	{
		if (constructed)
			throw new IllegalStateException(
				"Object already added to the document. It is not possible to change it.");

		// The parameter named type shadows the field, so the outer switch must read this.type.
		switch (this.type)
		{
			case BRACKET:
			case ELLIPSE:
			case RECTANGLE:
			case ROUNDEDRECTANGLE:
				throw new IllegalArgumentException(
					"Invalid call, use only for the LINE type.");
			case LINE:
				// index 0 is the tail arrow
				switch (type)
				{
					// These three styles are head-only. setHeadArrowType accepts them with flags
					// 32, 16 and 8.
					case DASHED:
					case EQUILIBRIUM:
					case RETROSYNTHETIC:
						throw new IllegalArgumentException(
							"Invalid type, use only for the head arrow.");
					case FULL:
						((MPolyline) object).setArrow(0, true);
						break;
					case FULL_BACK:
						((MPolyline) object).setArrowFlags(0, 1);
						break;					
					case HALFLEFT:
						((MPolyline) object).setArrowFlags(0, 2);
						break;
					case HALFLEFT_BACK:
						((MPolyline) object).setArrowFlags(0, 3);
						break;					
					case HALFRIGHT:
						((MPolyline) object).setArrowFlags(0, 4);
						break;
					case HALFRIGHT_BACK:
						((MPolyline) object).setArrowFlags(0, 5);
						break;
					case CLOSED:
						((MPolyline) object).setArrowFlags(0, 1);
						break;
					default:
						throw new IllegalArgumentException("Unknown arrow type.");
				}
				break;
		}
	}
	
	/**
	 * Sets the arrow type of the head arrow to the given type.
	 * Only for LINE type objects.
	 * 
	 * @param type The arrow type to set.
	 */
	@Override
	public void setHeadArrowType(ArrowType type)
	{
		if (constructed)
			throw new IllegalStateException(
				"Object already added to the document. It is not possible to change it.");

		// The parameter named type shadows the field, so the outer switch must read this.type.
		switch (this.type)
		{
			case BRACKET:
			case ELLIPSE:
			case RECTANGLE:
			case ROUNDEDRECTANGLE:
				throw new IllegalArgumentException(
					"Invalid call, use only for the LINE type.");
			case LINE:			
				// index 1 is the head arrow
				switch (type)
				{
					case FULL:
						((MPolyline) object).setArrow(true);
						break;
					case FULL_BACK:
						((MPolyline) object).setArrowFlags(1, 1);
						break;					
					case HALFLEFT:
						((MPolyline) object).setArrowFlags(1, 2);
						break;
					case HALFLEFT_BACK:
						((MPolyline) object).setArrowFlags(1, 3);
						break;					
					case HALFRIGHT:
						((MPolyline) object).setArrowFlags(1, 4);
						break;
					case HALFRIGHT_BACK:
						((MPolyline) object).setArrowFlags(1, 5);
						break;
					case CLOSED:
						((MPolyline) object).setArrowFlags(1, 1);
						break;
					// Flags 16, 8 and 32 are used only for the head end. setTailArrowType rejects
					// these three styles.
					case EQUILIBRIUM:
						((MPolyline) object).setArrowFlags(1, 16);
						break;
					case RETROSYNTHETIC:
						((MPolyline) object).setArrowFlags(1, 8);
						break;
					case DASHED:
						((MPolyline) object).setArrowFlags(1, 32);
						break;
					default:
						throw new IllegalArgumentException("Unknown arrow type.");
				}
				break;
		}
	}
	
	/**
	 * Sets the arrow length of the tail arrow to the given value.
	 * Only for LINE type objects.
	 * 
	 * @param length The length to set.
	 */
	@Override
	public void setTailArrowLength(double length)
	{
		if (constructed)
			throw new IllegalStateException(
				"Object already added to the document. It is not possible to change it.");
	
		// The first argument of setArrowLength picks the end: 0 is the tail, as in
		// setTailArrowType.
		switch (type)
		{
			case BRACKET:
			case ELLIPSE:
			case RECTANGLE:
			case ROUNDEDRECTANGLE:
				throw new IllegalArgumentException(
					"Invalid call, use only for the LINE type.");
			case LINE:
				((MPolyline) object).setArrowLength(0, length);
		}					
	}

	/**
	 * Sets the arrow length of the head arrow to the given value.
	 * Only for LINE type objects.
	 * 
	 * @param length The length to set.
	 */
	@Override
	public void setHeadArrowLength(double length)
	{
		if (constructed)
			throw new IllegalStateException(
				"Object already added to the document. It is not possible to change it.");
	
		// End index 1 is the head, matching the index used in setHeadArrowType.
		switch (type)
		{
			case BRACKET:
			case ELLIPSE:
			case RECTANGLE:
			case ROUNDEDRECTANGLE:
				throw new IllegalArgumentException(
					"Invalid call, use only for the LINE type.");
			case LINE:
				((MPolyline) object).setArrowLength(1, length);
		}					
	}	
	
	/**
	 * Sets the arrow width of the tail arrow to the given value.
	 * Only for LINE type objects.
	 * 
	 * @param width The width to set.
	 */
	@Override
	public void setTailArrowWidth(double width)
	{
		if (constructed)
			throw new IllegalStateException(
				"Object already added to the document. It is not possible to change it.");
	
		// The width uses the same end index as the length: 0 for the tail.
		switch (type)
		{
			case BRACKET:
			case ELLIPSE:
			case RECTANGLE:
			case ROUNDEDRECTANGLE:
				throw new IllegalArgumentException(
					"Invalid call, use only for the LINE type.");
			case LINE:
				((MPolyline) object).setArrowWidth(0, width);
		}					
	}
	
	/**
	 * Sets the arrow width of the head arrow to the given value.
	 * Only for LINE type objects.
	 * 
	 * @param width The width to set.
	 */
	@Override
	public void setHeadArrowWidth(double width)
	{
		if (constructed)
			throw new IllegalStateException(
				"Object already added to the document. It is not possible to change it.");
	
		switch (type)
		{
			case BRACKET:
			case ELLIPSE:
			case RECTANGLE:
			case ROUNDEDRECTANGLE:
				throw new IllegalArgumentException(
					"Invalid call, use only for the LINE type.");
			case LINE:
				((MPolyline) object).setArrowWidth(1, width);
		}					
	}	
	
	/**
	 * Sets the gap distance between the tail arrow and the line.
	 * Only for LINE type objects.
	 * 
	 * @param distance The distance to set.
	 */
	@Override
	public void setTailArrowDistance(double distance)
	{
		if (constructed)
			throw new IllegalStateException(
				"Object already added to the document. It is not possible to change it.");
	
		// setSkip stores the gap between the line and the arrow. Index 0 is the tail end.
		switch (type)
		{
			case BRACKET:
			case ELLIPSE:
			case RECTANGLE:
			case ROUNDEDRECTANGLE:
				throw new IllegalArgumentException(
					"Invalid call, use only for the LINE type.");
			case LINE:
				((MPolyline) object).setSkip(0, distance);
		}					
	}

	/**
	 * Sets the gap distance between the head arrow and the line.
	 * Only for LINE type objects.
	 * 
	 * @param distance The distance to set.
	 */
	@Override
	public void setHeadArrowDistance(double distance)
	{
		if (constructed)
			throw new IllegalStateException(
				"Object already added to the document. It is not possible to change it.");
	
		// setSkip with index 1 stores the gap at the head end.
		switch (type)
		{
			case BRACKET:
			case ELLIPSE:
			case RECTANGLE:
			case ROUNDEDRECTANGLE:
				throw new IllegalArgumentException(
					"Invalid call, use only for the LINE type.");
			case LINE:
				((MPolyline) object).setSkip(1, distance);
		}					
	}	
	
	/**
	 * Sets the arc angle of an arc according to the given value.
	 * Only for LINE type objects.
	 * 
	 * @param angle The angle to set.
	 */
	@Override
	public void setArcAngle(double angle)
	{
		if (constructed)
			throw new IllegalStateException(
				"Object already added to the document. It is not possible to change it.");
	
		switch (type)
		{
			case BRACKET:
			case ELLIPSE:
			case RECTANGLE:
			case ROUNDEDRECTANGLE:
				throw new IllegalArgumentException(
					"Invalid call, use only for the LINE type.");
			case LINE:
				((MPolyline) object).setArcAngle(angle);
		}					
	}	
	
	/**
	 * Adds the graphic object to the document.
	 */
	@Override
	public void add()
	{
		// add() runs at most once. A second call throws instead of attaching the object twice.
		if (constructed)
			throw new IllegalStateException(
				"Object already added to the document. It is not possible to add it againt.");

		// Container is typed as Object, so the instanceof chain picks how to attach. Each branch
		// casts the object: MRArrow for a reaction, MBracket for an Sgroup. A container that
		// matches none of the three is left untouched, but the builder is still locked.
		if (container instanceof RxnMolecule)
			((RxnMolecule) container).setReactionArrow((MRArrow) object);
		else if (container instanceof MDocument)
			((MDocument) container).addObject(object);
		else if (container instanceof Sgroup)
			((Sgroup) container).addBracket((MBracket) object);
		// This is set only after attaching, so a failing cast above leaves the builder open.
		constructed = true;
	}

	/**
	 * Only REACTIONARROW builders are changed; for other types the call does nothing. The codes
	 * are DEFAULT 0, RESONANCE 1, RETROSYNTHETIC 2 and EQUILIBRIUM 3. A null arrowType throws
	 * NullPointerException from the switch.
	 */
	public void setReactionArrowType(ReactionArrowType arrowType)
	{
		if (this.type == GraphicalObjects.REACTIONARROW)
			switch (arrowType)
			{
				case DEFAULT:
					((MRArrow)object).setType(0);
					break;
				case RETROSYNTHETIC:
					((MRArrow)object).setType(2);
					break;
				case RESONANCE:
					((MRArrow)object).setType(1);
					break;				
				case EQUILIBRIUM:
					((MRArrow)object).setType(3);
					break;
			}
	}
}
