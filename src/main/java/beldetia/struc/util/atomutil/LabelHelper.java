package beldetia.struc.util.atomutil;

import beldetia.struc.MolAtom;

class LabelHelper {

    /**
     * Appends to buffer {@code pname} followed by {@code qPropValue} if it is
     * >= 0, or by "-", "+", "*" according to the value.
     * 
     * @return true iff {@code qPropValue} != -1
     */
    static boolean appendQProp(StringBuffer buffer, char pname, int qPropValue) {
        // -1 means the property is absent: nothing is appended.
        if (qPropValue == -1) {
            return false;
        }
        buffer.append(pname);
        // 256 appends only the name. 255 and 257 are tested before the >= 0 branch, so they append
        // a sign, not digits.
        if (qPropValue == 256) {
            return true;
        } else if (qPropValue == 255) {
            buffer.append('-');
        } else if (qPropValue == 257) {
            buffer.append('+');
        } else if (qPropValue >= 0) {
            buffer.append(String.valueOf(qPropValue));
        } else if (qPropValue == -2) {
            buffer.append('*');
        }
        return true;
    }

    /**
     * Appends to buffer {@code pname} followed by the property value, or "*"
     * if the value is -2. For "u" only the name is appended.
     * 
     * @return true iff the property value != -1
     */
    static boolean appendQProp(MolAtom ma, StringBuffer buffer, String pname) {
        int qPropValue = ma.getQPropAsInt(pname);
        if (qPropValue == -1) {
            return false;
        }
        buffer.append(pname);
        // The "u" check comes after the -1 check, so an absent "u" still returns false.
        if (pname.equals("u")) {
            return true;
        } else if (qPropValue == -2) {
            buffer.append("*");
        } else {
            buffer.append(String.valueOf(qPropValue));
        }
        return true;

    }

    /**
     * Values other than 1, 2 and 3 append nothing.
     */
    static void appendQueryAromaticity(StringBuffer label, int aromaticQuery) {
        if (aromaticQuery == 2) {
            label.append("A");
        } else if (aromaticQuery == 1) {
            label.append("a");
        } else if (aromaticQuery == 3) {
            label.append("A,a");
        }

    }

}
