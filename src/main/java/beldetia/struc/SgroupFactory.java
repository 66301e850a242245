/*
 * Maps each SgroupType to a new Sgroup bound to the given molecule. Superatom, amino-acid,
 * multiple, multicenter and data types get their own classes. The repeating-unit family gets
 * RepeatingUnitSgroup with a type ordinal and, for the copolymer variants, a subtype. Monomer,
 * mer, mixture, formulation, generic and component get a plain Sgroup. Every branch outside the
 * first five also copies the molecule's dimension into the new group's graph when the molecule is
 * not null.
 */
package beldetia.struc;

import beldetia.struc.sgroup.AminoAcidSgroup;
import beldetia.struc.sgroup.DataSgroup;
import beldetia.struc.sgroup.MulticenterSgroup;
import beldetia.struc.sgroup.MultipleSgroup;
import beldetia.struc.sgroup.RepeatingUnitSgroup;
import beldetia.struc.sgroup.SuperatomSgroup;

/**
 * Factory class for building Sgroup instances.
 */
public class SgroupFactory {

    /**
     * Builds Sgroup of a given type.
     * 
     * @param mol
     *            the molecule of the Sgroup
     * @param type
     *            Sgroup type
     * @return the Sgroup object with a given type. If the given type is unknown
     *         UnsupportedOperationException is thrown.
     */
    public static Sgroup createSgroup(Molecule mol, SgroupType type) {
        Sgroup sgroup = null;
        // A null type throws NullPointerException here, at the switch, before any branch is
        // chosen.
        switch (type) {
        case SUPERATOM:
            sgroup = new SuperatomSgroup(mol);
            break;
        case AMINOACID:
            sgroup = new AminoAcidSgroup(mol);
            break;
        case MULTIPLE:
            sgroup = new MultipleSgroup(mol, false);
            break;
        case MULTICENTER:
            sgroup = new MulticenterSgroup(mol);
            break;
        case DATA:
            sgroup = new DataSgroup(mol);
            break;
        case SRU:
            // Repeating-unit types pass differing integer arguments. The copolymer variants share
            // the COPOLYMER type and differ only by subtype.
            sgroup = new RepeatingUnitSgroup(mol, SgroupType.SRU.ordinal());
            // The integer is the constant's position in SgroupType, so reordering that enum
            // changes it: SRU is the third constant and passes 2, and COPOLYMER passes 5.
            setDimension(mol, sgroup);
            break;
        case ANY:            
            sgroup = new RepeatingUnitSgroup(mol, SgroupType.ANY.ordinal());
            setDimension(mol, sgroup);
            break;
        case COPOLYMER:
            sgroup = new RepeatingUnitSgroup(mol, SgroupType.COPOLYMER.ordinal());
            setDimension(mol, sgroup);
            break;
        case COPOLYMER_ALT:
            // The three copolymer variants all pass COPOLYMER's ordinal. Alternating gets subtype
            // 1, random gets 2 and block gets 3; for example, COPOLYMER_BLK gives a
            // COPOLYMER-typed group with subtype 3.
            sgroup = new RepeatingUnitSgroup(mol, SgroupType.COPOLYMER.ordinal());
            sgroup.setSubType(1);
            setDimension(mol, sgroup);
            break;
        case COPOLYMER_BLK:
            sgroup = new RepeatingUnitSgroup(mol, SgroupType.COPOLYMER.ordinal());
            sgroup.setSubType(3);
            setDimension(mol, sgroup);
            break;    
        case COPOLYMER_RAN:
            sgroup = new RepeatingUnitSgroup(mol, SgroupType.COPOLYMER.ordinal());
            sgroup.setSubType(2);
            setDimension(mol, sgroup);
            break;    
        case CROSSLINK:
            sgroup = new RepeatingUnitSgroup(mol, SgroupType.CROSSLINK.ordinal());
            setDimension(mol, sgroup);
            break;
        case MODIFICATION:
            sgroup = new RepeatingUnitSgroup(mol, SgroupType.MODIFICATION.ordinal());
            setDimension(mol, sgroup);
            break;
        case GRAFT:
            sgroup = new RepeatingUnitSgroup(mol, SgroupType.GRAFT.ordinal());
            setDimension(mol, sgroup);
            break;
        case MONOMER:
        case MER:
        case MIXTURE:
        case FORMULATION:
        case GENERIC:
        case COMPONENT:
            // Unlike the branches above, these types pass the SgroupType itself rather than an
            // ordinal.
            sgroup = new Sgroup(mol, type);
            setDimension(mol, sgroup);
            break;
        default:
            throw new UnsupportedOperationException("This type of Sgroup," + type + ", cannot "
                    + "be built by CxnSgroupBuilder currently.");
        }
        return sgroup;
    }

    private static void setDimension(Molecule mol, Sgroup sgroup) {
        // With a null molecule the graph keeps whatever dimension the Sgroup constructor gave it.
        if (mol != null) {
            sgroup.sgroupGraph.setDim(mol.getDim());
        }
    }

}
