/*
 * Links two atoms with an int bond type, a flag word and a display set number. getOtherAtom is how
 * atoms find their ligands. replaceAtom swaps one end without touching either atom's own bond
 * list.
 */
package beldetia.struc;

import java.io.Serializable;

/**
 * A bond between two atoms. Its int type is a {@link BondType} ordinal: 1 single, 2 double,
 * 3 triple, 4 aromatic. Flag masks: 0x30 wedge, 0x1c0 double bond stereo, 0x200 stereo search,
 * 0x400 ring, 0x800 chain, 0x7000 reacting centre, 1 << 30 bold, 1 << 31 hashed.
 */
public class MolBond implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final int AROMATIC = 4;

    private MolAtom atom1;
    private MolAtom atom2;
    private int type;
    private int flags;
    private int setSeq;

    public MolBond(MolAtom atom1, MolAtom atom2) {
        // The two-argument form makes a single bond, type 1.
        this(atom1, atom2, 1);
    }

    public MolBond(MolAtom atom1, MolAtom atom2, int type) {
        this.atom1 = atom1;
        this.atom2 = atom2;
        this.type = type;
    }

    public MolAtom getAtom1() {
        return atom1;
    }

    public MolAtom getAtom2() {
        return atom2;
    }

    /**
     * The atom at the other end, or null when the given atom is not an end of this bond.
     */
    public MolAtom getOtherAtom(MolAtom atom) {
        // For a bond from an atom to itself, the same atom comes back.
        return atom == atom1 ? atom2 : atom == atom2 ? atom1 : null;
    }

    /**
     * Replaces one end of the bond.
     */
    void replaceAtom(MolAtom oldAtom, MolAtom newAtom) {
        // Only the first matching end is replaced; if oldAtom is at neither end, the bond is
        // unchanged.
        if (atom1 == oldAtom) {
            atom1 = newAtom;
        } else if (atom2 == oldAtom) {
            atom2 = newAtom;
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setFlags(int value, int mask) {
        // Only the masked bits change; for example, value 0x10 with mask 0x30 sets the wedge bits
        // to 0x10 and keeps the rest.
        flags = (flags & ~mask) | (value & mask);
    }

    public int getSetSeq() {
        return setSeq;
    }

    public void setSetSeq(int setSeq) {
        this.setSeq = setSeq;
    }
}
