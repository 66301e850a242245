/*
 * Computes layout geometry from atom coordinates and S-group structure. It places a new ligand in
 * the widest angular gap around its centre atom, and measures how deeply bracketed S-groups nest.
 * It also derives a horizontal bracket shift from the labelled atoms at a group's left and right
 * edges. The methods are static and independent; they read atoms and groups and write only the
 * placed ligand's coordinates.
 */
package beldetia.core.util;

import beldetia.struc.MolAtom;
import beldetia.struc.Sgroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Geometry helpers for laying out atoms and S-group brackets.
 */
public class GeomUtil {

    /** The usual bond length. */
    private static final double BOND_LENGTH = 1.54;
    /** The bracket shift towards a labelled edge atom: a fifth of a bond. */
    private static final double LABEL_SHIFT = 0.154;
    /** How near an atom must be to an edge of the group to be at it. */
    private static final double EDGE_TOLERANCE = 1e-6;

    /**
     * Places the ligand in the xy plane around the centre atom, in the middle of the widest gap
     * between the centre's other ligands.
     *
     * @param center the atom the ligand is bonded to
     * @param ligand the atom to place
     * @param length the distance to place it at, or a negative value for the usual bond length
     */
    public static void setBestLigandPosition(MolAtom center, MolAtom ligand, double length) {
        // Any negative length, not only -1, picks the usual bond length; a zero length puts the
        // ligand on the centre.
        double d = length < 0 ? BOND_LENGTH : length;
        List<Double> angles = new ArrayList<Double>();
        for (MolAtom other : center.getLigands()) {
            if (other != ligand) {
                angles.add(Math.atan2(other.getY() - center.getY(), other.getX() - center.getX()));
            }
        }
        // With no other ligands the angle stays 0, so the ligand goes along +x.
        double angle = 0;
        if (!angles.isEmpty()) {
            Collections.sort(angles);
            double widest = -1;
            for (int i = 0; i < angles.size(); i++) {
                double from = angles.get(i);
                // The last gap wraps from the largest angle to the smallest plus 2π. With one
                // other ligand at angle 0 that gap is 2π, so the ligand lands at π, opposite it.
                double to = i + 1 < angles.size() ? angles.get(i + 1) : angles.get(0) + 2 * Math.PI;
                // Because widest starts at -1, the first gap is always taken, and on equal gaps
                // the earlier one wins. The angle can exceed π, which cos and sin accept.
                if (to - from > widest) {
                    widest = to - from;
                    angle = from + widest / 2;
                }
            }
        }
        ligand.setXYZ(center.getX() + d * Math.cos(angle), center.getY() + d * Math.sin(angle),
                center.getZ());
    }

    /**
     * The nesting depth of the group's brackets: 1 for a group without bracketed child groups,
     * otherwise one more than the deepest bracketed child.
     */
    public static int getDeepness(Sgroup sgroup) {
        int deepest = 0;
        for (int i = 0; i < sgroup.getChildSgroupCount(); i++) {
            Sgroup child = sgroup.getChildSgroup(i);
            // A child without brackets is skipped along with everything below it, so a bracketed
            // grandchild under it adds no depth. One bracketed child with no bracketed children
            // gives 2.
            if (child.hasBrackets()) {
                deepest = Math.max(deepest, getDeepness(child));
            }
        }
        return deepest + 1;
    }

    /**
     * The horizontal shift of the brackets of a group whose atoms span minx..maxx, made for the
     * labels of non-carbon atoms at the two edges: -1 when no such atom is at either edge,
     * otherwise the shift towards the labelled edge (0 when both edges are labelled).
     */
    public static double bracketOffsetCalculate(Sgroup sgroup, double minx, double maxx) {
        boolean left = false;
        boolean right = false;
        for (int i = 0; i < sgroup.getAtomCount(); i++) {
            MolAtom atom = sgroup.getAtom(i);
            // Every non-carbon atom counts, hydrogens and special atoms included; an empty group
            // returns -1.
            if (atom.getAtno() != 6) {
                left |= Math.abs(atom.getX() - minx) < EDGE_TOLERANCE;
                right |= Math.abs(atom.getX() - maxx) < EDGE_TOLERANCE;
            }
        }
        if (!left && !right) {
            return -1;
        }
        // Only the right edge labelled gives +0.154, only the left gives -0.154, and both give 0.
        return (right ? LABEL_SHIFT : 0) - (left ? LABEL_SHIFT : 0);
    }
}
