/*
 * Builds a chain molecule from superatom sgroups, one residue per add call. Each residue is
 * contracted to its superatom and placed on a serpentine grid. It is then bonded to the previous
 * superatom, and that bond is recorded as a crossing bond on attachment point 2 of the previous
 * sgroup and point 1 of the new one. The molecule, counter, coordinates and prevResidue persist
 * across calls, so residues must arrive in chain order, and getStructure returns the same molecule
 * instance each time.
 */
package beldetia.struc;

import beldetia.core.SequenceBuildingException;
import beldetia.core.structure.Sequence;
import beldetia.struc.sgroup.AttachmentPoint;
import beldetia.struc.sgroup.SgroupAtom;
import beldetia.struc.sgroup.SuperatomSgroup;
import beldetia.struc.sgroup.SuperatomSgroupUtil;

import java.util.List;

public class DefaultSequence implements Sequence<Molecule, SuperatomSgroup> {

    private final Molecule molecule;
    private int residueCount = 0;
    private double x, y;
    private int direction = 1; // left-right
    /**
     * The superatom added last; it is null until the first add, which is why that call creates no
     * bond.
     */
    private SgroupAtom prevResidue = null;

    public DefaultSequence() {
        molecule = new Molecule();
    }

    @Override
    public void add(SuperatomSgroup residue) {
        boolean isFirst = (residueCount == 0);
        if (isFirst) {
            molecule.setDim(residue.getSgroupGraph().getDim());
        }
        residue.contract(0);
        SgroupAtom superAtom = residue.getSuperAtom();
        if (isFirst) {
            superAtom.setXY(0.0, 0.0);
        } else {
            List<AttachmentPoint> currSgroupAPs = residue.getAttachmentPoints();

            List<AttachmentPoint> prevSgroupAPs = prevResidue.getSgroup().getAttachmentPoints();

            // A residue with no attachment points fails here, because the size check
            // short-circuits before get(0).
            boolean isFirstAPofTheNew = currSgroupAPs.size() != 0 && currSgroupAPs.get(0).getOrder() == 1;
            boolean isSecondAPofThePrev = false;
            // The previous residue qualifies if its only attachment point, or its second one, has
            // order 2; with orders 1 and 2 it passes through the second.
            if (prevSgroupAPs.size() != 0) {
                if (prevSgroupAPs.size() == 1
                        && prevSgroupAPs.get(0).getOrder() == 2){
                    isSecondAPofThePrev = true;
                }
                if (prevSgroupAPs.size() > 1
                        && prevSgroupAPs.get(1).getOrder() == 2) {
                    isSecondAPofThePrev = true;
                }
            }

            // These throws leave the molecule, counters and coordinates unchanged, but the residue
            // has already been contracted. The first residue set the molecule's dimension, so only
            // later residues can fail the dimension check.
            if (!isFirstAPofTheNew) {
                throw new SequenceBuildingException("Residue has no first attachment point to connect to the sequence.");
            }
            if (!isSecondAPofThePrev) {
                throw new SequenceBuildingException("The last residue has no second attachment point to connect the residue.");
            }
            if (residue.getSgroupGraph().getDim() != molecule.getDim()) {
                throw new SequenceBuildingException("The dimension of the residue doesn't match with the dimension of the molecule.");
            }
            // coordinate manipulation
            x += 1.54 * direction;
            // With residueCount taken before its increment, the step above puts the second residue
            // (count 1) at x 1.54. Count 10 adds a second step, which leaves a gap every ten
            // residues. At count 60, both steps are undone by subtracting 3.08, y drops 1.54 and
            // direction flips, so the 61st residue sits right below the 60th and the next row runs
            // leftward.
            if (residueCount % 10 == 0) {
                x += 1.54 * direction;
            }
            if (residueCount % 60 == 0) {
                y -= 1.54;
                x -= 1.54 * direction * 2.0;
                direction *= -1;
            }
            superAtom.setXY(x, y);
        }

        molecule.add(superAtom);
        
        if (prevResidue != null) {
            MolBond link = new MolBond(prevResidue, superAtom);
            molecule.add(link);
            SuperatomSgroupUtil.setCrossingBond(prevResidue.getSgroup(), 2, link);
            SuperatomSgroupUtil.setCrossingBond(residue, 1, link);
        }

        prevResidue = superAtom;
        residueCount++;
    }

    @Override
    public Molecule getStructure() {
        return molecule;
    }

    public int getResidueCount() {
        return residueCount;
    }

}
