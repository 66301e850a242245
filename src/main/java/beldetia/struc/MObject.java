/*
 * Base of graphical document objects: subclasses expose their points by index, and this class
 * stores a line colour and a background colour, both null until set.
 */
package beldetia.struc;

import java.awt.Color;
import java.io.Serializable;

/**
 * A graphical object of a document, with a line colour and a background colour.
 */
public abstract class MObject implements Serializable {
    private static final long serialVersionUID = 1L;

    private Color lineColor;
    private Color background;

    /**
     * The i-th point of the object.
     *
     * @throws IndexOutOfBoundsException if the object has no such point
     */
    public abstract MPoint getPoint(int i);

    public void setLineColor(Color color) {
        lineColor = color;
    }

    public void setBackground(Color color) {
        background = color;
    }
}
