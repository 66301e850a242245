package beldetia.struc.util.moleculeutil;

import beldetia.struc.MoleculeGraph;

import java.util.Arrays;

public class RingSearchUtil {
    /**
     * Get the SSSR rings of an aromatized copy of the given MolGraph whose
     * atoms all have an aromatic bond.
     * @param mg the MolGraph
     * @param type the aromatization type
     * @return the aromatic rings
     */
    public static int[][] getAromaticSSSR(MoleculeGraph mg,int type){
        return getAromaticSSSROrCSSR(false,mg,type);
    }
    
    /**
     * Same filter as getAromaticSSSR, applied to the CSSR rings.
     */
    public static int[][] getAromaticCSSR(MoleculeGraph mg,int type){
        return getAromaticSSSROrCSSR(true,mg,type);
    }
    
    private static int[][] getAromaticSSSROrCSSR(boolean cssr,MoleculeGraph mg,int type){
        // A clone is aromatized, so the caller's graph is left unchanged.
        mg = (MoleculeGraph) mg.clone();
        mg.aromatize(type);      
        int[][] sssr = cssr ? mg.getCSSR():mg.getSSSR();
        int[][] temp = new int[sssr.length][];
        int fill = 0;
        for (int i = 0; i < sssr.length; i++) {
            int j=0;
            for (; j < sssr[i].length; j++) {
                // A ring is kept only if every atom has an aromatic bond; one failing atom drops
                // it.
                if(!mg.getAtom(sssr[i][j]).hasAromaticBond()){
                    break;
                }
            }
            if(j==sssr[i].length){
                temp[fill++]= sssr[i];
            }
        }
        // Trims the unused slots; the kept rings stay in their original order.
        return Arrays.copyOf(temp,fill);        
    }
    
}
