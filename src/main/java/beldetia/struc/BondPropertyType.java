/*
 * Holds three enumerations of bond properties: reacting-center status, double-bond stereo
 * configuration, and ring or chain topology.
 */
package beldetia.struc;

public class BondPropertyType {
    public static enum ReactingCenter {
        CENTER,
        MAKEORBREAK,
        CHANGE,
        MAKEANDCHANGE,
        NOTCENTER,
        NOTCHANGE;
    }

    public static enum DoubleBondStereo {
        CIS, TRANS, CISORTRANS, CTUNSPEC;
    }

    public static enum Topology {
        RING, CHAIN;
    }
}
