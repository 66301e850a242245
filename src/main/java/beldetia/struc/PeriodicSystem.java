/*
 * Maps an atomic number to its element symbol from one split string, and maps numbers 128 to 138
 * to special atom symbols from a second table; any other number gives null.
 */
package beldetia.struc;

/**
 * Element symbols by atomic number, and the symbols of the special atoms 128 to 138.
 */
public class PeriodicSystem {

    private static final String[] SYMBOLS = (
            "H He Li Be B C N O F Ne Na Mg Al Si P S Cl Ar K Ca Sc Ti V Cr Mn Fe Co Ni Cu Zn Ga Ge "
            + "As Se Br Kr Rb Sr Y Zr Nb Mo Tc Ru Rh Pd Ag Cd In Sn Sb Te I Xe Cs Ba La Ce Pr Nd "
            + "Pm Sm Eu Gd Tb Dy Ho Er Tm Yb Lu Hf Ta W Re Os Ir Pt Au Hg Tl Pb Bi Po At Rn Fr Ra "
            + "Ac Th Pa U Np Pu Am Cm Bk Cf Es Fm Md No Lr Rf Db Sg Bh Hs Mt Ds Rg Cn Nh Fl Mc Lv "
            + "Ts Og").split(" ");

    /** 128 list, 129 not list, 130 lone pair, 131 A, 132 Q, 133 star, 134 R, 135 unused,
     *  136 pseudo, 137 unnamed, 138 R#. */
    private static final String[] SPECIAL_SYMBOLS = {
        "L", "L", "LP", "A", "Q", "*", "R", "", "X", "?", "R#"
    };

    /**
     * The symbol of the atomic number, or null when it is neither an element nor a special
     * atom.
     */
    public static String getSymbol(int atno) {
        // Example: 6 gives SYMBOLS[5], C. Zero, negative numbers and numbers past the end of the
        // table fall through.
        if (atno >= 1 && atno <= SYMBOLS.length) {
            return SYMBOLS[atno - 1];
        }
        // Numbers between the last element and 128 give null, and 128 and 129 share one symbol.
        if (atno >= 128 && atno <= 138) {
            return SPECIAL_SYMBOLS[atno - 128];
        }
        return null;
    }
}
