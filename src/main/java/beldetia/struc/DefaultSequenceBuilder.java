/*
 * Drives a MoleculeBuilder to lay out a chain of abbreviation atoms, one residue per add call.
 * Each residue is placed at the current coordinates and bonded to the previous residue's
 * reference; the coordinates then advance in the same serpentine pattern as DefaultSequence.
 * getStructure resets only the coordinates before calling construct, so the residue count and the
 * last residue carry over to later adds.
 */
package beldetia.struc;

import beldetia.core.SequenceBuildingException;
import beldetia.core.builders.AbbreviationAtomBuilder;
import beldetia.core.builders.MoleculeBuilder;
import beldetia.core.structure.AbbreviationForBuilder;
import beldetia.core.structure.MoleculeForBuilder;
import beldetia.core.structure.Sequence;
import beldetia.struc.sgroup.NoFreeAttachmentPointException;

public class DefaultSequenceBuilder<A, B> implements Sequence<MoleculeForBuilder, AbbreviationForBuilder<A>> {

    private MoleculeBuilder<A, B> moleculeBuilder;
    private A lastResidueReference = null;
    private AbbreviationForBuilder<A> lastResidue = null;
    private int residueCount = 0;
    private double x = 0.0;
    private double y = 0.0;
    private int direction = 1; // left-right

    public DefaultSequenceBuilder(MoleculeBuilder<A, B> moleculeBuilder) {
        this.moleculeBuilder = moleculeBuilder;
    }

    @Override
    public void add(AbbreviationForBuilder<A> residue) {
        AbbreviationAtomBuilder<A> currResidueBuilder = moleculeBuilder.createAbbrevAtomBuilder(residue);
        currResidueBuilder.setCoordinates(x, y);
        A currResidueRef = currResidueBuilder.add();

        if (lastResidueReference != null) {
            try {
                // A residueCount of 1 means the previous residue is the first one. If it has a
                // single attachment point, its point 1 is used; otherwise its point 2 joins the
                // new residue's point 1.
                if (residueCount == 1 && lastResidue.getAttachmentPointCount() == 1) {
                    moleculeBuilder.createBondBuilder(lastResidueReference, 1, currResidueRef, 1).add();
                } else {
                    moleculeBuilder.createBondBuilder(lastResidueReference, 2, currResidueRef, 1).add();
                }
            } catch (NoFreeAttachmentPointException exc) {
                // The residue is already in the builder at this point, and the throw skips the
                // updates below, so the previous residue stays the chain end and the coordinates
                // do not advance.
                throw new SequenceBuildingException("Cannot connect the residue to the sequence, since there are no available "
                        + "free attachment points at the end of sequence or in the residue to add. Reidue is added to structure without connections.", exc);
            }
        }

        lastResidueReference = currResidueRef;
        lastResidue = residue;
        residueCount++;
        setNextCoordinates();
    }

    private void setNextCoordinates() {
        x += 1.54 * direction;
        if (residueCount % 10 == 0) {
            x += 1.54 * direction;
        }
        if (residueCount % 60 == 0) {
            y -= 1.54;
            x -= 1.54 * direction * 2.0;
            direction *= -1;
        }
    }

    @Override
    public MoleculeForBuilder getStructure() {
        y = 0.0;
        x = 0.0;
        direction = 1;
        return moleculeBuilder.construct();
    }

    public int getResidueCount() {
        return residueCount;
    }

}
