/*
 * Owns a single location object. Each constructor builds a fresh DPoint3, with z set to 0 for the
 * two-argument form, and getLocation returns that same object, so edits through it move the point.
 */
package beldetia.struc;

import java.io.Serializable;

/**
 * A point of a graphical object, holding its own location.
 */
public class MPoint implements Serializable {
    private static final long serialVersionUID = 1L;

    private final DPoint3 location;

    /**
     * A point at a copy of the given location.
     */
    public MPoint(DPoint3 p) {
        this(p.x, p.y, p.z);
    }

    public MPoint(double x, double y) {
        this(x, y, 0);
    }

    public MPoint(double x, double y, double z) {
        location = new DPoint3(x, y, z);
    }

    /**
     * The location of the point (the point's own object: changing it moves the point).
     */
    public DPoint3 getLocation() {
        return location;
    }
}
