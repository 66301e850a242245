/*
 * Describes the leaving group at one attachment point of an abbreviation: the constructor creates
 * a leaving-group atom for the given attachment point, the setters adjust the crossing bond type
 * and an alternative name, and add() hands both to SuperatomSgroupUtil once, after which
 * isConstructed blocks a second add().
 */
package beldetia.struc.builders;

import beldetia.core.builders.LeavingGroupBuilder;
import beldetia.struc.BondType;
import beldetia.struc.Molecule;
import beldetia.struc.sgroup.AttachmentPoint;
import beldetia.struc.sgroup.LeavingGroupAtom;
import beldetia.struc.sgroup.SuperatomSgroupUtil;

public class DefaultLeavingGroupBuilder extends
                DefaultAtomicObjectBuilder implements LeavingGroupBuilder {

    private transient AttachmentPoint attachmentPoint;
    /**
     * Defaults to SINGLE, so add() works without a prior setCrossingBondType call.
     */
    private transient BondType crossingBondType = BondType.SINGLE;

    public DefaultLeavingGroupBuilder(Molecule molecule, AttachmentPoint ap) {
        this.attachmentPoint = ap;
        this.molecule = molecule;
        this.atom = new LeavingGroupAtom(1);
        constructedMessage = "The leaving group was already added to the abbreviation. " +
        		                 "It is not possible to change it.";
    }

    public void setCrossingBondType(BondType crossingBondType) {
        checkConstructed();
        this.crossingBondType = crossingBondType;
    }

    public void setAlternativeName(String alternativeName) {
        checkConstructed();
        ((LeavingGroupAtom)atom).setAlternativeName(alternativeName);
    }

    public void add() {
        if (isConstructed) {
            throw new IllegalStateException("The leaving group was already added to the abbreviation. " +
                                            "It is not possible to add it again.");
        }
    	// The crossing bond type is passed as its enum ordinal.
    	SuperatomSgroupUtil.setLeavingGroup(attachmentPoint, (LeavingGroupAtom)atom,crossingBondType.ordinal());
        isConstructed = true;
    }
}
