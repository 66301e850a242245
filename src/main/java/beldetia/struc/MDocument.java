/*
 * Holds a drawing's main molecule graph, a list of extra graphical objects, and two lists of
 * display sets indexed by the set numbers that atoms and bonds carry. Reads go through getSet,
 * which never grows a list. Every setter goes through useSet, which grows the list up to the index
 * and marks the set used. reserveFreeSet hands out unused indexes the same way.
 */
package beldetia.struc;

import beldetia.struc.graphics.MFont;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A drawing: a main molecule graph, further graphical objects, and the atom and bond "sets" that
 * hold the colour, colour mode, font and thickness of the atoms and bonds whose set number points
 * at them. Set 0 is the default set; the other sets are created on demand.
 */
public class MDocument implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Display properties of one atom or bond set. */
    private static final class ElementSet implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * -1 is the initial colour of every set, so a set nobody coloured reads as -1; the other
         * properties start at 0 or null.
         */
        private int rgb = -1;
        private int colorMode;
        private MFont font;
        private double thickness;
        /** Whether a property was set or the index was handed out as free. */
        private boolean used;
    }

    private MoleculeGraph mainMoleculeGraph;
    private final List<MObject> objects = new ArrayList<MObject>();
    private final List<ElementSet> atomSets = new ArrayList<ElementSet>();
    private final List<ElementSet> bondSets = new ArrayList<ElementSet>();

    /**
     * Creates a document whose main molecule graph is mol, and makes it mol's document.
     */
    public MDocument(Molecule mol) {
        // Set 0 must exist first, because useSet copies its font into every new set;
        // setMainMoleculeGraph then links mol to this document.
        atomSets.add(new ElementSet());
        bondSets.add(new ElementSet());
        setMainMoleculeGraph(mol);
    }

    public MoleculeGraph getMainMoleculeGraph() {
        return mainMoleculeGraph;
    }

    /**
     * Sets the main molecule graph; a Molecule gets this document as its document.
     */
    public void setMainMoleculeGraph(MoleculeGraph graph) {
        // The old main graph is detached only if it still points to this document, so a Molecule
        // that has since moved to another document keeps its link. A graph that is not a Molecule
        // is stored with no back link.
        if (mainMoleculeGraph instanceof Molecule && ((Molecule) mainMoleculeGraph).document == this) {
            ((Molecule) mainMoleculeGraph).document = null;
        }
        mainMoleculeGraph = graph;
        if (graph instanceof Molecule) {
            ((Molecule) graph).document = this;
        }
    }

    public void addObject(MObject object) {
        if (object == null) {
            throw new IllegalArgumentException("The object is null.");
        }
        // Objects keep their insertion order, and the same object can be added twice.
        objects.add(object);
    }

    public int getObjectCount() {
        return objects.size();
    }

    public MObject getObject(int i) {
        return objects.get(i);
    }

    public int getAtomSetRGB(int i) {
        return getSet(atomSets, i).rgb;
    }

    public void setAtomSetRGB(int i, int rgb) {
        useSet(atomSets, i).rgb = rgb;
    }

    public int getAtomSetColorMode(int i) {
        return getSet(atomSets, i).colorMode;
    }

    public void setAtomSetColorMode(int i, int mode) {
        useSet(atomSets, i).colorMode = mode;
    }

    /**
     * The font of atom set i, or null if it has none.
     */
    public MFont getAtomSetFont(int i) {
        return getSet(atomSets, i).font;
    }

    public void setAtomSetFont(int i, MFont font) {
        useSet(atomSets, i).font = font;
    }

    public int getBondSetRGB(int i) {
        return getSet(bondSets, i).rgb;
    }

    public void setBondSetRGB(int i, int rgb) {
        useSet(bondSets, i).rgb = rgb;
    }

    public int getBondSetColorMode(int i) {
        return getSet(bondSets, i).colorMode;
    }

    public void setBondSetColorMode(int i, int mode) {
        useSet(bondSets, i).colorMode = mode;
    }

    /**
     * The line thickness of bond set i; 0 means none set.
     */
    public double getBondSetThickness(int i) {
        return getSet(bondSets, i).thickness;
    }

    public void setBondSetThickness(int i, double thickness) {
        useSet(bondSets, i).thickness = thickness;
    }

    /**
     * The first atom set index above 0 that is not used yet. The index is reserved, so the next
     * call returns another one.
     */
    public int getFreeAtomSetIndex() {
        return reserveFreeSet(atomSets);
    }

    /**
     * The first bond set index above 0 that is not used yet. The index is reserved, so the next
     * call returns another one.
     */
    public int getFreeBondSetIndex() {
        return reserveFreeSet(bondSets);
    }

    private static int reserveFreeSet(List<ElementSet> sets) {
        int i = 1;
        // Set 0 is never handed out. With sets 0 and 1 used and set 2 unused, this gives 2. With
        // only sets 0 and 1, i reaches 2 and useSet creates it.
        while (i < sets.size() && sets.get(i).used) {
            i++;
        }
        useSet(sets, i);
        return i;
    }

    /**
     * The set at index i, or an unset one (not stored) beyond the existing sets.
     */
    private static ElementSet getSet(List<ElementSet> sets, int i) {
        if (i < 0) {
            throw new IndexOutOfBoundsException("Negative set index: " + i);
        }
        // An index past the end reads default values without storing anything, so querying never
        // changes the document.
        return i < sets.size() ? sets.get(i) : new ElementSet();
    }

    /**
     * The set at index i, creating the missing sets up to it (with the font of set 0), marked used.
     */
    private static ElementSet useSet(List<ElementSet> sets, int i) {
        if (i < 0) {
            throw new IndexOutOfBoundsException("Negative set index: " + i);
        }
        // Setting index 5 on a list of size 2 creates sets 2 to 5. Only set 5 is marked used, so
        // the free-index search can still hand out 2 to 4.
        while (sets.size() <= i) {
            ElementSet set = new ElementSet();
            // The font is copied from set 0 when the set is created, so a later change of set 0's
            // font does not reach it.
            set.font = sets.get(0).font;
            sets.add(set);
        }
        ElementSet set = sets.get(i);
        set.used = true;
        return set;
    }
}
