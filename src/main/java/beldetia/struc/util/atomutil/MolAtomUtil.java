package beldetia.struc.util.atomutil;

import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.Sgroup;
import beldetia.struc.sgroup.AttachmentPoint;
import beldetia.struc.sgroup.SgroupAtom;
import beldetia.struc.sgroup.SuperatomSgroup;
import beldetia.struc.sgroup.SuperatomSgroupUtil;

public class MolAtomUtil {

    /**
     * Returns true if the attachment point belonging to the bond at one of its
     * ends has a leaving group.
     * 
     * @param bond
     *            a non-null bond
     */
    public static boolean hasLeavingGroup(MolBond bond) {

        MolAtom endpoint1 = bond.getAtom1();
        MolAtom endpoint2 = bond.getAtom2();

        // A bond missing either endpoint never has a leaving group.
        if (endpoint1 == null || endpoint2 == null) {
            return false;
        }

        boolean hasLG = false;

        // An SgroupAtom endpoint takes priority. If endpoint1 is one, endpoint2 is never examined.
        if (endpoint1 instanceof SgroupAtom) {
            hasLG = hasLGOfSgroupAtom((SgroupAtom) endpoint1, bond);
        } else if (endpoint2 instanceof SgroupAtom) {
            hasLG = hasLGOfSgroupAtom((SgroupAtom) endpoint2, bond);
        } else {
            // Neither end is an SgroupAtom. The attachment point may sit on either end, so both
            // are tried.
            hasLG = hasLGOfMolAtom(endpoint1, bond);
            if (!hasLG) {
                hasLG = hasLGOfMolAtom(endpoint2, bond);
            }
        }

        return hasLG;
    }

    private static boolean hasLGOfSgroupAtom(SgroupAtom sgroupAtom, MolBond bond) {
        boolean hasLG = false;
        Sgroup parent = sgroupAtom.getSgroup();
        // The cast requires the SgroupAtom's Sgroup to be a SuperatomSgroup.
        AttachmentPoint ap = SuperatomSgroupUtil.getAttachmentPointOfCrossingBond((SuperatomSgroup)parent, bond);

        // A bond without an attachment point in the group counts as having no leaving group.
        if (ap != null) {
            hasLG = ap.hasLeavingGroup();
        }

        return hasLG;
    }

    private static boolean hasLGOfMolAtom(MolAtom ma, MolBond bond) {
        boolean hasLG = false;

        Sgroup parent = ma.getAttachParentSgroup();
        // Only superatom parents are searched; any other sgroup type gives false.
        if (parent != null && parent instanceof SuperatomSgroup) {
            AttachmentPoint ap = SuperatomSgroupUtil.getAttachmentPointOfCrossingBond((SuperatomSgroup) parent, bond);
            if (ap != null) {
                hasLG = ap.hasLeavingGroup();
            }
        }

        return hasLG;
    }

    /**
     * Returns true if there is a 'wiggly' MolBond whose atom1 is {@code atom}
     * 
     * @param atom
     *            The MolAtom to be tested.
     * @return true if {@code atom} has a 'wiggly' bond.
     */
    public static boolean hasAtomWigglyBond(MolAtom atom) {

        for (int i = 0; i < atom.getBondCount(); i++) {
            MolBond bond = atom.getBond(i);
            // Only bonds starting at the atom count. 0x30 == 48 requires both bits 0x10 and 0x20
            // to be set.
            if (bond.getAtom1() == atom
                    && (bond.getFlags() & 0x30) == 48) {
                return true;
            }
        }
        return false;

    }

}
