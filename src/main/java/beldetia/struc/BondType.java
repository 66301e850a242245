/*
 * Names the bond orders, with NONE first so that it has ordinal 0.
 */
package beldetia.struc;

/**
 * Bond types. A constant's ordinal is the int bond type a MolBond stores, so SINGLE is 1 and
 * AROMATIC is {@link MolBond#AROMATIC}; reordering the constants changes stored bonds.
 */
public enum BondType {
    NONE,
    SINGLE,
    DOUBLE,
    TRIPLE,
    AROMATIC
}
