/*
 * Represents one atom of a molecule graph: its element, coordinates, charge and isotope data,
 * stereo and query attributes, display settings and free-form properties, plus the bonds that link
 * it to neighbouring atoms. Ligands are always found through the bond list by asking each bond for
 * its other end, so bond order here is ligand order. The valence check combines the user-set
 * hydrogen count and valence with the previous check's result and stores its own result
 * separately; getImplicitHcount prefers the user's value. Cloning yields a detached atom with no
 * bonds.
 */
package beldetia.struc;

import beldetia.core.calculations.valencecheck.MolAtomValence;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An atom of a molecule graph. Atomic numbers above 127 are special atoms: 128 list, 129 not
 * list, 130 lone pair, 131 A, 132 Q, 133 star, 134 R-group, 136 pseudo, 137 unnamed and 138 R#
 * (an R-group attachment point). The atom keeps its bonds in the order they were added.
 */
public class MolAtom implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    private int atno;
    /**
     * Package-private and not set in this class except by clone, which clears it. It is null for
     * an atom outside any graph.
     */
    MoleculeGraph parent;
    /**
     * Package-private, and replaced with an empty list by clone. The order of this list is the
     * order seen by getLigand, getLigands and setLigandOrder.
     */
    List<MolBond> bonds = new ArrayList<MolBond>();
    private double x;
    private double y;
    private double z;
    private int charge;
    private int radical;
    private int massno;
    private int flags;
    private int atomMap;
    private int setSeq;
    /**
     * -1 means no user-set count. Any value of 0 or above overrides the checked count in
     * getImplicitHcount and is passed to the valence check.
     */
    private int implicitHcount = -1;
    private int nonQueryImplicitHcount;
    /**
     * -1 means no user-set valence; it is handed unchanged to the valence check.
     */
    private int valenceProp = -1;
    /** The implicit hydrogen count the last valence check gave. */
    private int checkedImplicitHcount;
    /**
     * Written only by valenceCheck, together with checkedImplicitHcount.
     */
    private boolean valenceError;
    private int hybridizationState;
    private String aliasstr;
    private String extraLabel;
    private int extraLabelSetSeq;
    private long extraLabelColor;
    private String specIsotopeSymbol;
    private boolean specIsotopeSymbolPreferred;
    private double[] corners;
    private int stereoGroupType;
    private int stereoGroupNumber;
    private int reactionStereo;
    private int rgroup;
    private int rgroupAttachmentPointOrder;
    private int[] list;
    private int minRepetitions;
    private int maxRepetitions;
    /**
     * Null until a link-node outer is set; then it holds two ligand indexes, each -1 while unset.
     */
    private int[] linkNodeOuters;
    private String queryString;
    /**
     * Created on the first non-null put. It is a LinkedHashMap, so the name set keeps insertion
     * order.
     */
    private Map<String, Object> qprops;
    /**
     * Created on the first put. It is a plain HashMap, so no order is kept.
     */
    private Map<String, Object> properties;
    private int electronProp;
    private int residueAtomId;
    private int residueSeq;
    private int residueType;
    private boolean selected;
    private BicycloStereoDescriptor[] bicycloStereo;
    private Sgroup attachParentSgroup;

    public MolAtom(int atno) {
        this.atno = atno;
    }

    public int getAtno() {
        return atno;
    }

    public void setAtno(int atno) {
        this.atno = atno;
    }

    /**
     * The molecule graph that holds this atom, or null.
     */
    public MoleculeGraph getParent() {
        return parent;
    }

    public int getBondCount() {
        return bonds.size();
    }

    public MolBond getBond(int i) {
        return bonds.get(i);
    }

    /**
     * The atom at the other end of the i-th bond.
     */
    public MolAtom getLigand(int i) {
        // Relies on every bond in the list having this atom as an end; otherwise getOtherAtom
        // gives null.
        return bonds.get(i).getOtherAtom(this);
    }

    public MolAtom[] getLigands() {
        MolAtom[] ligands = new MolAtom[bonds.size()];
        for (int i = 0; i < ligands.length; i++) {
            ligands[i] = getLigand(i);
        }
        return ligands;
    }

    /**
     * The bond between this atom and the other one, or null.
     */
    public MolBond getBondTo(MolAtom other) {
        // Linear in the bond count. With several bonds to the same atom, the first in list order
        // is returned.
        for (MolBond b : bonds) {
            if (b.getOtherAtom(this) == other) {
                return b;
            }
        }
        return null;
    }

    public boolean isBoundTo(MolAtom other) {
        return getBondTo(other) != null;
    }

    /**
     * Moves the bond to the given atom to position i of this atom's bonds.
     * @return false when the atoms are not bonded
     */
    public boolean setLigandOrder(int i, MolAtom ligand) {
        MolBond b = getBondTo(ligand);
        if (b == null) {
            return false;
        }
        // The bond is removed before inserting, so i is taken in the shortened list and clamped to
        // its end. With bonds [a, b, c], moving c to 0 gives [c, a, b], and i = 9 moves a bond to
        // the last place.
        bonds.remove(b);
        bonds.add(Math.min(i, bonds.size()), b);
        return true;
    }

    /**
     * Adds an R# atom (138), bonded to this atom with the given bond type, to this atom's
     * parent graph. The new atom sits at this atom's place until it is laid out.
     */
    public void addRgroupAttachmentPoint(int order, int bondType) {
        // Needs a parent graph; with none, parent.add throws a NullPointerException. The atom is
        // added before the bond that joins it to this atom.
        MolAtom rAtom = new MolAtom(138);
        rAtom.setRgroupAttachmentPointOrder(order);
        rAtom.setXYZ(x, y, z);
        parent.add(rAtom);
        parent.add(new MolBond(this, rAtom, bondType));
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void setXY(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public void setXYZ(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public DPoint3 getLocation() {
        // Returns a new point each time, so changing it does not move the atom; setLocation does
        // that.
        return new DPoint3(x, y, z);
    }

    public void setLocation(DPoint3 p) {
        setXYZ(p.x, p.y, p.z);
    }

    public void setCorners(double x1, double y1, double x2, double y2) {
        // Replaces any previous corners with a fresh array in the order x1, y1, x2, y2.
        corners = new double[] {x1, y1, x2, y2};
    }

    public int getCharge() {
        return charge;
    }

    public void setCharge(int charge) {
        this.charge = charge;
    }

    /**
     * 0 none, 1 one unpaired electron, 6 singlet and 10 triplet pair of electrons.
     */
    public int getRadical() {
        return radical;
    }

    public void setRadical(int radical) {
        this.radical = radical;
    }

    public int getMassno() {
        return massno;
    }

    public void setMassno(int massno) {
        this.massno = massno;
    }

    public void setForSpecIsotopeSymbol(String symbol) {
        this.specIsotopeSymbol = symbol;
    }

    public void setSpecIsotopeSymbolPreferred(boolean preferred) {
        this.specIsotopeSymbolPreferred = preferred;
    }

    /**
     * Masks: 7 parity, 0x18 chirality, 0x60 atom stereo.
     */
    public int getFlags() {
        return flags;
    }

    public void setFlags(int value, int mask) {
        // Only bits in mask change. For example, flags 0x7F with value 0x08 and mask 0x18 gives
        // 0x6F.
        flags = (flags & ~mask) | (value & mask);
    }

    public void setAtomMap(int atomMap) {
        this.atomMap = atomMap;
    }

    public int getSetSeq() {
        return setSeq;
    }

    public void setSetSeq(int setSeq) {
        this.setSeq = setSeq;
    }

    public void setImplicitHcount(int implicitHcount) {
        this.implicitHcount = implicitHcount;
    }

    /**
     * The implicit hydrogen count: the one set by the user if any, else the one the last
     * valence check gave.
     */
    public int getImplicitHcount() {
        // With no user count and a last check of 2, this returns 2. After setImplicitHcount(0) it
        // returns 0, until the count is set back to a negative value.
        return implicitHcount >= 0 ? implicitHcount : checkedImplicitHcount;
    }

    /**
     * Whether the last valence check found the valence of this atom wrong.
     */
    public boolean hasValenceError() {
        return valenceError;
    }

    public void setNonQueryImplicitHcount(int count) {
        this.nonQueryImplicitHcount = count;
    }

    public void setValenceProp(int valenceProp) {
        this.valenceProp = valenceProp;
    }

    /**
     * 0 not known (hydrogen, special atoms, metals, noble gases), 1 sp, 2 sp2, 3 sp3.
     */
    public int getHybridizationState() {
        return hybridizationState;
    }

    public void setHybridizationState(int state) {
        this.hybridizationState = state;
    }

    public String getAliasstr() {
        return aliasstr;
    }

    public void setAliasstr(String aliasstr) {
        this.aliasstr = aliasstr;
    }

    public void setExtraLabel(String extraLabel) {
        this.extraLabel = extraLabel;
    }

    public void setExtraLabelSetSeq(int setSeq) {
        this.extraLabelSetSeq = setSeq;
    }

    public void setExtraLabelColor(long color) {
        this.extraLabelColor = color;
    }

    /**
     * 0 none, 1 ABS, 2 OR, 3 AND.
     */
    public int getStereoGroupType() {
        return stereoGroupType;
    }

    public void setStereoGroupType(int type) {
        this.stereoGroupType = type;
    }

    public int getStereoGroupNumber() {
        return stereoGroupNumber;
    }

    public void setStereoGroupNumber(int number) {
        this.stereoGroupNumber = number;
    }

    /**
     * 1 inversion, 2 retention.
     */
    public void setReactionStereo(int reactionStereo) {
        this.reactionStereo = reactionStereo;
    }

    public void setRgroup(int rgroup) {
        this.rgroup = rgroup;
    }

    public int getRgroupAttachmentPointOrder() {
        return rgroupAttachmentPointOrder;
    }

    public void setRgroupAttachmentPointOrder(int order) {
        this.rgroupAttachmentPointOrder = order;
    }

    public void setList(int[] list) {
        this.list = list;
    }

    public void setMinRepetitions(int min) {
        this.minRepetitions = min;
    }

    public void setMaxRepetitions(int max) {
        this.maxRepetitions = max;
    }

    /**
     * The ligand index of the i-th (0 or 1) outer atom of a link node.
     */
    public int getLinkNodeOuterAtom(int i) {
        // Returns -1 for any i while no outer has been set. Once the array exists, i outside 0 and
        // 1 throws.
        return linkNodeOuters == null ? -1 : linkNodeOuters[i];
    }

    public void setLinkNodeOuterAtom(int i, int ligandIndex) {
        if (linkNodeOuters == null) {
            // Both slots start at -1, so setting one outer leaves the other reported as unset.
            linkNodeOuters = new int[] {-1, -1};
        }
        linkNodeOuters[i] = ligandIndex;
    }

    /**
     * The first two ligands become the outer atoms of the link node.
     */
    public void setLinkNodeDefaultOuters() {
        setLinkNodeOuterAtom(0, 0);
        setLinkNodeOuterAtom(1, 1);
    }

    public void setQueryString(String queryString) {
        this.queryString = queryString;
    }

    public void setQProp(String name, int value) {
        putQProp(name, value);
    }

    /**
     * A null value removes the query property.
     */
    public void setQProp(String name, String value) {
        putQProp(name, value);
    }

    private void putQProp(String name, Object value) {
        // Removing from an absent map does nothing and does not create the map.
        if (value == null) {
            if (qprops != null) {
                qprops.remove(name);
            }
            return;
        }
        if (qprops == null) {
            qprops = new LinkedHashMap<String, Object>();
        }
        qprops.put(name, value);
    }

    /**
     * The query property as an int: -1 when absent, -2 for "*".
     */
    public int getQPropAsInt(String name) {
        Object value = qprops == null ? null : qprops.get(name);
        if (value == null) {
            return -1;
        }
        if (value instanceof Integer) {
            return (Integer) value;
        }
        // Any other string must parse as an int, or a NumberFormatException is thrown; "3" gives
        // 3.
        return "*".equals(value) ? -2 : Integer.parseInt((String) value);
    }

    /**
     * The names of the query properties set, or null when none is.
     */
    public Set<String> getQPropNameSet() {
        // Returns the live key set of the map, so later puts and removes show through it.
        return qprops == null ? null : qprops.keySet();
    }

    public void putProperty(String key, Object value) {
        if (properties == null) {
            properties = new HashMap<String, Object>();
        }
        properties.put(key, value);
    }

    public void setElectronProp(int electronProp) {
        this.electronProp = electronProp;
    }

    public void setResidueAtomId(int id) {
        this.residueAtomId = id;
    }

    public void setResidueSeq(int seq) {
        this.residueSeq = seq;
    }

    public void setResidueType(int type) {
        this.residueType = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setBicycloStereo(BicycloStereoDescriptor[] descriptors) {
        this.bicycloStereo = descriptors;
    }

    /**
     * The S-group whose atom this is, or null.
     */
    public Sgroup getAttachParentSgroup() {
        return attachParentSgroup;
    }

    public void setAttachParentSgroup(Sgroup sgroup) {
        this.attachParentSgroup = sgroup;
    }

    public boolean hasAromaticBond() {
        for (MolBond b : bonds) {
            if (b.getType() == MolBond.AROMATIC) {
                return true;
            }
        }
        return false;
    }

    /**
     * The size of the smallest ring through this atom in its parent graph, or Integer.MAX_VALUE
     * when it is in none (or has no parent).
     */
    public int sringsize() {
        if (parent == null) {
            return Integer.MAX_VALUE;
        }
        // A new RingFinder is built over the whole parent graph on every call and queried with
        // this atom's index in that graph.
        return new RingFinder(parent).smallestRingSize(parent.indexOf(this));
    }

    /**
     * Sets the implicit hydrogen count and the valence error of this atom from its element, its
     * charge, radical, bonds and free attachment points. A count or valence set by the user is
     * kept; special atoms get no hydrogens. An atom with aromatic bonds starts from the count of
     * the last check, so the NH of pyrrole lives through aromatization.
     */
    public void valenceCheck() {
        // The user-set count and valence go in as they are, and the previous checked count is
        // passed too.
        int h = MolAtomValence.implicitHcount(this, implicitHcount, valenceProp, checkedImplicitHcount);
        // A negative result marks a valence error and is stored as 0 hydrogens; for example, -1
        // gives error true and count 0.
        valenceError = h < 0;
        checkedImplicitHcount = Math.max(h, 0);
    }

    /**
     * A copy without bonds and parent.
     */
    @Override
    public MolAtom clone() {
        try {
            // super.clone copies fields shallowly. The list, corners, link-node and bicyclo stereo
            // arrays, and the attach S-group reference, therefore stay shared with this atom.
            MolAtom a = (MolAtom) super.clone();
            a.parent = null;
            a.bonds = new ArrayList<MolBond>();
            if (qprops != null) {
                // The property maps are copied so that puts on the clone do not reach this atom,
                // but the values in them are shared.
                a.qprops = new LinkedHashMap<String, Object>(qprops);
            }
            if (properties != null) {
                a.properties = new HashMap<String, Object>(properties);
            }
            return a;
        } catch (CloneNotSupportedException e) {
            // Cannot happen, because the class implements Cloneable.
            throw new AssertionError(e);
        }
    }
}
