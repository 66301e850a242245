/*
 * Builds one bond between two existing atoms of a molecule graph, optionally tying either end to a
 * numbered attachment point of an abbreviation atom. A constructor picks the atoms and connection
 * numbers, the setters edit type, stereo and query flags on the bond while it is still outside the
 * molecule, and add() inserts it once. After that, the isAdded flag makes every setter and a
 * second add() throw IllegalStateException. The double-bond setters act only if setType has
 * already made the bond double, so setType must come first.
 */
package beldetia.struc.builders;

import beldetia.core.builders.BondBuilder;
import beldetia.struc.BondPropertyType;
import beldetia.struc.BondType;
import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.MoleculeGraph;
import beldetia.struc.StereoType;
import beldetia.struc.sgroup.SgroupAtom;
import beldetia.struc.sgroup.SuperatomSgroup;
import beldetia.struc.sgroup.SuperatomSgroupUtil;

public class DefaultBondBuilder implements BondBuilder<Integer> {
    
    protected final transient MolBond bond;
    protected final transient MoleculeGraph molecule;

    /**
     * A value of -1 means that end is not tied to an attachment point; only the three- and
     * five-argument constructors change these.
     */
    protected transient int connection1 = -1;
    protected transient int connection2 = -1;
    
    protected transient boolean isAdded = false;
    
    /**
     * Plain bond: both connections stay -1, so add() neither checks nor rewires any abbreviation.
     */
    public DefaultBondBuilder(MoleculeGraph molecule, int a1, int a2) {
        this.bond = new MolBond(molecule.getAtom(a1), molecule.getAtom(a2));
        this.molecule = molecule;
    }
    
    public DefaultBondBuilder(MoleculeGraph molecule, int a1, int a2, int connection) {
        // Exactly one of the two atoms must be an abbreviation atom; the given connection is
        // stored for that end, and the other end keeps -1.
        if ((molecule.getAtom(a1) instanceof SgroupAtom) && (molecule.getAtom(a2) instanceof SgroupAtom)) {
            throw new IllegalArgumentException("Given atom a1 and a2 is both an abbreviation.");
        }
        if (molecule.getAtom(a1) instanceof SgroupAtom) {
            connection1 = connection;
        } else if (molecule.getAtom(a2) instanceof SgroupAtom) {
            connection2 = connection;
        } else {
            throw new IllegalArgumentException("Given atom a1 or a2 is not an abbreviation.");
        }
        this.bond = new MolBond(molecule.getAtom(a1), molecule.getAtom(a2));
        this.molecule = molecule;
    }
    
    public DefaultBondBuilder(MoleculeGraph molecule, int a1, int connection1, int a2, int connection2) {
        // Both ends must be abbreviation atoms here, which checkConnection relies on when it casts
        // both atoms.
        if (!(molecule.getAtom(a1) instanceof SgroupAtom)) {
            throw new IllegalArgumentException("Given atom a1 is not an abbreviation.");
        }
        if (!(molecule.getAtom(a2) instanceof SgroupAtom)) {
            throw new IllegalArgumentException("Given atom a2 is not an abbreviation.");
        }
        this.bond = new MolBond(molecule.getAtom(a1), molecule.getAtom(a2));
        this.molecule = molecule;
        this.connection1 = connection1;
        this.connection2 = connection2;
    }

    public void setType(BondType type) { 
        if (isAdded) {
            throw new IllegalStateException("The bond was added to the molecule"
                                           +"already. It is not possible to change it.");
        }
        bond.setType( type.ordinal() );
    }
    
    public void setStereo(StereoType stereo) throws InconsistentMoleculeException {
        if (isAdded) {
            throw new IllegalStateException("The bond was added to the molecule"
                                           +"already. It is not possible to change it.");
        }
        // Wedge stereo is refused for 3D molecules; the stereo flag is written with 48 as the mask
        // argument.
        if (molecule.getDim() == 3) {
            throw new InconsistentMoleculeException("Wedge bond is not allowed in 3D molecule.");
        }
        bond.setFlags(stereo.getFlag(),48);
    }

    public Integer add() {
        if (isAdded) {
            throw new IllegalStateException("The bond was added to the molecule"
                                          + " already. It is not possible to add it again.");
        }
        // The connection check runs before molecule.add, so a rejected pair of attachment points
        // throws without leaving the bond in the molecule.
        checkConnection();
        molecule.add(bond);
        // Each end is rewired only if it is an abbreviation atom with a connection number, so for
        // a plain bond both calls do nothing.
        adjustSgroupAttachment(bond.getAtom1(),connection1);
        adjustSgroupAttachment(bond.getAtom2(),connection2);
        isAdded = true;
        // The index is looked up after insertion, so it is the bond's position in the molecule at
        // that moment.
        return molecule.indexOf(bond);
    }
    
    private void checkConnection() {
        // Only the five-argument constructor sets both connections, so the casts below rely on its
        // check that both atoms are abbreviation atoms. The bond is rejected if the atoms behind
        // the two attachment points are already connected.
        if (connection1 != -1 && connection2 != -1) {
            SuperatomSgroup sgroup1 = ((SgroupAtom)bond.getAtom1()).getSgroup();
            SuperatomSgroup sgroup2 = ((SgroupAtom)bond.getAtom2()).getSgroup();
            if (SuperatomSgroupUtil.isConnected(sgroup1, sgroup2, 
                                                sgroup1.getAttachmentPoint(connection1).getAtom(),
                                                sgroup2.getAttachmentPoint(connection2).getAtom())) {
                throw new IllegalArgumentException("The two attachment atoms are " +
                		"connected already.");
            }
        }
    }

    public void setTopology(BondPropertyType.Topology topology) {
        if (isAdded) {
            throw new IllegalStateException("The bond was added to the molecule"
                                           +"already. It is not possible to change it.");
        }
        // Topology bits are ORed into the existing flags, so calling this with RING and later
        // CHAIN leaves both 0x400 and 0x800 set.
        switch ( topology ) {
            case  RING:    
                bond.setFlags(bond.getFlags() | 0x400);    
                break;   
            case  CHAIN:   
                bond.setFlags(bond.getFlags() | 0x800);    
                break;
            default:
                throw new IllegalArgumentException("Unknown topology type.");
        }
    }

    public void setReactingCenter(BondPropertyType.ReactingCenter reactingCenter) {
        if (isAdded) {
            throw new IllegalStateException("The bond was added to the molecule"
                                           +"already. It is not possible to change it.");
        }
        // Values are ORed rather than replaced: CENTER (0x1000) followed by MAKEORBREAK (0x2000)
        // leaves 0x3000, the same bits as CHANGE.
        switch ( reactingCenter ) {
            case  CENTER:          
                bond.setFlags(bond.getFlags() | 0x1000);         
                break;                                                                   
            case  MAKEORBREAK:                                                                                                                      
                bond.setFlags(bond.getFlags() | 0x2000);         
                break;                                                                   
            case  CHANGE:
                bond.setFlags(bond.getFlags() | 0x3000);         
                break;                                                                   
            case  MAKEANDCHANGE:
                bond.setFlags(bond.getFlags() | 0x4000);         
                break;                                                                   
            case  NOTCENTER:
                bond.setFlags(bond.getFlags() | 0x5000);         
                break;                                                                   
            case  NOTCHANGE:
                bond.setFlags(bond.getFlags() | 0x6000);
                break;
            default:
                throw new IllegalArgumentException("Unknown reacting center type.");
        }
    }

    public void setStereoSearch() {
        if (isAdded) {
            throw new IllegalStateException("The bond was added to the molecule"
                                           +"already. It is not possible to change it.");
        }
        // Does nothing unless the bond type was already set to DOUBLE.
        if (bond.getType() == BondType.DOUBLE.ordinal()) {
            bond.setFlags(bond.getFlags() | 0x200);       
        }
    }


    public void setDoubleBondStereo(BondPropertyType.DoubleBondStereo doubleBondStereo) throws InconsistentMoleculeException {
        if (isAdded) {
            throw new IllegalStateException("The bond was added to the molecule"
                                           +"already. It is not possible to change it.");
        }
        // The dimension check comes before the bond-type check, so CIS or TRANS in a 2D or 3D
        // molecule throws even for a bond that is not double; CISORTRANS and CTUNSPEC pass in any
        // dimension.
        if (molecule.getDim() > 0 && 
            (doubleBondStereo == BondPropertyType.DoubleBondStereo.CIS
             || doubleBondStereo == BondPropertyType.DoubleBondStereo.TRANS)) {
            throw new InconsistentMoleculeException("CIS or TRANS double bond is not allowed in a 2D" +
            		                                " or 3D molecule.");
        }
        // Non-double bonds return here unchanged; each case below writes its value with 448 as the
        // mask argument.
        if (bond.getType()!=BondType.DOUBLE.ordinal()) return;
    	switch ( doubleBondStereo ) {                                             
    	    case  CIS:
                bond.setFlags(128, 448);
                break;
            case  TRANS:
                bond.setFlags(64, 448);
                break;
            case  CISORTRANS:
                bond.setFlags(192, 448);         
                break;
            case  CTUNSPEC:
                bond.setFlags(448, 448);         
                break;
            default:
                throw new IllegalArgumentException("Unknown double bond stereo type.");
        }
    }
    
    private void adjustSgroupAttachment(final MolAtom atom,final int connection){
    	// Connection -1 means no attachment point, so only an abbreviation-atom end with a
    	// connection number gets this bond recorded as its crossing bond.
    	if (atom instanceof SgroupAtom && connection!=-1){
    		SuperatomSgroupUtil.setCrossingBond(
                        ((SgroupAtom)atom).getSgroup(),
        		connection,bond);
    	}
    }
}
