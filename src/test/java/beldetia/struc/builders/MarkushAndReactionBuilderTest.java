/*
 * Tests the Markush (R-group) and reaction builders by checking how the built structures order
 * their atoms and where they place them. The helper member() adds a one-atom R-group member, and
 * component() adds a one-atom reaction component; both go through the atom helper shared with
 * DefaultMoleculeBuilderTest. Every builder refuses new sub-builders once construct() has run, so
 * all members or components must be added first. Geometry is checked against a bond length of
 * 1.54, measured in the xy plane.
 */
package beldetia.struc.builders;

import static beldetia.struc.builders.DefaultMoleculeBuilderTest.atom;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import beldetia.core.builders.ReactionBuilder.ComponentType;
import beldetia.core.builders.ReactionBuilder.ReactionType;
import beldetia.struc.AtomPropertyType;
import beldetia.struc.BondType;
import beldetia.struc.DPoint3;
import beldetia.struc.MolAtom;
import beldetia.struc.Molecule;
import beldetia.struc.MoleculeGraph;
import beldetia.struc.RgMolecule;
import beldetia.struc.RxnMolecule;
import beldetia.struc.graphics.MRArrow;
import beldetia.struc.util.CoreStructureBuilder;
import beldetia.struc.util.moleculeutil.RgMoleculeUtil;
import beldetia.struc.util.moleculeutil.RxnMoleculeUtil;
import org.junit.jupiter.api.Test;

class MarkushAndReactionBuilderTest {

    /**
     * Builds one R-group member that holds a single atom (atomic number atno) at (x, 0). That atom
     * is marked as attachment point 1 with a single bond, and construct() registers the member
     * under rgId in mk.
     */
    private static void member(DefaultMarkushStructureBuilder mk, int rgId, int atno, double x) {
        DefaultRgroupMemberBuilder b = mk.createRgroupMemberBuilder(rgId);
        Integer a = atom(b, atno, x, 0);
        b.addRgroupAttachmentPoint(a, 1, BondType.SINGLE);
        b.construct();
    }

    /**
     * Checks that the 2D distance between two atoms is 1.54 within 1e-9, ignoring z. For example,
     * (0,0) and (1.54,0) pass.
     */
    private static void assertBondLength(MolAtom a, MolAtom b) {
        assertEquals(1.54, Math.hypot(a.getX() - b.getX(), a.getY() - b.getY()), 1e-9);
    }

    @Test
    void markushStructureWithTwoRgroupsAndRlogic() {
        DefaultMoleculeBuilder root = new DefaultMoleculeBuilder();
        Integer c = atom(root, 6, 0, 0);
        // Adds two R atoms at x = 1.54 and x = 3.08, labelled with R-group ids 1 and 2. Each is
        // bonded to the carbon at the origin, so the root has 3 atoms.
        for (int rg = 1; rg <= 2; rg++) {
            DefaultAtomBuilder r = root.createAtomBuilder();
            r.setQueryAtom(AtomPropertyType.QueryAtom.R);
            r.setRgroupId(rg);
            r.setCoordinates(rg * 1.54, 0);
            root.createBondBuilder(c, r.add()).add();
        }
        DefaultMarkushStructureBuilder mk = new DefaultMarkushStructureBuilder();
        mk.setRootStructure((Molecule) root.construct());
        // Members are added out of group order (1, 2, 1). The assertions below show they are
        // grouped by id, so group 1 ends up with oxygen then nitrogen.
        member(mk, 1, 8, 10);
        member(mk, 2, 17, 20);
        member(mk, 1, 7, 30);
        // Before any setRLogic call, the builder's R-logic counts as default.
        assertFalse(RgMoleculeUtil.hasNonDefaultRLogic(mk.rgMolecule));
        mk.setRLogic(2, 3, false);
        mk.setRLogicRange(1, "> 1");
        RgMolecule rgm = mk.construct();
        // Once construct() has run, asking for another member builder throws.
        assertThrows(IllegalStateException.class, () -> mk.createRgroupMemberBuilder(1));

        assertEquals(2, rgm.getRgroupCount());
        assertEquals(1, rgm.getRgroupId(0));
        assertEquals(2, rgm.getRgroupId(1));
        assertEquals(2, rgm.getRgroupMemberCount(0));
        assertEquals(7, rgm.getRgroupMember(0, 1).getAtom(0).getAtno());
        // setRLogic(2, 3, false) on group 2 (index 1) is expected to read back as 2 | 0x8000 | (3
        // << 16), which is 0x38002.
        assertEquals(2 | 0x8000 | (3 << 16), rgm.getRlogic(1));
        // The range string "> 1" comes back without its space.
        assertEquals(">1", rgm.getRlogicRange(0));
        assertTrue(RgMoleculeUtil.hasNonDefaultRLogic(rgm));
        // root (3 atoms), then the members of group 1, then the member of group 2
        MoleculeGraph union = rgm.getGraphUnion();
        // 9 atoms = 3 root atoms plus 2 per member (its own atom and one atom with atomic number
        // 138) across 3 members.
        assertEquals(9, union.getAtomCount());
        // assertSame shows the union holds the root molecule's own atom objects at their original
        // indices.
        assertSame(root.molecule.getAtom(2), union.getAtom(2));
        // From index 3 on, each member's atom is followed by its 138 atom, in group order and then
        // member order.
        int[] atnos = {8, 138, 7, 138, 17, 138};
        for (int i = 0; i < atnos.length; i++) {
            assertEquals(atnos[i], union.getAtom(3 + i).getAtno());
        }
        // Index 5 is the nitrogen member and index 6 is the 138 atom that follows it; the layout
        // puts them one bond length apart.
        assertBondLength(union.getAtom(5), union.getAtom(6));
    }

    @Test
    void restHOnlyIsNonDefaultLogic() {
        DefaultMarkushStructureBuilder mk = new DefaultMarkushStructureBuilder();
        member(mk, 3, 6, 0);
        // Calling setRLogic with -1 and true for group 3 is on its own enough for
        // hasNonDefaultRLogic to report true.
        mk.setRLogic(3, -1, true);
        RgMolecule rgm = mk.construct();
        assertEquals(3, rgm.getRgroupId(0));
        assertTrue(RgMoleculeUtil.hasNonDefaultRLogic(rgm));
    }

    @Test
    void defaultRgMoleculeIndexesRootThenMembers() {
        RgMolecule rgm = new RgMolecule();
        // The returned array is indexed by group and then member; members[1][1] lands at union
        // index 23, after the root and all earlier members.
        Molecule[][] members = CoreStructureBuilder.createADefaultRgMolecule(rgm);
        MoleculeGraph union = rgm.getGraphUnion();
        assertEquals(25, union.getAtomCount());
        assertSame(members[1][1].getAtom(0), union.getAtom(23));
        // each R# atom sits one bond from the member atom it is bonded to
        int[][] attachments = {{8, 14}, {15, 20}, {21, 22}, {23, 24}};
        for (int[] pair : attachments) {
            assertEquals(138, union.getAtom(pair[1]).getAtno());
            assertTrue(union.getAtom(pair[0]).isBoundTo(union.getAtom(pair[1])));
            assertBondLength(union.getAtom(pair[0]), union.getAtom(pair[1]));
        }
        // Root atoms 2 and 6 are also expected to be 1.54 apart.
        assertBondLength(union.getAtom(2), union.getAtom(6));
    }

    /**
     * Builds a one-atom reaction component with the given role at (x, y) and constructs it into
     * rb.
     */
    private static void component(DefaultReactionBuilder rb, ComponentType type, int atno, double x, double y) {
        DefaultReactionComponentBuilder b = rb.createComponentBuilder(type);
        atom(b, atno, x, y);
        b.construct();
    }

    /**
     * Returns the arrow's start and end points, which determineType uses to classify a position.
     */
    private static DPoint3[] arrow(RxnMolecule rxn) {
        MRArrow arrow = rxn.getReactionArrow();
        return new DPoint3[] {arrow.getPoint(0).getLocation(), arrow.getPoint(1).getLocation()};
    }

    /**
     * Classifies an atom only by where it lies relative to the arrow, so the role checks test the
     * layout rather than stored labels.
     */
    private static ComponentType role(RxnMolecule rxn, int atom) {
        return RxnMoleculeUtil.determineType(rxn.getAtom(atom).getLocation(), arrow(rxn));
    }

    @Test
    void reactionBuilderLaysOutComponentsAlongTheArrow() {
        // Builds the same three-component reaction once for each ReactionType.
        for (ReactionType type : ReactionType.values()) {
            DefaultReactionBuilder rb = new DefaultReactionBuilder();
            component(rb, ComponentType.REACTANT, 6, 0, 0);
            // Input coordinates are reactant at the origin, agent at (6, 1.5) and product at (8,
            // 0); the builder may move them.
            component(rb, ComponentType.AGENT, 8, 6, 1.5);
            component(rb, ComponentType.PRODUCT, 7, 8, 0);
            rb.setReactionType(type);
            RxnMolecule rxn = (RxnMolecule) rb.construct();
            assertThrows(IllegalStateException.class, () -> rb.createComponentBuilder(ComponentType.AGENT));
            // The arrow stores the ReactionType ordinal as its type.
            assertEquals(type.ordinal(), rxn.getReactionArrow().getType());
            // reactants, then products, then agents
            assertEquals(7, rxn.getAtom(1).getAtno());
            assertEquals(ComponentType.REACTANT, role(rxn, 0));
            assertEquals(ComponentType.PRODUCT, role(rxn, 1));
            assertEquals(ComponentType.AGENT, role(rxn, 2));
            // The lone, unbonded carbon is expected to report 4 implicit hydrogens after
            // construction.
            assertEquals(4, rxn.getAtom(0).getImplicitHcount());
        }
    }

    @Test
    void defaultReactionsIndexReactantsThenProductsThenAgents() {
        RxnMolecule rxn = CoreStructureBuilder.createADefaultReaction();
        // Index 0–12 are reactant atoms, 13–36 product atoms and 37–47 agent atoms, 48 in all.
        // Each atom must also be free of valence errors.
        assertEquals(48, rxn.getAtomCount());
        for (int i = 0; i < rxn.getAtomCount(); i++) {
            ComponentType expected = i < 13 ? ComponentType.REACTANT
                    : i < 37 ? ComponentType.PRODUCT : ComponentType.AGENT;
            assertEquals(expected, role(rxn, i), "atom " + i);
            assertFalse(rxn.getAtom(i).hasValenceError(), "atom " + i);
        }
        // bonded atoms sit one bond apart: the new ring atoms of the reactant and the ester
        assertBondLength(rxn.getAtom(6), rxn.getAtom(2));
        assertBondLength(rxn.getAtom(20), rxn.getAtom(16));
    }
}
