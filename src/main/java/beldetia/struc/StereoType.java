/*
 * Gives each wedge stereo kind its bond flag bits; EITHER is the union of the UP and DOWN bits.
 */
package beldetia.struc;

/**
 * Wedge stereo of a bond, as the bits it sets under the bond flag mask 0x30.
 */
public enum StereoType {
    UP(0x10),
    DOWN(0x20),
    EITHER(0x30);

    private final int flag;

    StereoType(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
