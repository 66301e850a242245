/*
 * Reports whether the atom has any query property that pname does not mention: a one-letter name
 * from the fixed letter set, or "rb".
 */
package beldetia.struc.util.atomutil;

import beldetia.struc.MolAtom;

import java.util.Iterator;
import java.util.Set;

public class QueryUtil {

    public static boolean hasQueryProp(MolAtom atom, String pname) {
        boolean hasQueryProp = false;
        Set<String> pNameSet = atom.getQPropNameSet();
        // An atom with no query property set has nothing to report.
        if (pNameSet == null) {
            return false;
        }
        Iterator<String> iterator = pNameSet.iterator();
        while (iterator.hasNext()) {
            String queryPropertyName = iterator.next();
            
            if (queryPropertyName.length() == 1) {
                char queryPropertyChar = queryPropertyName.charAt(0);
                // Example: pname "Hr" with properties {H, s} gives true, because s is absent from
                // pname but present in the set.
                if (pname.indexOf(queryPropertyChar) < 0
                        && "HXDRrahsuc".indexOf(queryPropertyChar) >= 0) {
                    hasQueryProp = true;
                    break;
                }
                continue;
            }

            if ("rb".equals(queryPropertyName) && pname.indexOf("rb") < 0) {
                hasQueryProp = true;
                break;
            }
        }
        return hasQueryProp;
    }

}
