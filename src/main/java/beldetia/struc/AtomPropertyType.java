/*
 * Gathers the enumerations for atom-level properties (radical state, enhanced stereo group and
 * query atom kind) with two lists of string codes; every member is static and the class holds no
 * instance state.
 */
package beldetia.struc;

import java.util.Arrays;
import java.util.List;

public class AtomPropertyType {

    public static enum Radical {
        NO_RADICAL,
        RAD1,
        RAD2_SINGLET,
        RAD2_TRIPLET
    }

    public static enum EnhancedStereo {
        AND, OR, ABS
    }

    public static enum QueryAtom {

        A,
        AH,
        Q,
        QH,
        STAR,
        X,
        XH,
        M,
        MH,
        BEILSTEINGENERIC,
        PSEUDO,
        R,
        LIST,
        NOTLIST
    }
    /**
     * Arrays.asList returns a fixed-size list over the array, so add and remove on either list
     * throw UnsupportedOperationException.
     */
    public static List<String> belsteinGeneric = Arrays.asList(new String[]{
        "ACY", "ACH", "ABC", "ABH", "AYL", "AYH", "ALK", "ALH", "AEL", "AEH",
        "AHC", "AHH", "AOX", "AOH", "CYC", "CYH", "CBC", "CBH", "ARY", "ARH",
        "CAL", "CAH", "CEL", "CEH", "CHC", "CHH", "HAR", "HAH", "CXX", "CXH"
    });
    public static List<String> aminoAcids = Arrays.asList(new String[]{
        "Gly", "Ala",
        "Val", "Leu", "Ile", "Ser", "Thr", "Asp",
        "Asn", "Glu", "Gln", "Lys", "Hyl", "His", "Arg",
        "Phe", "Tyr", "Trp", "Thy", "Cys", "Cst", "Met", "Pro", "Hyp"
    });
}
