/*
 * Holds a reaction as three component lists. The inherited atom and bond lists are a flat copy of
 * all components, rebuilt on every addComponent in reactant, product, agent order. The no-argument
 * setReactionArrow lays a horizontal arrow from calcCenter and from the x extents of the reactants
 * and products. setReactionArrowType then sets the arrow's type by name, so an arrow must be set
 * before it is called.
 */
package beldetia.struc;

import beldetia.core.structure.ReactionForBuilder;
import beldetia.struc.graphics.MRArrow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A reaction: reactant, product and agent components, and a reaction arrow. Its atoms and bonds
 * are those of the reactants, then of the products, then of the agents.
 */
public class RxnMolecule extends Molecule implements ReactionForBuilder {
    private static final long serialVersionUID = 1L;

    /** Arrow type names, at the index of their MRArrow type. */
    private static final List<String> ARROW_TYPES =
            Arrays.asList("DEFAULT", "RESONANCE", "RETROSYNTHETIC", "EQUILIBRIUM");

    /** Components by type: 0 reactants, 1 products, 2 agents. */
    private final List<List<Molecule>> components = new ArrayList<List<Molecule>>();
    private MRArrow reactionArrow;

    public RxnMolecule() {
        // Exactly three lists are made, so a type outside 0 to 2 makes addComponent throw
        // IndexOutOfBoundsException.
        for (int i = 0; i < 3; i++) {
            components.add(new ArrayList<Molecule>());
        }
    }

    /**
     * Adds a component of the given type: 0 reactant, 1 product, 2 agent.
     */
    public void addComponent(Molecule component, int type) {
        components.get(type).add(component);
        component.reaction = this;
        // The flat lists are rebuilt from scratch, so reactant atoms always come before product
        // atoms even when a product was added first; atoms added to a component later are not seen
        // until the next addComponent.
        atoms.clear();
        bonds.clear();
        for (List<Molecule> list : components) {
            for (Molecule m : list) {
                atoms.addAll(m.atoms);
                bonds.addAll(m.bonds);
            }
        }
    }

    /**
     * The centre of the box that holds all the atoms.
     */
    public DPoint3 calcCenter() {
        if (atoms.isEmpty()) {
            return new DPoint3();
        }
        // The minima start at the largest double and the maxima at its negation, so the first atom
        // sets both; atoms at x = -2 and x = 4 give a centre x of 1.
        double[] min = {Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE};
        double[] max = {-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
        for (MolAtom a : atoms) {
            double[] c = {a.getX(), a.getY(), a.getZ()};
            for (int k = 0; k < 3; k++) {
                min[k] = Math.min(min[k], c[k]);
                max[k] = Math.max(max[k], c[k]);
            }
        }
        return new DPoint3((min[0] + max[0]) / 2, (min[1] + max[1]) / 2, (min[2] + max[2]) / 2);
    }

    public MRArrow getReactionArrow() {
        return reactionArrow;
    }

    public void setReactionArrow(MRArrow arrow) {
        this.reactionArrow = arrow;
    }

    /**
     * Places a default arrow at the height of the centre, from one bond length right of the
     * reactants to one bond length left of the products, so that the agents drawn between them
     * lie along it. An end without reactants (or products) is one bond length from the centre;
     * without room between the two ends, the arrow is two bond lengths long, centred between them.
     */
    public void setReactionArrow() {
        DPoint3 center = calcCenter();
        // These fallback ends, one bond length of 1.54 either side of the centre, stay only for a
        // side with no atoms.
        double start = center.x - 1.54;
        double end = center.x + 1.54;
        if (hasAtoms(components.get(0))) {
            start = -Double.MAX_VALUE;
            for (Molecule m : components.get(0)) {
                for (MolAtom a : m.atoms) {
                    start = Math.max(start, a.getX() + 1.54);
                }
            }
        }
        if (hasAtoms(components.get(1))) {
            end = Double.MAX_VALUE;
            for (Molecule m : components.get(1)) {
                for (MolAtom a : m.atoms) {
                    end = Math.min(end, a.getX() - 1.54);
                }
            }
        }
        // Crossed ends are replaced by a 3.08-long arrow around their midpoint: start 6.54 and end
        // 4.46 give middle 5.5 and an arrow from 3.96 to 7.04.
        if (end <= start) {
            double middle = (start + end) / 2;
            start = middle - 1.54;
            end = middle + 1.54;
        }
        setReactionArrow(new MRArrow(new MPoint(start, center.y, 0), new MPoint(end, center.y, 0)));
    }

    /**
     * An empty list, or one holding only empty molecules, gives false.
     */
    private static boolean hasAtoms(List<Molecule> molecules) {
        for (Molecule m : molecules) {
            if (!m.atoms.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the type of the reaction arrow by name: DEFAULT, RESONANCE, RETROSYNTHETIC or
     * EQUILIBRIUM.
     */
    public void setReactionArrowType(String name) {
        int type = ARROW_TYPES.indexOf(name);
        if (type < 0) {
            throw new IllegalArgumentException("Unknown reaction arrow type: " + name);
        }
        reactionArrow.setType(type);
    }
}
