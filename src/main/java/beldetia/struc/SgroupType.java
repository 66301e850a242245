package beldetia.struc;

/**
 * Enumerates Sgroup types.
 */
public enum SgroupType {
    /**
     * Short names must stay unique, because getType returns the first match.
     */
    SUPERATOM("sup"), MULTIPLE("mul"), SRU("n"), MONOMER("mon"), MER("mer"),
    COPOLYMER("co"), CROSSLINK("xl"), MODIFICATION("mod"), MIXTURE("mix"),
    FORMULATION("f"), DATA("dat"), ANY("any"), GENERIC("gen"), COMPONENT("c"),
    MULTICENTER("mc"), GRAFT("grf"), AMINOACID("aa"), COPOLYMER_ALT("alt"), 
    COPOLYMER_RAN("ran"), COPOLYMER_BLK("blk");

    private final String name;

    private SgroupType(String name) {
        this.name = name;
    }

    /**
     * Returns the short name of the Sgroup type.
     * 
     * @return Short name of this Sgroup type.
     */
    public String getShortName() {
        return name;
    }

    /**
     * Returns the SgroupType represented with the given name.
     * 
     * @param shortName
     *            String representation of the Sgroup.
     * @return SgroupType which implements the representation.
     * @throws IllegalArgumentException
     *             if there is no SgroupType representation by the given String.
     */
    public static SgroupType getType(String shortName) throws IllegalArgumentException {
        // Linear, case-sensitive, exact match on the short name, not the constant name. A null
        // name matches nothing and ends in IllegalArgumentException.
        for (SgroupType type : values()) {
            if (type.getShortName().equals(shortName)) {
                return type;
            }
        }
        throw new IllegalArgumentException(shortName + " is not a valid short name");
    }

}
