package beldetia.struc.util.moleculeutil;

import beldetia.core.builders.ReactionBuilder;
import beldetia.struc.DPoint3;

public class RxnMoleculeUtil {
    /**
     * Returns the component type at the point 
     * @param p the point
     * @param arrowCoords start and end point of the reaction arrow
     * @return {@link ReactionBuilder.ComponentType#REACTANT}, {@link ReactionBuilder.ComponentType#PRODUCT} or {@link ReactionBuilder.ComponentType#AGENT}
     */
    public static ReactionBuilder.ComponentType determineType(DPoint3 p,DPoint3[] arrowCoords){
        // Any code other than 1 or 2 maps to REACTANT.
        switch (determineComponentType(p.x,p.y,p.z,arrowCoords)) {
            case 2:
                return ReactionBuilder.ComponentType.AGENT;
            case 1:
                return ReactionBuilder.ComponentType.PRODUCT;
            default:
                return ReactionBuilder.ComponentType.REACTANT;
            }
    }

    /**
     * Returns 0 (reactant) before the arrow start, 2 (agent) along the arrow
     * and 1 (product) from the arrow end on.
     */
    public static int determineComponentType(double x, double y, double z, DPoint3[] arrow) {
        double dist = determineArrowDistance(x, y, z, arrow);

        // The arrow start counts as reactant and the arrow end as product. With no arrow, every
        // point is a reactant.
        if (dist <= 0) {
            return 0;
        } else if (dist < 1) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * returns the position of the projection of (x,y,z) onto the arrow on the
     * stretched scale where the arrow start point is 0 and arrow end point is 1
     *
     * @param x
     * @param y
     * @param z
     * @param arrow start and end point of the arrow
     * @return the position, or 0 if the arrow is missing or has zero length
     */
    public static double determineArrowDistance(double x, double y, double z, DPoint3[] arrow) {
        if (arrow == null) {
            return 0;
        }

        // Only arrow[0] and arrow[1] are read, so a non-null arrow needs at least two points.
        double avx = arrow[1].x - arrow[0].x;
        double avy = arrow[1].y - arrow[0].y;
        double avz = arrow[1].z - arrow[0].z;
        double alength2 = avx * avx + avy * avy + avz * avz;

        if (alength2 == 0) {
            return 0;
        }

        // Dot product of (point - start) with the arrow vector, divided by the squared length. For
        // example, arrow (0,0,0)-(2,0,0) and point (1,5,0) give 2*1/4 = 0.5, an agent.
        return avx / alength2 * (x - arrow[0].x) + avy / alength2 * (y - arrow[0].y)
                + avz / alength2 * (z - arrow[0].z);
    }
}
