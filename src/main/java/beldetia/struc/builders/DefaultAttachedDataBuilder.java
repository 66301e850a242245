package beldetia.struc.builders;

import beldetia.core.builders.AttachedDataBuilder;
import beldetia.struc.MolAtom;
import beldetia.struc.Molecule;
import beldetia.struc.Sgroup;
import beldetia.struc.sgroup.DataSgroup;

/**
 * This class aims to create {@link AttachedDataBuilder} instances. If
 * a bracketed data is to be attached to the molecule, then provide
 * the parent sgroup on object creation. Otherwise, if a data not related
 * to any other sgroups is to be created, simply call the constructor
 * with the molecule itself.
 *
 */
public class DefaultAttachedDataBuilder implements AttachedDataBuilder<Integer> {

    /**
     * Every setter and add() throw IllegalStateException once constructed is true, so a builder is
     * single-use: configure it, call add() once, then drop it.
     */
    private final transient DataSgroup dataSgroup;
    private final transient Molecule   molecule;
    /**
     * Parent sgroup for bracketed data. It stays null when only the molecule is given, and add()
     * chooses its path on that.
     */
    private transient Sgroup           sgroup;
    private transient boolean          constructed = false;
    
    /**
     * Constructor.
     */
    public DefaultAttachedDataBuilder(Molecule molecule) {
        this.dataSgroup = new DataSgroup(molecule);
        this.molecule = molecule;
        // Both constructors start with absolute placement. setPlacement(false) can still override
        // it before add().
        this.dataSgroup.setAbsolutePlacement(true);
    }
    
    /**
     * Constructor.
     */
    public DefaultAttachedDataBuilder(Molecule molecule, Sgroup sgroupParent) {
        this.dataSgroup = new DataSgroup(molecule);
        this.molecule = molecule;
        this.sgroup = sgroupParent;
        this.dataSgroup.setAbsolutePlacement(true);
    }
    
    /**
     * Adds the atom to this DataSgroup. If the atom is already in this
     * <tt>Sgroup</tt>, it will not be added a second time.
     */
    public void addAtom(Integer atomIndex) {
        if (constructed) {
            throw new IllegalStateException("The attached data was added to the molecule"
                                           +"already. It is not possible to change it.");
        }
        // atomIndex is an index into the molecule, not into the data sgroup. A null Integer fails
        // on unboxing with a NullPointerException.
        MolAtom a = molecule.getAtom(atomIndex);
        // Duplicates are skipped, so adding the same index twice leaves a single member.
        if (dataSgroup.indexOf(a) < 0) {
            dataSgroup.add(a);
        }
    }
    
    /**
     * Sets name of this DataSgroup.
     */
    public void setName(String name) {
        if (constructed) {
            throw new IllegalStateException("The attached data was added to the molecule"
                                           +"already. It is not possible to change it.");
        }
        dataSgroup.setFieldName(name);
    }
    
    /**
     * Sets the context of this DataSgroup. Possible values are:
     * <UL>
     * <LI>ContextType.ATOM - data related to atoms</LI>
     * <LI>ContextType.BOND - data related to bonds</LI>
     * <LI>ContextType.SINGLEBOND - data related to single bonds</LI>
     * <LI>ContextType.DOUBLEBOND - data related to double bonds</LI>
     * <LI>ContextType.FRAGMENT - data related to the fragment</LI>
     * <LI>ContextType.GROUP - data related to the group</LI>
     * </UL>
     */
    public void setContext(ContextType contextType) {
        if (constructed) {
            throw new IllegalStateException("The attached data was added to the molecule"
                                           +"already. It is not possible to change it.");
        }
        // The context is stored as the enum ordinal, so reordering the ContextType constants
        // changes the value written to the sgroup.
        switch ( contextType ) {
            case  ATOM:
                dataSgroup.setContext( ContextType.ATOM.ordinal()                      );                                                                
                break;                                         
            case  BOND:
                dataSgroup.setContext( ContextType.BOND.ordinal()                      );                                                                
                break;                                         
            case  SINGLEBOND:                              
                dataSgroup.setContext( ContextType.SINGLEBOND.ordinal()                );                                                                
                break;                                         
            case  DOUBLEBOND:                              
                dataSgroup.setContext( ContextType.DOUBLEBOND.ordinal()                );                                                                
                break;                                         
            case  FRAGMENT:                                
                dataSgroup.setContext( ContextType.FRAGMENT.ordinal()                  );                                                                
                break;                                         
            case  GROUP:                                   
                dataSgroup.setContext( ContextType.GROUP.ordinal()                     );                                                                
                break;
            default:
                throw new IllegalArgumentException("Unknown context type");
        }
    }
    
    /**
     * Sets whether this DataSgroup is placed absolutely.
     */
    public void setPlacement(boolean absolute) {
        if (constructed) {
            throw new IllegalStateException("The attached data was added to the molecule"
                                           +"already. It is not possible to change it.");
        }
        dataSgroup.setAbsolutePlacement( absolute );
    }
    
    /**
     * Set the display units of this DataSgroup.
     */
    public void setUnits(String units) {
        if (constructed) {
            throw new IllegalStateException("The attached data was added to the molecule"
                                           +"already. It is not possible to change it.");
        }
        dataSgroup.setUnits(units);
    }
    
    /**
     * Sets the tag of this DataSgroup. The tag is a single char.
     */
    public void setTag(char tag) {
        if (constructed) {
            throw new IllegalStateException("The attached data was added to the molecule"
                                           +"already. It is not possible to change it.");
        }
        dataSgroup.setTag(tag);
    }

    /**
     * Sets the query operator of this DataSgroup.
     */
    public void setQueryOperator(OperatorType operatorType) {
        if (constructed) {
            throw new IllegalStateException("The attached data was added to the molecule"
                                           +"already. It is not possible to change it.");
        }
        // Each operator is stored in its textual form, for example LESSGREATER becomes "<>" and
        // BETWEEN becomes "between".
        switch ( operatorType ) {
            case  LESS:          
                dataSgroup.setQueryOp( "<" );                        
                break;                                        
            case  GREATER:                                    
                dataSgroup.setQueryOp( ">" );                        
                break;                                        
            case  LESSOREQUAL:                                
                dataSgroup.setQueryOp( "<=" );                        
                break;                                        
            case  GREATEROREQUAL:                             
                dataSgroup.setQueryOp( ">=" );                    
                break;                                        
            case  LESSGREATER:                                
                dataSgroup.setQueryOp( "<>" );                        
                break;                                        
            case  BETWEEN:                                    
                dataSgroup.setQueryOp( "between" );                    
                break;                                        
            case  LIKE:                                       
                dataSgroup.setQueryOp( "like" );                        
                break;                                        
            case  CONTAINS:                                   
                dataSgroup.setQueryOp( "contains" );                        
                break;                                        
            case  EQUALS:                                     
                dataSgroup.setQueryOp( "=" );                        
                break;
            default:
                throw new IllegalArgumentException("Unknown query operator type.");
        }
    }
    
    /**
     * Sets the value of this DataSgroup.
     */
    public void setValue(String value) {
        if (constructed) {
            throw new IllegalStateException("The attached data was added to the molecule"
                                           +"already. It is not possible to change it.");
        }
        dataSgroup.setData(value);
    }
    
    public void add() {
        if (constructed) {
            throw new IllegalStateException("The attached data was added to the molecule"
                                           +"already. It is not possible to add it again.");
        }
        // Standalone data must cover at least one atom. Bracketed data under a parent must cover
        // none, because it is tied to the parent sgroup instead.
        if (sgroup == null) {
            if (dataSgroup.getAtomCount() == 0) {
                throw new IllegalStateException("The Datasgroup contains no atoms.");
            }
            // embeds the new sgroup to keep the child-parent relationships
            SgroupEmbedder.embedGroup(molecule, dataSgroup);
            molecule.addSgroup( dataSgroup, true );
        }
        else {
            if (dataSgroup.getAtomCount() > 0) {
                throw new IllegalStateException("The Datasgroup contains atoms.");
            }
            // The child link is made before the sgroup is added to the molecule, mirroring the
            // embedding step on the standalone path.
            sgroup.addChildSgroup(dataSgroup);
            molecule.addSgroup( dataSgroup, true );
        }
        // This is set only after the sgroup is in the molecule, so a failed check above leaves the
        // builder open for another add().
        constructed = true;
    }
    
    /**
     * Sets the coordinates of DataSgroup in the current coordinate space.
     */
    public void setCoordinates(double x, double y) {
        if (constructed) {
            throw new IllegalStateException("The attached data was added to the molecule"
                                           +"already. It is not possible to change it.");
        }
        // No range check is made. Both values are written as given, in the current coordinate
        // space.
        dataSgroup.setX(x);
        dataSgroup.setY(y);
    }
}
