/*
 * Groups atom indices by the fragment ids from getFragIds and returns one array per fragment, with
 * its atoms in ascending index order.
 */
package beldetia.struc.util.moleculeutil;

import beldetia.struc.MoleculeGraph;

import java.util.Arrays;

public class MoleculeGraphFragmentation {

    public static int[][] getFragments(MoleculeGraph mg,int type){
        int[] fragMapping = mg.getFragIds(type);
        int fragCount = mg.getFragCount(type);
        int[] fragSizes = getFragmentSizes(fragMapping);
        int[][] ret = new int[fragCount][];
        for (int frag = 0; frag < fragCount; frag++) {
            int[] fragment = new int[fragSizes[frag]];
            int fragIndex = 0;
            // Each fragment rescans every atom, so every result array is filled in ascending atom
            // order.
            for (int at = 0; at < mg.getAtomCount(); at++) {
                if(fragMapping[at]==frag){
                    fragment[fragIndex++] = at;
                }
            }
            ret[frag]=fragment;
        }
        return ret;
    }
    
    private static int[] getFragmentSizes(int[] fragMapping){
        // Fragment ids are used as indices, so each id must be below the atom count.
        int[] fragSizes = new int[fragMapping.length];
        int maxMapping =0;
        for (int at = 0; at < fragMapping.length; at++) {
            int c = fragMapping[at];
            fragSizes[c]++;
            if(c>maxMapping){
                maxMapping = c;
            }
        }
        // This trims the result to the highest id plus one. For example, the mapping {0,1,0,2}
        // gives {2,1,1,0}, which is trimmed to {2,1,1}.
        fragSizes = Arrays.copyOfRange(fragSizes, 0, maxMapping+1);
        return fragSizes;
    }
}
