/*
 * Holds, unchanged once built, a bridgehead atom, a stereo value and the two atom paths. The
 * arrays are stored as passed, so later changes the caller makes to them show through.
 */
package beldetia.struc;

import java.io.Serializable;

/**
 * Stereo of a bicyclic system: a bridgehead atom, a stereo value and the two paths from the
 * bridgehead to the other one and back.
 */
public class BicycloStereoDescriptor implements Serializable {
    private static final long serialVersionUID = 1L;

    private final MolAtom bridgehead;
    private final int stereo;
    private final MolAtom[] path0n;
    private final MolAtom[] pathN0;

    public BicycloStereoDescriptor(MolAtom bridgehead, int stereo, MolAtom[] path0n, MolAtom[] pathN0) {
        this.bridgehead = bridgehead;
        this.stereo = stereo;
        this.path0n = path0n;
        this.pathN0 = pathN0;
    }
}
