/*
 * Moves superatom S-groups between molecules and shows the leaving groups of their free attachment
 * points. addSgroupAtom contracts an expanded group first, takes its superatom and group tree out
 * of the molecule that held them, and registers them in the new one. Molecule.add also calls it
 * when it receives a superatom from elsewhere. setLeavingGroupsVisible walks the molecule's
 * superatom groups; for each free attachment point with a leaving group, it adds the leaving atom
 * and a crossing bond and binds the bond to the point.
 */
package beldetia.struc;

import beldetia.core.util.GeomUtil;
import beldetia.struc.sgroup.AminoAcidSgroup;
import beldetia.struc.sgroup.AttachmentPoint;
import beldetia.struc.sgroup.LeavingGroupAtom;
import beldetia.struc.sgroup.SgroupAtom;
import beldetia.struc.sgroup.SuperatomSgroup;
import beldetia.struc.sgroup.SuperatomSgroupUtil;

/**
 * Superatom S-group operations on molecules.
 */
public class MoleculeUtil {

    /**
     * Puts the superatom, with its S-group, into the molecule. The superatom and its group
     * leave the molecule they were in before; an expanded group is contracted first.
     *
     * @param mol the molecule
     * @param superAtom the superatom of a superatom S-group
     * @param expand true to expand the group in the molecule
     */
    public static void addSgroupAtom(Molecule mol, SgroupAtom superAtom, boolean expand) {
        SuperatomSgroup sgroup = superAtom.getSgroup();
        if (sgroup.isExpanded()) {
            // Contracting first leaves the superatom as the only atom of the group to move.
            sgroup.contract(2);
        }
        Molecule old = sgroup.getParentMolecule();
        if (old != null && old != mol) {
            // Only the old molecule's atom list is edited here; the superatom's bonds are not
            // removed.
            old.atoms.remove(superAtom);
            removeSgroups(old, sgroup);
        }
        // When Molecule.add is the caller the atom is already held, so it is not added twice.
        if (!mol.contains(superAtom)) {
            mol.add(superAtom);
        }
        // With false, only the group tree is registered, not the group's atoms.
        mol.addSgroup(sgroup, false);
        if (expand) {
            sgroup.expand();
        }
    }

    private static void removeSgroups(Molecule mol, Sgroup sgroup) {
        // Removes the group and all its descendants, the same tree that addSgroup registers.
        mol.sgroups.remove(sgroup);
        for (int i = 0; i < sgroup.getChildSgroupCount(); i++) {
            removeSgroups(mol, sgroup.getChildSgroup(i));
        }
    }

    /**
     * The first amino acid S-group of the molecule, or else its first superatom S-group, or
     * null.
     */
    public static SuperatomSgroup getAminoAcidSgroup(Molecule mol) {
        SuperatomSgroup superatom = null;
        // An amino acid group wins wherever it sits in the list; otherwise the first superatom
        // group seen is returned.
        for (Sgroup sg : mol.getSgroupArray()) {
            if (sg instanceof AminoAcidSgroup) {
                return (AminoAcidSgroup) sg;
            }
            if (superatom == null && sg instanceof SuperatomSgroup) {
                superatom = (SuperatomSgroup) sg;
            }
        }
        return superatom;
    }

    /**
     * Shows the leaving groups of the free attachment points of the molecule's superatom
     * S-groups: each leaving atom is added to the molecule, bonded to its attachment atom (to
     * the superatom if the group is contracted), and the bond is bound to its point; the atom
     * gets its implicit hydrogens. A group hidden inside a contracted superatom shows none. In a
     * molecule with coordinates the atom is placed beside the atom it is bonded to.
     */
    public static void setLeavingGroupsVisible(Molecule mol) {
        // Iterates over an array copy, so the atoms and bonds added below do not disturb the loop.
        for (Sgroup sg : mol.getSgroupArray()) {
            if (!(sg instanceof SuperatomSgroup)) {
                continue;
            }
            SuperatomSgroup superatom = (SuperatomSgroup) sg;
            for (AttachmentPoint ap : superatom.getAttachmentPoints()) {
                // Only a point with no crossing bond yet and with a leaving group gets one.
                if (!ap.isEmpty() || !ap.hasLeavingGroup()) {
                    continue;
                }
                MolAtom atom = superatom.isContracted() ? superatom.getSuperAtom() : ap.getAtom();
                // The atom is missing when the group is hidden inside another contracted
                // superatom, which is why such a group shows nothing.
                if (!mol.contains(atom)) {
                    continue;
                }
                LeavingGroupAtom leaving = ap.getLeavingGroupAtom();
                // A crossing bond type of 0 or less falls back to a single bond.
                int type = ap.getCrossingBondType() > 0 ? ap.getCrossingBondType() : BondType.SINGLE.ordinal();
                MolBond bond = new MolBond(atom, leaving, type);
                // The atom is added before the bond so that both of the bond's ends are held.
                mol.add(leaving);
                mol.add(bond);
                leaving.valenceCheck();
                if (mol.getDim() > 0) {
                    // Placement needs coordinates; in a 0D molecule the atom is not placed.
                    GeomUtil.setBestLigandPosition(atom, leaving, -1.0);
                }
                // Binds the new bond to the attachment point that has this order.
                SuperatomSgroupUtil.setCrossingBond(superatom, ap.getOrder(), bond);
            }
        }
    }

    private MoleculeUtil() {
    }
}
