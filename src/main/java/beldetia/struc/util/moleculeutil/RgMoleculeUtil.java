/*
 * Returns true when any R-group has a range other than ">0", has the top bit of its rlogic set, or
 * has nonzero rlogic bits 16 to 30.
 */
package beldetia.struc.util.moleculeutil;

import beldetia.struc.RgMolecule;

public class RgMoleculeUtil {
    public static boolean hasNonDefaultRLogic(RgMolecule rg){
        boolean hasNonDefault = false;
        for(int i = 0;i<rg.getRgroupCount();i++){
            if(!">0".equals(rg.getRlogicRange(i)) || (rg.getRlogic(i) & 0x80000000)!=0 || (((rg.getRlogic(i) & 0x7fff0000)>>16))!=0){
                hasNonDefault = true;
            }
        }
        return hasNonDefault;
    }
    
    
}
