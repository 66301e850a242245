package beldetia.struc.util.moleculeutil;

import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.Molecule;
import beldetia.struc.Sgroup;
import beldetia.struc.SgroupType;
import beldetia.struc.sgroup.LeavingGroupAtom;
import beldetia.struc.sgroup.SgroupAtom;
import beldetia.struc.sgroup.SuperatomSgroup;

public class BondCrossingUtil {

    /**
     * Re-arrange the order of {@code Molecule}'s MolBond objects to place the
     * bond {@code b} at the head or tail of the bond list
     * 
     * @param b
     *            A bond of the molecule, which crosses the sgroups.
     * @param mol
     *            The Molecule which contains the MolBond.
     * @param toTail
     *            true to move the bond to the tail, false to the head.
     */
    public static void arrangeCrossingBonds(MolBond b, Molecule mol, boolean toTail) {
        // The graph-union index is used on the bond array, so both must list bonds in the same
        // order.
        int bindex = mol.getGraphUnion().indexOf(b);
        MolBond[] bonds = mol.getBondArray();

        MolBond temp = bonds[bindex];

        if (toTail) {

            // Shifts the bonds after b one slot left. For example, [a,b,c,d] becomes [a,c,d,d],
            // and then the last slot is set to b: [a,c,d,b].
            System.arraycopy(bonds, bindex + 1, bonds, bindex, bonds.length
                    - bindex - 1);

            bonds[bonds.length - 1] = temp;

        }

        else {

            // Shifts the bonds before b one slot right: [a,b,c,d] becomes [a,a,c,d], then
            // [b,a,c,d].
            System.arraycopy(bonds, 0, bonds, 1, bindex);

            bonds[0] = temp;
        }
        // The molecule takes the new order only here.
        mol.sortBondsAccordingTo(bonds);
    }

    public static boolean isCrossingBond(MolBond bond) {

        MolAtom a1 = bond.getAtom1();
        MolAtom a2 = bond.getAtom2();

        // Tested before the leaving group check, so a bond touching an SgroupAtom always crosses.
        if (a1 instanceof SgroupAtom || a2 instanceof SgroupAtom) {
            return true;
        }

        // A bond touching a leaving group atom never crosses.
        if (a1 instanceof LeavingGroupAtom || a2 instanceof LeavingGroupAtom) {
            return false;
        }

        Sgroup parent1 = a1.getAttachParentSgroup();
        Sgroup parent2 = a2.getAttachParentSgroup();

        // type 0: superatom
        SuperatomSgroup psg1 = (parent1 == null || parent1.getType() != SgroupType.SUPERATOM.ordinal()) ? null
                : (SuperatomSgroup) parent1;
        SuperatomSgroup psg2 = (parent2 == null || parent2.getType() != SgroupType.SUPERATOM.ordinal()) ? null
                : (SuperatomSgroup) parent2;

        // A bond crosses when exactly one end belongs to a superatom group, or when its ends
        // belong to different ones.
        if (psg1 != null && psg2 == null) {
            return true;
        } else if (psg1 == null && psg2 != null) {
            return true;
        } else if (psg1 != null && psg2 != null && !psg1.equals(psg2)) {
            return true;
        }

        return false;
    }

}
