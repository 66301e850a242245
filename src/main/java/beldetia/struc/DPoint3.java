/*
 * Holds a mutable point with public coordinates, and measures from it the straight-line distance
 * to another point and the xy-plane direction to a position.
 */
package beldetia.struc;

import java.io.Serializable;

/**
 * A point or vector in space. The fields are read and written directly.
 */
public class DPoint3 implements Serializable {
    private static final long serialVersionUID = 1L;

    public double x;
    public double y;
    public double z;

    public DPoint3() {
    }

    public DPoint3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double distance(DPoint3 p) {
        double dx = p.x - x;
        double dy = p.y - y;
        double dz = p.z - z;
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    /**
     * The angle, in radians, of the direction from this point to (x, y) in the xy plane.
     */
    public double angle2D(double x, double y) {
        // atan2 gives -π to π. From the origin to (0, 1) the result is π/2, and z plays no part.
        return Math.atan2(y - this.y, x - this.x);
    }
}
