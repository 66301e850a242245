/*
 * Maps names to superatom sgroups, but each lookup returns the result of a clone call on the
 * stored entry rather than the entry itself.
 */
package beldetia.struc;

import beldetia.struc.sgroup.SuperatomSgroup;

import java.util.HashMap;

public class DefaultDictionary extends HashMap<String, SuperatomSgroup> {

    private static final long serialVersionUID = 8013155936541949713L;

    @Override
    public SuperatomSgroup get(Object key) {
        SuperatomSgroup search = super.get(key);
        if (search != null) {
            // An sgroup with no parent molecule is cloned on its own; otherwise the parent
            // molecule is cloned and passed to MoleculeUtil.getAminoAcidSgroup, and a missing key
            // still yields null.
            if (search.getParentMolecule() == null) {
                search = (SuperatomSgroup) search.cloneSgroup(null, null);
            } else {
                search = MoleculeUtil.getAminoAcidSgroup(search.getParentMolecule().cloneMolecule());
            }
        }
        return search;
    }

}
