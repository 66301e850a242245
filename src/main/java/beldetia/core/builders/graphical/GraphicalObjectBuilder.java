/*
 * Declares one builder for brackets, ellipses, lines, rectangles, rounded rectangles and reaction
 * arrows, so it carries the setters of all of them. These cover corners, colors and thickness, arc
 * sizes, bracket shape and corners, polyline points and the two arrow ends. Values are set on the
 * builder, and add then puts the object into its container.
 */
package beldetia.core.builders.graphical;

import beldetia.struc.DPoint3;

import java.awt.Color;

/**
 * Builder adding a graphical object (bracket, shape, line or arrow) to its container.
 */
public interface GraphicalObjectBuilder {

    /**
     * Arrow head types of a line.
     */
    enum ArrowType {
        /**
         * FULL, HALFLEFT and HALFRIGHT each have a _BACK variant; CLOSED, EQUILIBRIUM,
         * RETROSYNTHETIC and DASHED have none.
         */
        FULL,
        FULL_BACK,
        HALFLEFT,
        HALFLEFT_BACK,
        HALFRIGHT,
        HALFRIGHT_BACK,
        CLOSED,
        EQUILIBRIUM,
        RETROSYNTHETIC,
        DASHED
    }

    /**
     * Bracket orientation: single or double (pair of) bracket.
     */
    enum BracketOrientation {
        SINGLE,
        DOUBLE
    }

    /**
     * Bracket shapes.
     */
    enum BracketType {
        ROUND,
        SQUARE,
        BRACES,
        CHEVRONS
    }

    /**
     * Kinds of graphical objects that can be built.
     */
    enum GraphicalObjects {
        BRACKET,
        ELLIPSE,
        LINE,
        RECTANGLE,
        ROUNDEDRECTANGLE,
        REACTIONARROW
    }

    /**
     * Reaction arrow types.
     */
    enum ReactionArrowType {
        /**
         * Holds the same four names as ReactionBuilder.ReactionType.
         */
        DEFAULT,
        RESONANCE,
        RETROSYNTHETIC,
        EQUILIBRIUM
    }

    void setTopLeftCoordinate(DPoint3 point);

    void setBottomRightCoordinate(DPoint3 point);

    void setLineColor(Color color);

    void setBackgroundColor(Color color);

    void setThickness(double thickness);

    void setArcHeight(double height);

    void setArcWidth(double width);

    void setBracketType(BracketType type);

    void setBracketOrientation(BracketOrientation orientation);

    /**
     * Bracket corners and polyline points are given as arrays of DPoint3, unlike the single corner
     * points above.
     */
    void setBracketCorners(DPoint3[] points);

    void setPolylinePoints(DPoint3[] points);

    /**
     * The tail and the head each take their own type, length, width and distance.
     */
    void setTailArrowType(ArrowType type);

    void setHeadArrowType(ArrowType type);

    void setTailArrowLength(double length);

    void setHeadArrowLength(double length);

    void setTailArrowWidth(double width);

    void setHeadArrowWidth(double width);

    void setTailArrowDistance(double distance);

    void setHeadArrowDistance(double distance);

    void setArcAngle(double angle);

    /**
     * Adds the graphical object to its container.
     */
    void add();
}
