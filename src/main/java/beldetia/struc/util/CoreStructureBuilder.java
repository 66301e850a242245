package beldetia.struc.util;

import beldetia.struc.BicycloStereoDescriptor;
import beldetia.struc.BondType;
import beldetia.struc.DPoint3;
import beldetia.struc.MDocument;
import beldetia.struc.MPoint;
import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.Molecule;
import beldetia.struc.MoleculeGraph;
import beldetia.struc.RgMolecule;
import beldetia.struc.RxnMolecule;
import beldetia.struc.Sgroup;
import beldetia.struc.SgroupFactory;
import beldetia.struc.SgroupType;
import beldetia.struc.graphics.MFont;
import beldetia.struc.graphics.MRArrow;
import beldetia.struc.sgroup.AminoAcidSgroup;
import beldetia.struc.sgroup.DataSgroup;
import beldetia.struc.sgroup.MulticenterSgroup;
import beldetia.struc.sgroup.MultipleSgroup;
import beldetia.struc.sgroup.RepeatingUnitSgroup;
import beldetia.struc.sgroup.SgroupAtom;
import beldetia.struc.sgroup.SuperatomSgroup;

/**
 * Static builders of small fixed structures. The class keeps no state, and every call builds new
 * atoms, bonds and sgroups. Callers that look atoms or bonds up by index depend on the order in
 * which each method adds them.
 */
public class CoreStructureBuilder {

    /**
     * Creates the Alanine residue as a superatom sgroup.
     */
    public static Molecule createAlanine() {
        // a1 is bonded to a2, a4 and a5, and a5 carries the double-bonded a3.
        Molecule m = new Molecule();
        MolAtom a1 = new MolAtom(6);
        MolAtom a2 = new MolAtom(7);
        MolAtom a3 = new MolAtom(8);
        MolAtom a4 = new MolAtom(6);
        MolAtom a5 = new MolAtom(6);

        m.add(a1);
        m.add(a2);
        m.add(a3);
        m.add(a4);
        m.add(a5);

        MolBond b = new MolBond(a1, a2);
        MolBond b2 = new MolBond(a1, a4);
        MolBond b3 = new MolBond(a1, a5);
        MolBond b4 = new MolBond(a5, a3, 2);
        m.add(b);
        m.add(b2);
        m.add(b3);
        m.add(b4);

        // The loop runs only after all five atoms are added, so every atom joins the sgroup.
        SuperatomSgroup sg = new SuperatomSgroup(m);
        for(int i = 0; i < m.getAtomCount(); i++) {
            m.setSgroupParent(m.getAtom(i), sg, true);
        }
        // Orders are explicit: a5 gets 2 and a2 gets 1, even though a5 is registered first.
        sg.addAttachmentPoint(a5, 2);
        sg.addAttachmentPoint(a2, 1);

        return m;
    }

    /**
     * Creates the Alanine amino acid.
     * @param addLeavingGroups true to create leaving groups at the attachment sites false otherwise
     * @return the created molecule
     */
    public static Molecule createAminoAcidAlanine(boolean addLeavingGroups) {
        Molecule m = new Molecule();
        MolAtom a1 = new MolAtom(6);
        MolAtom a2 = new MolAtom(7);
        MolAtom a3 = new MolAtom(8);
        MolAtom a4 = new MolAtom(6);
        MolAtom a5 = new MolAtom(6);

        m.add(a1);
        m.add(a2);
        m.add(a3);
        m.add(a4);
        m.add(a5);

        MolBond b = new MolBond(a1, a2);
        MolBond b2 = new MolBond(a1, a4);
        MolBond b3 = new MolBond(a1, a5);
        MolBond b4 = new MolBond(a5, a3, 2);
        m.add(b);
        m.add(b2);
        m.add(b3);
        m.add(b4);

        AminoAcidSgroup sg = new AminoAcidSgroup(m);
        for(int i = 0; i < m.getAtomCount(); i++) {
            m.setSgroupParent(m.getAtom(i), sg, true);
        }
        sg.addAttachmentPoint(a5, 2);
        sg.addAttachmentPoint(a2, 1);
        sg.setThreeLetterName("Ala");
        sg.setOneLetterName("A");

        // Leaving groups refer to the orders set above. Order 1 (nitrogen a2) gets atomic number 1
        // and order 2 (a5) gets 8, the same mapping createSuperatomSgroupWithLG describes.
        if(addLeavingGroups) {
            sg.setLeavingGroup(1, 1);
            sg.setLeavingGroup(2, 8);
        }

        // The valence check runs after the sgroup is complete.
        m.valenceCheck();
        return m;
    }

    /**
     * No leaving groups are set.
     */
    public static Molecule createAminoAcidAlanine() {
        return createAminoAcidAlanine(false);
    }


    /**
     * Builds the same atoms, bonds, sgroup and names as createAminoAcidCysteine(false, false).
     */
    public static Molecule createAminoAcidCystein() {
        Molecule m = new Molecule();
        MolAtom a1 = new MolAtom(6);
        MolAtom a2 = new MolAtom(6);
        MolAtom a3 = new MolAtom(6);
        MolAtom a4 = new MolAtom(7);
        MolAtom a5 = new MolAtom(8);
        MolAtom a6 = new MolAtom(16);

        m.add(a1);
        m.add(a2);
        m.add(a3);
        m.add(a4);
        m.add(a5);
        m.add(a6);

        MolBond b = new MolBond(a1, a2);
        MolBond b2 = new MolBond(a2, a3);
        MolBond b3 = new MolBond(a3, a5, 2);
        MolBond b4 = new MolBond(a1, a6);
        // Bond type 32 is the same value used for the a2-a4 bond in createAminoAcidCysteine.
        MolBond b5 = new MolBond(a2, a4, 32);
        m.add(b);
        m.add(b2);
        m.add(b3);
        m.add(b4);
        m.add(b5);

        AminoAcidSgroup sg = new AminoAcidSgroup(m);
        for(int i = 0; i < m.getAtomCount(); i++) {
            m.setSgroupParent(m.getAtom(i), sg, true);
        }
        // Order 3 is on the sulfur a6, order 2 on a3, and order 1 on the nitrogen a4.
        sg.addAttachmentPoint(a6, 3);
        sg.addAttachmentPoint(a3, 2);
        sg.addAttachmentPoint(a4, 1);
        sg.setThreeLetterName("Cys");
        sg.setOneLetterName("C");

        m.valenceCheck();
        return m;
    }

    /**
     * Creates the Cystein.
     * @param addLeavingGroups if true, leaving groups are set at all three attachment points
     * @return the created molecule
     */
    public static Molecule createAminoAcidCysteine(boolean addLeavingGroups) {
        return createAminoAcidCysteine(addLeavingGroups, false);
    }

    /**
     * Creates the Cystein.
     * @param addLeavingGroups if true, leaving groups are set at all three attachment points
     * @param withCoordinates if true, 2D coordinates are set for the atoms
     * @return the created molecule
     */
    public static Molecule createAminoAcidCysteine(boolean addLeavingGroups, boolean withCoordinates) {
        Molecule m = new Molecule();
        MolAtom a1 = new MolAtom(6);
        MolAtom a2 = new MolAtom(6);
        MolAtom a3 = new MolAtom(6);
        MolAtom a4 = new MolAtom(7);
        MolAtom a5 = new MolAtom(8);
        MolAtom a6 = new MolAtom(16);


        // The layout uses 1.54 bonds at 30 degree steps: 1.3336791218280357 is 1.54 × cos 30°. So
        // a2 to a3 spans (1.3337, 0.77), a distance of 1.54.
        if(withCoordinates) {
            a1.setLocation(new DPoint3(1.3336791218280357, -2.31, 0));
            a2.setLocation(new DPoint3(1.3336791218280357, -0.77, 0));
            a3.setLocation(new DPoint3(2.6673582436560714, 0, 0));
            a4.setLocation(new DPoint3(0, 0, 0));
            a5.setLocation(new DPoint3(2.6673582436560714, 1.54, 0));
            a6.setLocation(new DPoint3(0, -3.08, 0));
        }
        m.add(a1);
        m.add(a2);
        m.add(a3);
        m.add(a4);
        m.add(a5);
        m.add(a6);

        MolBond b = new MolBond(a1, a2);
        MolBond b2 = new MolBond(a2, a3);
        MolBond b3 = new MolBond(a3, a5, 2);
        MolBond b4 = new MolBond(a1, a6);
        MolBond b5 = new MolBond(a2, a4, 32);
        m.add(b);
        m.add(b2);
        m.add(b3);
        m.add(b4);
        m.add(b5);

        AminoAcidSgroup sg = new AminoAcidSgroup(m);
        for(int i = 0; i < m.getAtomCount(); i++) {
            m.setSgroupParent(m.getAtom(i), sg, true);
        }
        sg.addAttachmentPoint(a6, 3);
        sg.addAttachmentPoint(a3, 2);
        sg.addAttachmentPoint(a4, 1);
        // Atomic number 1 goes on order 1 (nitrogen), 8 on order 2 (a3), and 1 on order 3
        // (sulfur).
        if(addLeavingGroups) {
            sg.setLeavingGroup(1, 1);
            sg.setLeavingGroup(2, 8);
            sg.setLeavingGroup(3, 1);
        }
        sg.setThreeLetterName("Cys");
        sg.setOneLetterName("C");

        m.valenceCheck();
        return m;
    }

    public static Molecule createAminoAcidGlutamicAcid() {
        // a7 and a9 each carry a double-bonded oxygen. Order 3 is on the side chain's hydroxyl
        // oxygen a4, order 2 on a7 and order 1 on the nitrogen a2. No leaving groups are set.
        Molecule m = new Molecule();
        MolAtom a1 = new MolAtom(6);
        MolAtom a2 = new MolAtom(7);
        MolAtom a3 = new MolAtom(8);
        MolAtom a4 = new MolAtom(8);
        MolAtom a5 = new MolAtom(8);
        MolAtom a6 = new MolAtom(6);
        MolAtom a7 = new MolAtom(6);
        MolAtom a8 = new MolAtom(6);
        MolAtom a9 = new MolAtom(6);

        m.add(a1);
        m.add(a2);
        m.add(a3);
        m.add(a4);
        m.add(a5);
        m.add(a6);
        m.add(a7);
        m.add(a8);
        m.add(a9);

        MolBond b = new MolBond(a1, a2);
        MolBond b2 = new MolBond(a1, a6);
        MolBond b3 = new MolBond(a1, a7);
        MolBond b4 = new MolBond(a7, a3, 2);
        MolBond b5 = new MolBond(a6, a8);
        MolBond b6 = new MolBond(a8, a9);
        MolBond b7 = new MolBond(a9, a4);
        MolBond b8 = new MolBond(a9, a5, 2);
        m.add(b);
        m.add(b2);
        m.add(b3);
        m.add(b4);
        m.add(b5);
        m.add(b6);
        m.add(b7);
        m.add(b8);

        AminoAcidSgroup sg = new AminoAcidSgroup(m);
        for(int i = 0; i < m.getAtomCount(); i++) {
            m.setSgroupParent(m.getAtom(i), sg, true);
        }
        sg.addAttachmentPoint(a4, 3);
        sg.addAttachmentPoint(a7, 2);
        sg.addAttachmentPoint(a2, 1);
        sg.setThreeLetterName("Glu");
        sg.setOneLetterName("E");

        m.valenceCheck();
        return m;
    }

    public static Molecule createAminoAcidAsparticAcid() {
        // The same layout as glutamic acid with one side chain carbon fewer. Order 3 goes to a4.
        Molecule m = new Molecule();
        MolAtom a1 = new MolAtom(6);
        MolAtom a2 = new MolAtom(7);
        MolAtom a3 = new MolAtom(8);
        MolAtom a4 = new MolAtom(8);
        MolAtom a5 = new MolAtom(8);
        MolAtom a6 = new MolAtom(6);
        MolAtom a7 = new MolAtom(6);
        MolAtom a8 = new MolAtom(6);

        m.add(a1);
        m.add(a2);
        m.add(a3);
        m.add(a4);
        m.add(a5);
        m.add(a6);
        m.add(a7);
        m.add(a8);

        MolBond b = new MolBond(a1, a2);
        MolBond b2 = new MolBond(a1, a6);
        MolBond b3 = new MolBond(a1, a7);
        MolBond b4 = new MolBond(a7, a3, 2);
        MolBond b5 = new MolBond(a6, a8);
        MolBond b6 = new MolBond(a8, a4);
        MolBond b7 = new MolBond(a8, a5, 2);
        m.add(b);
        m.add(b2);
        m.add(b3);
        m.add(b4);
        m.add(b5);
        m.add(b6);
        m.add(b7);

        AminoAcidSgroup sg = new AminoAcidSgroup(m);
        for(int i = 0; i < m.getAtomCount(); i++) {
            m.setSgroupParent(m.getAtom(i), sg, true);
        }
        sg.addAttachmentPoint(a4, 3);
        sg.addAttachmentPoint(a7, 2);
        sg.addAttachmentPoint(a2, 1);
        sg.setThreeLetterName("Asp");
        sg.setOneLetterName("D");

        m.valenceCheck();
        return m;
    }

    /**
     * The created Reaction Molecule contains four components: a reactant,
     * an agent and two products, with fixed coordinates and a reaction arrow.
     */
    public static RxnMolecule createADefaultReaction() {
        Molecule reactant = createReactant();
        Molecule agent = createAgent();
        Molecule[] products = createProducts();

        RxnMolecule result = new RxnMolecule();
        // The second argument of addComponent sets the component's role: 0 for the reactant, 2 for
        // the agent, and 1 shared by both products, as the method comment lists them.
        result.addComponent(reactant, 0);
        result.addComponent(agent, 2);
        result.addComponent(products[0], 1);
        result.addComponent(products[1], 1);
        // Coordinates are assigned by position in the reaction's atom list. Changing any
        // component's structure, or the addComponent order, moves each coordinate onto a different
        // atom. Bonded neighbours sit 1.54 apart; for example, atoms 7 and 8 differ only in y,
        // 2.7249 - 1.1849 = 1.54.
        result.getAtom(0).setXYZ(-10.861887876975969,1.1849081618124708,0.0);
        result.getAtom(1).setXYZ(-9.528208755147933,0.41490816181247103,0.0);
        result.getAtom(2).setXYZ(-9.528208755147933,-1.1250918381875283,0.0);
        result.getAtom(3).setXYZ(-8.282322583810515,-2.030281126717937,0.0);
        result.getAtom(4).setXYZ(-8.758208755147933,-3.494908161812474,0.0);
        result.getAtom(5).setXYZ(-10.298208755147932,-3.494908161812474,0.0);
        result.getAtom(6).setXYZ(-10.774094926485352,-2.030281126717939,0.0);
        result.getAtom(7).setXYZ(-8.194529633319897,1.1849081618124713,0.0);
        result.getAtom(8).setXYZ(-8.194529633319897,2.724908161812475,0.0);
        result.getAtom(9).setXYZ(-6.860850511491861,3.494908161812474,0.0);
        result.getAtom(10).setXYZ(-5.527171389663826,2.7249081618124738,0.0);
        result.getAtom(11).setXYZ(-5.527171389663826,1.1849081618124737,0.0);
        result.getAtom(12).setXYZ(-6.860850511491861,0.4149081618124728,0.0);
        result.getAtom(13).setXYZ(5.769658502723468,-0.7400918381875279,0.0);
        result.getAtom(14).setXYZ(7.103337624551504,0.029908161812472134,0.0);
        result.getAtom(15).setXYZ(8.437016746379538,-0.7400918381875288,0.0);
        result.getAtom(16).setXYZ(8.437016746379536,-2.280091838187528,0.0);
        result.getAtom(17).setXYZ(9.682902917716955,-3.1852811267179373,0.0);
        result.getAtom(18).setXYZ(9.207016746379535,-4.6499081618124745,0.0);
        result.getAtom(19).setXYZ(7.667016746379536,-4.6499081618124745,0.0);
        result.getAtom(20).setXYZ(7.191130575042117,-3.1852811267179364,0.0);
        result.getAtom(21).setXYZ(7.1033376245515045,1.5699081618124722,0.0);
        result.getAtom(22).setXYZ(5.769658502723466,2.339908161812475,0.0);
        result.getAtom(23).setXYZ(5.769658502723468,3.879908161812475,0.0);
        result.getAtom(24).setXYZ(7.103337624551504,4.6499081618124745,0.0);
        result.getAtom(25).setXYZ(8.43701674637954,3.8799081618124727,0.0);
        result.getAtom(26).setXYZ(8.43701674637954,2.339908161812473,0.0);
        result.getAtom(27).setXYZ(13.642902917716963,3.7200502172188528,0.0);
        result.getAtom(28).setXYZ(13.64290291771696,2.180050217218852,0.0);
        result.getAtom(29).setXYZ(14.976582039544994,1.410050217218851,0.0);
        result.getAtom(30).setXYZ(16.31026116137303,2.18005021721885,0.0);
        result.getAtom(31).setXYZ(14.976582039544994,-0.1299497827811491,0.0);
        result.getAtom(32).setXYZ(16.31026116137303,-0.8999497827811531,0.0);
        result.getAtom(33).setXYZ(16.310261161373028,-2.439949782781153,0.0);
        result.getAtom(34).setXYZ(14.97658203954499,-3.209949782781151,0.0);
        result.getAtom(35).setXYZ(13.642902917716956,-2.439949782781149,0.0);
        result.getAtom(36).setXYZ(13.642902917716956,-0.8999497827811491,0.0);
        result.getAtom(37).setXYZ(0.12124355652982688, 9.240000000000002, 0.0);
        result.getAtom(38).setXYZ(-1.21243556529821, 8.470000000000004, 0.0);
        result.getAtom(39).setXYZ(-1.2124355652982126, 6.930000000000003, 0.0);
        result.getAtom(40).setXYZ(0.121243556529822, 6.160000000000002, 0.0);
        result.getAtom(41).setXYZ(1.4549226783578584, 6.9300000000000015, 0.0);
        result.getAtom(42).setXYZ(0.12124355652981977, 4.620000000000002, 0.0);
        result.getAtom(43).setXYZ(1.4549226783578575, 3.849999999999998, 0.0);
        result.getAtom(44).setXYZ(1.4549226783578544, 2.309999999999998, 0.0);
        result.getAtom(45).setXYZ(0.12124355652981755, 1.54, 0.0);
        result.getAtom(46).setXYZ(-1.212435565298217, 2.3100000000000023, 0.0);
        result.getAtom(47).setXYZ(-1.2124355652982157, 3.850000000000002, 0.0);
        // calcCenter runs on the whole reaction after every coordinate is set, so it is the center
        // of all components, not only the reactant. If this ran before the setXYZ calls, the arrow
        // would be placed from the earlier coordinates.
        DPoint3 center = result.calcCenter();

        // The arrow runs from 7.7 left of the center to 1.54 right of it, with both ends 1.54
        // below the center. That makes it horizontal and 9.24 long.
        MPoint mp1 = new MPoint(center.x-7.7, center.y-1.54, 0);
        MPoint mp2 = new MPoint(center.x+1.54, center.y-1.54, 0);
        MRArrow arrow = new MRArrow(mp1, mp2);
        arrow.setType(2);
        result.setReactionArrow(arrow);

        // A single valenceCheck on the whole reaction. The reactant, agent and product builders
        // never run one themselves.
        result.valenceCheck();
        return result;
    }

    /**
     * 
     * @return the two products of the reaction.
     */
    private static Molecule[] createProducts() {
        // Each atom is added before the bond that uses it. No valence check runs here;
        // createADefaultReaction does that at the end.
        Molecule[] res = new Molecule[2];
        res[0] = new Molecule();
        MolAtom a1 = new MolAtom(8);
        res[0].add(a1);
        MolAtom a2 = new MolAtom(6);
        res[0].add(a2);
        MolBond b1 = new MolBond(a1, a2, 2);
        res[0].add(b1);
        MolAtom a3 = new MolAtom(8);
        res[0].add(a3);
        MolBond b2 = new MolBond(a2, a3, 1);
        res[0].add(b2);
        MolAtom a4 = new MolAtom(6);
        res[0].add(a4);
        MolBond b3 = new MolBond(a3, a4, 1);
        res[0].add(b3);
        MolAtom a5 = new MolAtom(6);
        res[0].add(a5);
        MolBond b4 = new MolBond(a4, a5, 1);
        res[0].add(b4);
        MolAtom a6 = new MolAtom(6);
        res[0].add(a6);
        MolBond b5 = new MolBond(a5, a6, 1);
        res[0].add(b5);
        MolAtom a7 = new MolAtom(6);
        res[0].add(a7);
        MolBond b6 = new MolBond(a6, a7, 1);
        res[0].add(b6);
        // a4 to a7 and a14 make the five-membered ring.
        MolAtom a14 = new MolAtom(6);
        res[0].add(a14);
        res[0].add(new MolBond(a7, a14, 1));
        MolBond b7 = new MolBond(a14, a4, 1);
        res[0].add(b7);
        MolAtom a8 = new MolAtom(6);
        res[0].add(a8);
        MolBond b8 = new MolBond(a2, a8, 1);
        res[0].add(b8);
        MolAtom a9 = new MolAtom(6);
        res[0].add(a9);
        MolBond b9 = new MolBond(a8, a9, 2);
        res[0].add(b9);
        MolAtom a10 = new MolAtom(6);
        res[0].add(a10);
        MolBond b10 = new MolBond(a9, a10, 1);
        res[0].add(b10);
        MolAtom a11 = new MolAtom(6);
        res[0].add(a11);
        MolBond b11 = new MolBond(a10, a11, 2);
        res[0].add(b11);
        MolAtom a12 = new MolAtom(6);
        res[0].add(a12);
        MolBond b12 = new MolBond(a11, a12, 1);
        res[0].add(b12);
        MolAtom a13 = new MolAtom(6);
        res[0].add(a13);
        MolBond b13 = new MolBond(a12, a13, 2);
        res[0].add(b13);
        MolBond b14 = new MolBond(a8, a13, 1);
        res[0].add(b14);

        res[1] = new Molecule();
        MolAtom da1 = new MolAtom(1);
        res[1].add(da1);
        MolAtom da2 = new MolAtom(8);
        res[1].add(da2);
        MolBond db1 = new MolBond(da1, da2, 1);
        res[1].add(db1);
        MolAtom da3 = new MolAtom(6);
        res[1].add(da3);
        MolBond db2 = new MolBond(da2, da3, 1);
        res[1].add(db2);
        MolAtom da4 = new MolAtom(8);
        res[1].add(da4);
        MolBond db3 = new MolBond(da3, da4, 2);
        res[1].add(db3);
        MolAtom da5 = new MolAtom(6);
        res[1].add(da5);
        MolBond db4 = new MolBond(da3, da5, 1);
        res[1].add(db4);
        MolAtom da6 = new MolAtom(6);
        res[1].add(da6);
        MolBond db5 = new MolBond(da5, da6, 2);
        res[1].add(db5);
        MolAtom da7 = new MolAtom(6);
        res[1].add(da7);
        MolBond db6 = new MolBond(da6, da7, 1);
        res[1].add(db6);
        MolAtom da8 = new MolAtom(6);
        res[1].add(da8);
        MolBond db7 = new MolBond(da7, da8, 2);
        res[1].add(db7);
        MolAtom da9 = new MolAtom(6);
        res[1].add(da9);
        MolBond db8 = new MolBond(da8, da9, 1);
        res[1].add(db8);
        MolAtom da10 = new MolAtom(6);
        res[1].add(da10);
        MolBond db9 = new MolBond(da9, da10, 2);
        res[1].add(db9);
        MolBond db10 = new MolBond(da5, da10, 1);
        res[1].add(db10);
        return res;
    }

    /**
     * @return the agent of the reaction
     */
    private static Molecule createAgent() {
       Molecule m = new Molecule();
       MolAtom a1 = new MolAtom(1);
       m.add(a1);
       MolAtom a2 = new MolAtom(8);
       m.add(a2);
       m.add(new MolBond(a1, a2, 1));
       MolAtom a3 = new MolAtom(8);
       m.add(a3);
       m.add(new MolBond(a2, a3, 1));
       MolAtom a4 = new MolAtom(6);
       m.add(a4);
       m.add(new MolBond(a3, a4, 1));
       MolAtom a5 = new MolAtom(8);
       m.add(a5);
       m.add(new MolBond(a4, a5, 2));
       MolAtom a6 = new MolAtom(6);
       m.add(a6);
       m.add(new MolBond(a4, a6, 1));
       MolAtom a7 = new MolAtom(6);
       m.add(a7);
       m.add(new MolBond(a6, a7, 2));
       MolAtom a8 = new MolAtom(6);
       m.add(a8);
       m.add(new MolBond(a7, a8, 1));
       MolAtom a9 = new MolAtom(6);
       m.add(a9);
       m.add(new MolBond(a8, a9, 2));
       MolAtom a10 = new MolAtom(6);
       m.add(a10);
       m.add(new MolBond(a9, a10, 1));
       MolAtom a11 = new MolAtom(6);
       m.add(a11);
       m.add(new MolBond(a10, a11, 2));
       m.add(new MolBond(a6, a11, 1));
        return m;
    }

    /**
     * @return the reactant of the reaction
     */
    private static Molecule createReactant() {
        // The carbonyl carbon a2 carries the ring a3 to a6 and a13, closed by a13-a3, and the ring
        // a7 to a12, closed by a7-a12.
        Molecule m = new Molecule();
        MolAtom a1 = new MolAtom(8);
        m.add(a1);
        MolAtom a2 = new MolAtom(6);
        m.add(a2);
        MolBond b1 = new MolBond(a1, a2, 2);
        m.add(b1);
        MolAtom a3 = new MolAtom(6);
        m.add(a3);
        m.add(new MolBond(a2, a3, 1));
        MolAtom a4 = new MolAtom(6);
        m.add(a4);
        m.add(new MolBond(a3, a4, 1));
        MolAtom a5 = new MolAtom(6);
        m.add(a5);
        m.add(new MolBond(a4, a5, 1));
        MolAtom a6 = new MolAtom(6);
        m.add(a6);
        m.add(new MolBond(a5, a6, 1));
        MolAtom a13 = new MolAtom(6);
        m.add(a13);
        m.add(new MolBond(a6, a13, 1));
        m.add(new MolBond(a13, a3, 1));
        MolAtom a7 = new MolAtom(6);
        m.add(a7);
        m.add(new MolBond(a2, a7, 1));
        MolAtom a8 = new MolAtom(6);
        m.add(a8);
        m.add(new MolBond(a7, a8, 2));
        MolAtom a9 = new MolAtom(6);
        m.add(a9);
        m.add(new MolBond(a8, a9, 1));
        MolAtom a10 = new MolAtom(6);
        m.add(a10);
        m.add(new MolBond(a9, a10, 2));
        MolAtom a11 = new MolAtom(6);
        m.add(a11);
        m.add(new MolBond(a10, a11, 1));
        MolAtom a12 = new MolAtom(6);
        m.add(a12);
        m.add(new MolBond(a11, a12, 2));
        m.add(new MolBond(a7, a12, 1));

        return m;
    }

    /**
     * This function only adds a benzene ring to the specified
     * <code>MoleculeGraph</code> but not to
     * a <code>MDocument</code>. It means that the graphical properties of atoms
     * and bonds of the added aromatic ring are default (ie. coordinates are (0;0),
     * etc.)
     * It is recommended to create an emty <code>MoleculeGraph</code> (graph) and
     * to pass it to this function. In this case the graph will
     * contain a benzene ring after the function returns.
     * @param graph the <code>MoleculeGraph</code> to which the benzene ring will
     * be added
     * @param aromatic aromatic bonds if true, alternating single and double bonds otherwise
     */
    public static void addBenzeneRing(MoleculeGraph graph, boolean aromatic) {
        MolAtom[] atoms = new MolAtom[6];
        MolBond[] bonds = new MolBond[6];

        // Atom 0 is added before the loop because each step bonds the new atom to the previous
        // one.
        atoms[0] = new MolAtom(6);
        graph.add(atoms[0]);

        for(int i = 1; i < 6; i++) {
            atoms[i] = new MolAtom(6);
            // The bond order comes from i % 2 + 1. For i = 1, 3 and 5 it is 2; for i = 2 and 4 it
            // is 1. So bonds 0-1, 2-3 and 4-5 are double and 1-2, 3-4 are single. The closing bond
            // 5-0 below is single, which keeps the alternation all the way round.
            bonds[i-1] = new MolBond(atoms[i-1], atoms[i], aromatic ? MolBond.AROMATIC : ((i % 2)+1));
            graph.add(atoms[i]);
            graph.add(bonds[i-1]);
        }

        bonds[5] = new MolBond(atoms[5], atoms[0], aromatic ? MolBond.AROMATIC : 1);
        graph.add(bonds[5]);

        graph.valenceCheck();
    }

    /**
     * Creates a new benzene ring and adds to it to a new <code>Molecule</code>.
     * @param aromatic aromatic or kekulized
     * @return a <code>Molecule</code> with a benzene ring
     */
    public static Molecule createBenzeneRing(boolean aromatic) {
        Molecule mol = new Molecule();
        addBenzeneRing(mol, aromatic);
        return mol;
    }

    /**
     * Creates a naphtalene molecule.
     * @param aromatic if set to <code>true</code> the molecule will be aromatic otherwise it will be kekulized
     * @return the newly created <code>Molecule</code>
     */
    public static Molecule createNaphtalene(boolean aromatic) {
        // Starts from the kekulé ring even when aromatic is true, so the second ring is built with
        // explicit alternating bonds. Aromatization happens only at the end.
        Molecule mol = createBenzeneRing(false);
        MolAtom a1 = new MolAtom(6);
        MolAtom a2 = new MolAtom(6);
        MolAtom a3 = new MolAtom(6);
        MolAtom a4 = new MolAtom(6);

        mol.add(a1);
        mol.add(a2);
        mol.add(a3);
        mol.add(a4);

        // The new ring is fused on ring atoms 0 and 1, whose shared bond is double in the kekulé
        // ring. With a1-0 and a4-1 single, a1=a2, a2-a3 and a3=a4, the second ring also
        // alternates. The new atoms take indices 6 to 9.
        mol.add(new MolBond(a1, mol.getAtom(0)));
        mol.add(new MolBond(a4, mol.getAtom(1)));
        mol.add(new MolBond(a1, a2, 2));
        mol.add(new MolBond(a2, a3));
        mol.add(new MolBond(a3, a4, 2));

        mol.valenceCheck();
        // Aromatize runs after valenceCheck, on the complete two-ring graph.
        if(aromatic) mol.aromatize();

        return mol;
    }

    /**
     * Creates a molecule containing an aromatic benzene ring whose
     * first atom is connected to a carbon atom. That carbon atom
     * has a nitrogen attached by a single bond and an oxygen
     * attached by a double bond.
     * @param carbonToCarbonBondType the type of the bond between the ring
     * carbon and the attached carbon
     * @return the newly created <code>Molecule</code>
     */
    public static Molecule createSimpleMolecule(int carbonToCarbonBondType) {
        Molecule mol = new Molecule();
        // The ring takes atom indices 0 to 5 and bond indices 0 to 5. The added carbon, nitrogen
        // and oxygen become atoms 6, 7 and 8.
        addBenzeneRing(mol, true);

        MolAtom c2 = new MolAtom(6);
        MolAtom n = new MolAtom(7);
        MolAtom o2 = new MolAtom(8);

        MolBond b1 = new MolBond(mol.getAtom(0), c2, carbonToCarbonBondType);
        MolBond b2 = new MolBond(c2, n, 1);
        MolBond b3 = new MolBond(c2, o2, 2);

        mol.add(c2);
        mol.add(n);
        mol.add(o2);
        // Bonds are added as C-N, then C=O, then ring-to-C. The bond to the ring is therefore bond
        // 8, not bond 6, and index lookups rely on this order.
        mol.add(b2);
        mol.add(b3);
        mol.add(b1);

        return mol;
    }

    /**
     * Creates a simple ring with specified atoms and bonds.
     * @param atomNumbers the atomic numbers of the ring atoms, at least three
     * @param doAromatize aromatic bonds if true, single bonds otherwise
     * @param missingHydrogen if true, a valence check is run on the result
     * @return the <code>Molecule</code> containing the ring
     */
    public static Molecule createRingWithAtomNumbers(int[] atomNumbers, boolean doAromatize, boolean missingHydrogen) {
        // Fewer than three atoms cannot close a ring, so the count is rejected with its value in
        // the message.
        if(atomNumbers.length < 3) {
            throw new IllegalArgumentException("A ring containing " + atomNumbers.length + " atoms can not be created.");
        }

        Molecule mol = new Molecule();
        MolAtom[] atoms = new MolAtom[atomNumbers.length];
        atoms[0] = new MolAtom(atomNumbers[0]);
        mol.add(atoms[0]);
        int bondType = doAromatize ? MolBond.AROMATIC : 1;

        for(int i=1; i<atomNumbers.length; i++) {
            atoms[i] = new MolAtom(atomNumbers[i]);
            mol.add(atoms[i]);
            mol.add(new MolBond(atoms[i-1], atoms[i], bondType));
        }

        // Closes the ring from the last atom back to atom 0. With {6, 6, 6, 6, 6} this gives five
        // atoms and five bonds.
        mol.add(new MolBond(atoms[atomNumbers.length-1], atoms[0], bondType));
        // When missingHydrogen is false, no valence check runs and the atoms stay as created.
        if(missingHydrogen) mol.valenceCheck();

        return mol;
    }

    /**
     * Creates the molecule of <code>createSimpleMolecule(int)</code>
     * with a single bond between the ring and the attached carbon.
     */
    public static Molecule createSimpleMolecule() {
        return createSimpleMolecule(1);
    }

    /**
     * Creates two carbon atoms and a single bond between them.
     */
    public static Molecule createEthane() {
        // Unlike createMethane and createEthylene, no valence check runs here.
        Molecule m = new Molecule();
        m.setDim(0);
        MolAtom a1 = new MolAtom(6);
        MolAtom a2 = new MolAtom(6);
        MolBond b1 = new MolBond(a1, a2);
        m.add(a1);
        m.add(a2);
        m.add(b1);
        return m;
    }

    public static Molecule createMethane() {
        Molecule m = new Molecule();
        m.setDim(0);
        m.add(new MolAtom(6));
        m.valenceCheck();
        return m;
    }

    public static Molecule createMethylamine() {
        Molecule m = new Molecule();
        m.setDim(0);
        MolAtom c = new MolAtom(6);
        MolAtom n = new MolAtom(7);
        MolBond b = new MolBond(c, n, 1);
        m.add(c);
        m.add(n);
        m.add(b);
        m.valenceCheck();
        return m;
    }

    public static Molecule createEthylene() {
        Molecule mol = new Molecule();
        mol.setDim(0);
        MolAtom a1 = new MolAtom(6);
        MolAtom a2 = new MolAtom(6);
        MolBond b = new MolBond(a1, a2, 2);
        mol.add(a1);
        mol.add(a2);
        mol.add(b);
        mol.valenceCheck();
        return mol;
    }

    /**
     * Creates two carbon atoms connected a single bond and
     * other carbon atom which is not connected to anything.
     */
    public static MoleculeGraph createEthaneAndMethane() {
        // a3 has no bonds, so the graph has two disconnected parts.
        MoleculeGraph mol = new MoleculeGraph();
        mol.setDim(0);
        MolAtom a1 = new MolAtom(6);
        MolAtom a2 = new MolAtom(6);
        MolAtom a3 = new MolAtom(6);
        MolBond b = new MolBond(a1, a2);
        mol.add(a1);
        mol.add(a2);
        mol.add(a3);
        mol.add(b);
        return mol;
    }

    /**
     * Creates four carbon atoms connected single-double-single bonds (C-C=C-C)
     * with cis stereo set on the double bond.
     */
    public static MoleculeGraph createCis2Butene() {
        MoleculeGraph mol = new MoleculeGraph();
        mol.setDim(0);
        MolAtom a1 = new MolAtom(6);
        MolAtom a2 = new MolAtom(6);
        MolAtom a3 = new MolAtom(6);
        MolAtom a4 = new MolAtom(6);
        MolBond b1 = new MolBond(a1, a2);
        MolBond b2 = new MolBond(a2, a3, 2);
        MolBond b3 = new MolBond(a3, a4);

        // The cis and trans builders differ only in the first setFlags argument: 128 here and 64
        // there, with the same second argument 1008. create2Butene sets neither.
        b2.setFlags(128, 1008);
        mol.add(a1);
        mol.add(a2);
        mol.add(a3);
        mol.add(a4);
        mol.add(b1);
        mol.add(b2);
        mol.add(b3);

        return mol;
    }
    /**
     * Creates four carbon atoms connected single-double-single bonds (C-C=C-C)
     * with trans stereo set on the double bond.
     */
    public static MoleculeGraph createTrans2Butene() {
        MoleculeGraph mol = new MoleculeGraph();
        mol.setDim(0);
        MolAtom a1 = new MolAtom(6);
        MolAtom a2 = new MolAtom(6);
        MolAtom a3 = new MolAtom(6);
        MolAtom a4 = new MolAtom(6);
        MolBond b1 = new MolBond(a1, a2);
        MolBond b2 = new MolBond(a2, a3, 2);
        MolBond b3 = new MolBond(a3, a4);

        b2.setFlags(64, 1008);
        mol.add(a1);
        mol.add(a2);
        mol.add(a3);
        mol.add(a4);
        mol.add(b1);
        mol.add(b2);
        mol.add(b3);

        return mol;
    }

    /**
     * Creates four carbon atoms connected single-double-single bonds (C-C=C-C)
     * without any stereo specification.
     */
    public static MoleculeGraph create2Butene() {
        MoleculeGraph mol = new MoleculeGraph();
        mol.setDim(0);
        MolAtom a1 = new MolAtom(6);
        MolAtom a2 = new MolAtom(6);
        MolAtom a3 = new MolAtom(6);
        MolAtom a4 = new MolAtom(6);
        MolBond b1 = new MolBond(a1, a2);
        MolBond b2 = new MolBond(a2, a3, 2);
        MolBond b3 = new MolBond(a3, a4);

        mol.add(a1);
        mol.add(a2);
        mol.add(a3);
        mol.add(a4);
        mol.add(b1);
        mol.add(b2);
        mol.add(b3);

        return mol;
    }

    /**
     * Creates six carbon atoms connected single bonds (C-C-C-C-C-C)
     * in cyclical fashion (C6) where the last carbon atom in the row
     * is a link node repeated 1 to 3 times.
     */
    public static MoleculeGraph createCyclohexaneWithLinkNode() {
        MoleculeGraph mol = new MoleculeGraph();
        mol.setDim(0);
        MolAtom a1 = new MolAtom(6);
        MolAtom a2 = new MolAtom(6);
        MolAtom a3 = new MolAtom(6);
        MolAtom a4 = new MolAtom(6);
        MolAtom a5 = new MolAtom(6);
        MolAtom a6 = new MolAtom(6);
        MolBond b1 = new MolBond(a1, a2);
        MolBond b2 = new MolBond(a2, a3);
        MolBond b3 = new MolBond(a3, a4);
        MolBond b4 = new MolBond(a4, a5);
        MolBond b5 = new MolBond(a5, a6);
        MolBond b6 = new MolBond(a6, a1);

        mol.add(a1);
        mol.add(a2);
        mol.add(a3);
        mol.add(a4);
        mol.add(a5);
        mol.add(a6);
        mol.add(b1);
        mol.add(b2);
        mol.add(b3);
        mol.add(b4);
        mol.add(b5);
        mol.add(b6);

        // Only a6 is a link node, repeated 1 to 3 times.
        a6.setMinRepetitions(1);
        a6.setMaxRepetitions(3);
        // Called after the ring bonds exist, when a6 already has its neighbours a5 and a1.
        a6.setLinkNodeDefaultOuters();

        return mol;
    }

    /**
     * Sets the atom stereo flags up or down.
     */
    public static void setAtomStereo(MolAtom atom, int up_or_down) {
        atom.setFlags(up_or_down, 96);
    }

    /**
     * Returns with a simple MoleculeGraph containing a carbon atom with
     * a nitrogen attached by a single bond and an oxygen attached by
     * a double bond.
     */
    public static MoleculeGraph createSimpleMoleculeGraph() {
        // The same side chain as createSimpleMolecule without the ring. Atoms 0 to 2 are C, N and
        // O.
        MoleculeGraph mol = new MoleculeGraph();
        MolAtom c2 = new MolAtom(6);
        MolAtom n = new MolAtom(7);
        MolAtom o2 = new MolAtom(8);
        MolBond b1 = new MolBond(c2, n, 1);
        MolBond b2 = new MolBond(c2, o2, 2);
        mol.add(c2);
        mol.add(n);
        mol.add(o2);
        mol.add(b1);
        mol.add(b2);
        return mol;
    }

    /**
     * Adds and SGroup to the given <code>Molecule</code>.
     * @param mol the molecule whose first atom's parent receives the SGroup
     * @param atomsInSGroup number of atoms from the beginning of the atom list
     * which will be attached to the SGroup.
     */
    public static void addSgroup(Molecule mol, int atomsInSGroup) {
        addSgroup(mol, atomsInSGroup, 12);
    }

    /**
     * Adds and SGroup to the given <code>Molecule</code>.
     * @param mol the molecule whose first atom's parent receives the SGroup
     * @param atomsInSGroup number of atoms from the beginning of the atom list
     * which will be attached to the SGroup.
     * @param type index into <code>SgroupType.values()</code>
     */
    public static void addSgroup(Molecule mol, int atomsInSGroup, int type) {
        // The sgroup is attached to the graph that owns atom 0, which need not be the object
        // passed in. That parent must be a Molecule or the cast throws ClassCastException. An
        // empty molecule fails at getAtom(0).
        mol = (Molecule)mol.getAtom(0).getParent();
        // type is a position in SgroupType.values(). Reordering the enum changes the result, and a
        // value outside its range throws ArrayIndexOutOfBoundsException.
        Sgroup dSgroup = SgroupFactory.createSgroup(mol,SgroupType.values()[type]);
        // Takes the first atomsInSGroup atoms by index, so the count must not exceed the atom
        // count.
        for(int i=0; i<atomsInSGroup; i++) {
            mol.setSgroupParent(mol.getAtom(i), dSgroup, true);
        }
    }

    /**
     * Adds and superatom SGroup to the given <code>Molecule</code>.
     * @param mol the molecule whose first atom's parent receives the SGroup
     * @param atomsInSGroup right numbers of atoms which will be attached to the SGroup.
     * @return the created superatom SGroup
     */
    public static SuperatomSgroup addSuperatomSgroup(Molecule mol, int atomsInSGroup) {
        mol = (Molecule)mol.getAtom(0).getParent();
        SuperatomSgroup superatomSgroup = new SuperatomSgroup(mol);
        for(int i=0; i<atomsInSGroup; i++) {
            mol.setSgroupParent(mol.getAtom(i), superatomSgroup, true);
        }
        return superatomSgroup;
    }

    /**
     * Creates a simple molecule consisting three carbon atoms in a row
     * and puts all of them into a superatom s-group.
     * Each atom is an attachment point with a leaving group.
     *
     * The leaving groups are the following: first atom--> hydrogen,
     * the central atom --> oxygen, and the last atom--> sulfur.
     */
    public static Molecule createSuperatomSgroupWithLG() {
        Molecule m = new Molecule();
        MolAtom a1 = new MolAtom(6);
        MolAtom a2 = new MolAtom(6);
        MolAtom a3 = new MolAtom(6);
        MolBond b1 = new MolBond(a1, a2);
        MolBond b2 = new MolBond(a2, a3);
        m.add(a1);
        m.add(a2);
        m.add(a3);
        m.add(b1);
        m.add(b2);
        SuperatomSgroup sg = new SuperatomSgroup(m);
        m.setSgroupParent(a1, sg, true);
        m.setSgroupParent(a2, sg, true);
        m.setSgroupParent(a3, sg, true);

        // No orders are given here. The leaving group orders 1, 2 and 3 below rely on the call
        // order a1, a2, a3, as the method comment describes.
        sg.addAttachmentPoint(a1);
        sg.addAttachmentPoint(a2);
        sg.addAttachmentPoint(a3);


        // Leaving group atomic numbers are 1 for order 1, 8 for order 2 and 16 for order 3.
        sg.setLeavingGroup(1, 1);
        sg.setLeavingGroup(2, 8);
        sg.setLeavingGroup(3, 16);

        return m;
    }

    /**
     * Creates a simple superatomSgroup: 3 atoms with no crossing bonds and two attachment points..
     * @return the molecule containing the superatomSgroup
     */
    public static Molecule createSimpleSuperatomSgroupNoCrossingBonds() {
        Molecule m = new Molecule();
        MolAtom a1 = new MolAtom(6);
        MolAtom a2 = new MolAtom(6);
        MolAtom a3 = new MolAtom(6);
        m.add(a1);
        m.add(a2);
        m.add(a3);
        MolBond b1 = new MolBond(a1, a2);
        MolBond b2 = new MolBond(a2, a3);
        m.add(b1);
        m.add(b2);
        // All three atoms join, so no bond crosses the group. The points on a1 and a3 are
        // explicit.
        SuperatomSgroup sg = new SuperatomSgroup(m);
        m.setSgroupParent(a1, sg, true);
        m.setSgroupParent(a2, sg, true);
        m.setSgroupParent(a3, sg, true);
        sg.addAttachmentPoint(a1, 1);
        sg.addAttachmentPoint(a3, 2);
        return m;
    }

    /**
     * Creates a simple superatomSgroup: 3 atoms with 2 crossing bonds and two attachment points..
     * @return the molecule containing the superatomSgroup
     */
    public static Molecule createSimpleSuperatomSgroup() {
        Molecule m = new Molecule();
        MolAtom a1 = new MolAtom(6);
        MolAtom a2 = new MolAtom(6);
        MolAtom a3 = new MolAtom(6);
        MolAtom a4 = new MolAtom(6);
        MolAtom a5 = new MolAtom(6);
        m.add(a1);
        m.add(a2);
        m.add(a3);
        m.add(a4);
        m.add(a5);
        MolBond b1 = new MolBond(a1, a2);
        MolBond b2 = new MolBond(a2, a3);
        MolBond b3 = new MolBond(a3, a4);
        MolBond b4 = new MolBond(a4, a5);
        m.add(b1);
        m.add(b2);
        m.add(b3);
        m.add(b4);
        // a1 and a5 stay outside, so a1-a2 and a4-a5 are the two crossing bonds.
        SuperatomSgroup sg = new SuperatomSgroup(m);
        m.setSgroupParent(a2, sg, true);
        m.setSgroupParent(a3, sg, true);
        m.setSgroupParent(a4, sg, true);

        sg.addAttachmentPoint(a2, 1);
        sg.addAttachmentPoint(a4, 2);
        // Recalculated after the explicit points on a2 and a4 are added.
        sg.calculateAttachmentPoints();
        return m;
    }

    /**
     * Creates <code>atomCount</code> carbon atoms connected by single bonds
     * in a row, (like this: C-C-C-C-C).
     * @return the created chain
     */
    public static Molecule createCarbonChain(int atomCount) {
        Molecule m = new Molecule();
        MolAtom a1 = new MolAtom(6);
        m.add(a1);
        // For a count of 1, 0 or less, the loop never runs and the result is the single atom added
        // above. Otherwise the chain has atomCount atoms and atomCount - 1 bonds.
        for(int i=1; i<atomCount; i++) {
            MolAtom a2 = new MolAtom(6);
            m.add(a2);
            m.add(new MolBond(a1, a2));
            // a1 moves on to the newest atom, so each bond links consecutive chain atoms.
            a1 = a2;
        }
        return m;
    }

    /**
     * The atoms of the created molecule have the specified atom numbers
     * and are connected in a row with the specified bond type.
     * @param atomNumbers the atomic numbers of the chain atoms
     * @param bondType its ordinal is used as the bond type
     * @return the created chain
     */
    public static Molecule createChainWithAtomNumber(int[] atomNumbers, BondType bondType) {
        Molecule m = new Molecule();
        MolAtom[] atoms = new MolAtom[atomNumbers.length];
        // An empty atomNumbers array throws ArrayIndexOutOfBoundsException here. One element gives
        // a single atom and no bonds.
        atoms[0] = new MolAtom(atomNumbers[0]);
        m.add(atoms[0]);
        for(int i = 1; i < atomNumbers.length; i++) {
            atoms[i] = new MolAtom(atomNumbers[i]);
            m.add(atoms[i]);
            // The bond type is the enum constant's ordinal, so reordering the BondType constants
            // changes every bond this creates.
            m.add(new MolBond(atoms[i - 1], atoms[i], bondType.ordinal()));
        }
        return m;
    }

    /**
     * Creates a Molecule which has only one atom with the given atomNumber.
     * @param atomNumber the atomic number of the atom
     * @return the created molecule
     */
    public static Molecule createSingleAtomMolecule(int atomNumber) {
        Molecule m = new Molecule();
        m.add(new MolAtom(atomNumber));
        return m;
    }

    /**
     * Adds a carbon and a neon atom to the given molecule, each
     * connected to its first atom with a single bond.
     * @param m the molecule to extend
     */
    public static void createMultipleAttachment(Molecule m) {
        MolAtom a2 = new MolAtom(6);
        MolAtom a3 = new MolAtom(10);
        m.add(a2);
        m.add(a3);
        // m must already hold an atom, because atom 0 is read after the two new atoms are added.
        // Both new bonds start at that atom.
        m.add(new MolBond(m.getAtom(0), a2));
        m.add(new MolBond(m.getAtom(0), a3));
    }

    /**
     * Creates the simple molecule and puts its first six atoms into a superatom S-Group.
     * @param type type to be defined, 1,2 or 3
     * @param childAtomIndex the index of an atom to be contained by the newly created SuperAtomSgroup
     * attachmentPoint.
     * @param bondType the bond type passed to <code>createSimpleMolecule(int)</code>
     */
    public static Molecule createSuperatomSgroup(final int type, final int childAtomIndex, final int bondType) {
        Molecule mol = createSimpleMolecule(bondType);
        // The first six atoms are the benzene ring from createSimpleMolecule. The carbon at index
        // 6 stays outside, so the ring-to-carbon bond crosses the group. childAtomIndex must be 0
        // to 5 to name a member atom.
        SuperatomSgroup sg = addSuperatomSgroup(mol, 6);
        // Type 1 adds one point on the child atom. Type 2 puts order 1 on atom 0 and order 2 on
        // the child. Type 3 puts both orders on the same child atom. Any other value adds none and
        // leaves the points to calculateAttachmentPoints.
        switch (type) {
            case 1:
                sg.addAttachmentPoint(mol.getAtom(childAtomIndex), 1);
                break;
            case 2:{
                sg.addAttachmentPoint(mol.getAtom(0), 1);
                sg.addAttachmentPoint(mol.getAtom(childAtomIndex), 2);
            }break;
            case 3: {
                sg.addAttachmentPoint(mol.getAtom(childAtomIndex), 1);
                sg.addAttachmentPoint(mol.getAtom(childAtomIndex), 2);
            }break;
            default: break;
        }
        sg.calculateAttachmentPoints();
        return mol;
    }

    /**
     * Creates a molecule containing a single oxygen atom.
     */
    public static Molecule createOxigen() {
        Molecule mol = new Molecule();
        mol.add(new MolAtom(8));
        mol.valenceCheck();
        return mol;
    }

    /**
     * Creates two unrelated rings. One contains 5 atoms,
     * the other contains 6. All bonds between the neighbour
     * atoms are single.
     * @return the molecule containing both rings
     */
    public static Molecule createCycloPentaneCycloHexane() {
        Molecule m = new Molecule();
        MolAtom a1 = new MolAtom(6);
        MolAtom a2 = new MolAtom(6);
        MolAtom a3 = new MolAtom(6);
        MolAtom a4 = new MolAtom(6);
        MolAtom a5 = new MolAtom(6);

        MolBond b1 = new MolBond(a1, a2);
        MolBond b2 = new MolBond(a2, a3);
        MolBond b3 = new MolBond(a3, a4);
        MolBond b4 = new MolBond(a4, a5);
        MolBond b5 = new MolBond(a5, a1);

        // The first ring holds atoms 0 to 4 and bonds 0 to 4. The second holds atoms 5 to 10 and
        // bonds 5 to 10, with no bond between the rings.
        m.add(a1);
        m.add(a2);
        m.add(a3);
        m.add(a4);
        m.add(a5);
        m.add(b1);
        m.add(b2);
        m.add(b3);
        m.add(b4);
        m.add(b5);

        MolAtom d1 = new MolAtom(6);
        MolAtom d2 = new MolAtom(6);
        MolAtom d3 = new MolAtom(6);
        MolAtom d4 = new MolAtom(6);
        MolAtom d5 = new MolAtom(6);
        MolAtom d6 = new MolAtom(6);

        MolBond bo1 = new MolBond(d1, d2);
        MolBond bo2 = new MolBond(d2, d3);
        MolBond bo3 = new MolBond(d3, d4);
        MolBond bo4 = new MolBond(d4, d5);
        MolBond bo5 = new MolBond(d5, d6);
        MolBond bo6 = new MolBond(d6, d1);

        m.add(d1);
        m.add(d2);
        m.add(d3);
        m.add(d4);
        m.add(d5);
        m.add(d6);
        m.add(bo1);
        m.add(bo2);
        m.add(bo3);
        m.add(bo4);
        m.add(bo5);
        m.add(bo6);
        return m;
    }

    /**
     * Adds a data SGroup to the given <code>Molecule</code>.
     * @param m the molecule whose first atom's parent receives the SGroup
     * @param atomsInSGroup right numbers of atoms which will be attached to the SGroup.
     */
    public static void addDataSgroup(Molecule m, int atomsInSGroup) {
        // Follows the same parent and atom-count rules as addSgroup.
        m = (Molecule)m.getAtom(0).getParent();
        DataSgroup ds = new DataSgroup(m);
        for(int i = 0; i< atomsInSGroup; i++) {
            m.setSgroupParent(m.getAtom(i), ds, true);
        }
    }

    /**
     * Adds a multicenter attachment SGroup to the given <code>Molecule</code>.
     * @param m the molecule whose first atom's parent receives the SGroup
     * @param atomsInSGroup right numbers of atoms which will be attached to the SGroup.
     */
    public static void addMulticenterSgroup(Molecule m, int atomsInSGroup) {
        m = (Molecule)m.getAtom(0).getParent();
        MulticenterSgroup mcast = new MulticenterSgroup(m);
        for(int i = 0; i< atomsInSGroup; i++) {
            m.setSgroupParent(m.getAtom(i), mcast, true);
        }
    }

    /**
     * Adds a repeating unit sgroup of type 11 to the given molecule.
     * @param m the molecule whose first atom's parent receives the SGroup
     * @param atomsInSGroup right numbers of atoms which will be attached to the SGroup.
     */
    public static void addRepeatingUnitSgroup(Molecule m, int atomsInSGroup) {
        m = (Molecule)m.getAtom(0).getParent();
        RepeatingUnitSgroup ru = new RepeatingUnitSgroup(m, 11);
        for(int i = 0; i< atomsInSGroup; i++) {
            m.setSgroupParent(m.getAtom(i), ru, true);
        }
    }

    /**
     * Adds a multiple sgroup with multiplier 3 to the given molecule.
     * @param m the molecule whose first atom's parent receives the SGroup
     * @param atomsInSGroup right numbers of atoms which will be attached to the SGroup.
     */
    public static void addMultipleSgroup(Molecule m, int atomsInSGroup) {
        m = (Molecule)m.getAtom(0).getParent();
        MultipleSgroup ms = new MultipleSgroup(m, false);
        for(int i = 0; i< atomsInSGroup; i++) {
            m.setSgroupParent(m.getAtom(i), ms, true);
        }
        // The multiplier is set after the members are assigned.
        ms.setMultiplier(3);
    }

    /**
     * Sets the chirality flags of the atom.
     * @param atom the atom to modify
     * @param chirality the flag value
     */
    public static void setChirality(MolAtom atom, int chirality) {
        atom.setFlags(chirality, 24);
    }

    /**
     * Sets the parity flags of the atom.
     * @param atom the atom to modify
     * @param parity the flag value
     */
    public static void setParity(MolAtom atom, int parity) {
        atom.setFlags(parity, 7);
    }

        /**
     * Creates a root molecule consisting of a six-membered carbon ring with
     * R1 and R2 attached.
     * Also creates two fragments for each R group and
     * adds them to the given <code>RgMolecule</code>.
     */
    public static Molecule[][] createADefaultRgMolecule(RgMolecule rgMolecule) {
        // The root ring atoms take indices 0 to 5, joined by single bonds. r1 and r2 become atoms
        // 6 and 7, bonded to ring atoms 2 and 5, which are three positions apart.
        Molecule root = CoreStructureBuilder.createRingWithAtomNumbers(new int[]{6, 6, 6, 6, 6, 6}, false, true);


        MolAtom r1 = new MolAtom(134);
        r1.setRgroup(1);
        root.add(r1);

        MolAtom r2 = new MolAtom(134);
        r2.setRgroup(2);
        root.add(r2);

        root.add(new MolBond(r1, root.getAtom(2)));
        root.add(new MolBond(r2, root.getAtom(5)));

        /*
         * Create r-groups:
         */
        Molecule[][] rgroups = new Molecule[2][2];

        rgroups[0][0] = CoreStructureBuilder.createRingWithAtomNumbers(new int[]{6, 6, 6, 6, 6, 6}, false, true);
        rgroups[0][1] = CoreStructureBuilder.createRingWithAtomNumbers(new int[]{6, 6, 6, 6, 6}, false, true);
        rgroups[1][0] = CoreStructureBuilder.createSingleAtomMolecule(35);
        rgroups[1][1] = CoreStructureBuilder.createSingleAtomMolecule(17);

        // In every fragment, atom 0 carries the attachment point, with the same arguments in each
        // call.
        rgroups[0][0].getAtom(0).addRgroupAttachmentPoint(1, 1);
        rgroups[0][1].getAtom(0).addRgroupAttachmentPoint(1, 1);

        rgroups[1][0].getAtom(0).addRgroupAttachmentPoint(1, 1);
        rgroups[1][1].getAtom(0).addRgroupAttachmentPoint(1, 1);

        // The root and the R groups must be set before the coordinates below, because those
        // address atoms of getGraphUnion by index.
        rgMolecule.setRoot(root);
        rgMolecule.addRgroup(1, rgroups[0][0]);
        rgMolecule.addRgroup(1, rgroups[0][1]);
        rgMolecule.addRgroup(2, rgroups[1][0]);
        rgMolecule.addRgroup(2, rgroups[1][1]);


        //set coordinates:
        rgMolecule.getGraphUnion().getAtom(0).setXY(1.3336791218280366,0.7700000000000025);
        rgMolecule.getGraphUnion().getAtom(1).setXY(1.3336791218280362,-0.7700000000000016);
        rgMolecule.getGraphUnion().getAtom(2).setXY(-8.326672684688674E-17,-1.5400000000000007);
        rgMolecule.getGraphUnion().getAtom(3).setXY(-1.3336791218280353,-0.77);
        rgMolecule.getGraphUnion().getAtom(4).setXY(-1.3336791218280348,0.7700000000000002);
        rgMolecule.getGraphUnion().getAtom(5).setXY(1.3877787807814457E-16,1.5400000000000005);
        rgMolecule.getGraphUnion().getAtom(6).setXY(-1.4155343563970746E-15,-3.0800000000000014);
        rgMolecule.getGraphUnion().getAtom(7).setXY(-9.71445146547012E-16,3.0800000000000005);
        // Union indices 0 to 7 are the root atoms as built above. For example, atom 6 at y -3.08
        // sits 1.54 below ring atom 2 at y -1.54. Changing a fragment's size, or the addRgroup
        // order, shifts every later index.
        rgMolecule.getGraphUnion().getAtom(8).setXY(8.387358243656074,-6.16);
        rgMolecule.getGraphUnion().getAtom(9).setXY(9.721037365484111,-6.930000000000004);
        rgMolecule.getGraphUnion().getAtom(10).setXY(9.721037365484108,-8.470000000000004);
        rgMolecule.getGraphUnion().getAtom(11).setXY(8.387358243656072,-9.240000000000002);
        rgMolecule.getGraphUnion().getAtom(12).setXY(7.053679121828036,-8.47);
        rgMolecule.getGraphUnion().getAtom(13).setXY(7.053679121828038,-6.93);
        rgMolecule.getGraphUnion().getAtom(14).setXY(8.387358243656076,-4.62);
        rgMolecule.getGraphUnion().getAtom(15).setXY(15.14692353682153,-6.42499812928155);

        rgMolecule.getGraphUnion().getAtom(16).setXY(16.39280970815895,-7.330187417811958);
        rgMolecule.getGraphUnion().getAtom(17).setXY(15.916923536821532,-8.794814452906495);
        rgMolecule.getGraphUnion().getAtom(18).setXY(14.376923536821531,-8.794814452906497);
        rgMolecule.getGraphUnion().getAtom(19).setXY(13.901037365484111,-7.33018741781196);
        rgMolecule.getGraphUnion().getAtom(20).setXY(15.146923536821529,-4.88499812928155);

        rgMolecule.getGraphUnion().getAtom(21).setXY(7.933679121828037,-13.860000000000003);
        rgMolecule.getGraphUnion().getAtom(22).setXY(6.393679121828036,-13.860000000000003);

        rgMolecule.getGraphUnion().getAtom(23).setXY(12.993679121828038,-13.860000000000003);
        rgMolecule.getGraphUnion().getAtom(24).setXY(11.453679121828038,-13.860000000000003);

        // rgMolecule is filled in place. The return value gives the fragments as built here,
        // indexed [group - 1][fragment].
        return rgroups;
    }

    public static SgroupAtom createSimpleSgroupAtom() {
        Molecule mol = new Molecule();
        MolAtom atom = new MolAtom(6);
        mol.add(atom);
        SuperatomSgroup ssg = new SuperatomSgroup(mol);
        mol.setSgroupParent(atom, ssg, true);
        ssg.getSuperAtom().setLeftName("leftName");
        ssg.getSuperAtom().setRightName("rightName");
        ssg.getSuperAtom().setLabelCenter(0);
        // Contraction runs after the names and label center are set. The super atom of the group
        // is returned, not the carbon.
        mol.contractSgroups();
        return ssg.getSuperAtom();
    }

    /**
     * c1 carries c2, o1 and the explicit hydrogen h1. The valence check runs after h1 is bonded.
     */
    public static Molecule createEtanolWithExplicitH() {
        Molecule mol = new Molecule();
        mol.setDim(0);
        MolAtom c1 = new MolAtom(6);
        MolAtom c2 = new MolAtom(6);
        MolAtom o1 = new MolAtom(8);
        MolAtom h1 = new MolAtom(1);
        mol.add(c1);
        mol.add(c2);
        mol.add(o1);
        mol.add(h1);
        mol.add(new MolBond(c1, c2, 1));
        mol.add(new MolBond(c1, o1, 1));
        mol.add(new MolBond(c1, h1, 1));
        mol.valenceCheck();
        return mol;
    }

    /**
     * Returns a MolAtom object with many properties set.
     */
    public static MolAtom createSimpleAtom() {
        Molecule mol = new Molecule();
        MolAtom atom = new MolAtom(6);
        mol.add(atom);
        // The properties are put before valenceCheck and before all the setters below.
        addMixedProperties(atom);
        atom.valenceCheck();
        atom.setCharge(2);
        atom.setRadical(10);
        atom.setLocation(new DPoint3(1,1,1));
        atom.setCorners(0.9, 0.9, 1.1, 1.1);
        atom.setForSpecIsotopeSymbol("D");
        atom.setMassno(0);
        atom.setAtomMap(3);
        atom.setExtraLabel("label1");
        atom.setExtraLabelSetSeq(1); 
        setParity(atom, 4);
        atom.setStereoGroupNumber(3);
        atom.setStereoGroupType(0);
        atom.setReactionStereo(1);
        atom.setSetSeq(1);
        atom.setValenceProp(1);
        atom.setNonQueryImplicitHcount(8);
        atom.setQProp("c", 7);
        atom.setQProp("r", 3);
        atom.setRgroup(3);
        atom.setMinRepetitions(9);
        atom.setMaxRepetitions(11);
        atom.setLinkNodeOuterAtom(1, 2);
        atom.setQueryString("[]");
        atom.setAliasstr("alias1");
        atom.setExtraLabelColor(1L);
        atom.setList(new int[]{1,2,3});
        atom.setResidueAtomId(3);
        atom.setElectronProp(1);
        atom.setRgroupAttachmentPointOrder(1);
        atom.setHybridizationState(3);
        atom.setExtraLabelSetSeq(1);
        atom.setResidueType(1);
        atom.setResidueSeq(8190);
        setChirality(atom, 8);
        setAtomStereo(atom, 32);

        // The document wraps the atom's parent molecule. Colour modes, RGB values and fonts are
        // set for atom sets 1 and 2.
        MDocument doc = new MDocument(mol);

        doc.setAtomSetColorMode(1, 1);
        doc.setAtomSetColorMode(2, 1);

        doc.setAtomSetRGB(1, 1);
        doc.setAtomSetRGB(2, 2);
        
        doc.setAtomSetFont(1, new MFont("f1", 0, 0));
        doc.setAtomSetFont(2, new MFont("f2", 0, 0));
        
        // Adds eight atoms to mol, so after this call it holds nine.
        addBicycloStereoDescriptor(atom);

        return atom;
    }

    /**
     * The values have five different types: String, Boolean, Integer, Double and Float.
     */
    public static void addMixedProperties(MolAtom atom) {
        atom.putProperty("saturation", "UNSAT");
        atom.putProperty("isColored", true);
        atom.putProperty("formalCharge", -3);
        atom.putProperty("electronegativity", 2.5);
        atom.putProperty("partialCharge", new Float(2.55555));
    }

    /**
     * All values are strings. The "saturation" key also appears in addMixedProperties, with a
     * different value.
     */
    public static void addHomogenProperties(MolAtom atom) {
        atom.putProperty("saturation", "UNS");
        atom.putProperty("size", "LOW");
        atom.putProperty("topology", "BRA");
        atom.putProperty("ringcount", "FU");
    }

    public static BicycloStereoDescriptor[] addBicycloStereoDescriptor(MolAtom atom) {
        MoleculeGraph mg = atom.getParent();
        MolAtom[] bridgeheads;
        MolAtom[] path_0n;
        MolAtom[] path_n0;

        BicycloStereoDescriptor[] bsdscs = new BicycloStereoDescriptor[1];

        // The new atoms have atomic numbers 1 to 8 and get no bonds.
        MolAtom[] molAtoms = new MolAtom[8];
        for(int i = 0; i < molAtoms.length; i++) {
            molAtoms[i] = new MolAtom(i+1);
        }
        for(int i = 0; i < molAtoms.length; i++) {
            mg.add(molAtoms[i]);
        }

        // The paths and the bridgehead are taken by index in the parent, not from molAtoms. When
        // atom was alone in its parent, index 0 is atom itself and indices 2 to 7 are the new
        // atoms with atomic numbers 2 to 7. Index 1 is not used.
        path_0n = new MolAtom[]{mg.getAtom(2), mg.getAtom(3), mg.getAtom(4)};
        path_n0 = new MolAtom[]{mg.getAtom(5), mg.getAtom(6), mg.getAtom(7)};
        bridgeheads = new MolAtom[]{mg.getAtom(0)};
        bsdscs[0] = new BicycloStereoDescriptor(bridgeheads[0], 4, path_0n, path_n0);

        // The array set on atom is the same one that is returned.
        atom.setBicycloStereo(bsdscs);
        return bsdscs;
    }

    public static BicycloStereoDescriptor[] addBicycloStereoDescriptors(MolAtom atom) {
        MoleculeGraph mg = atom.getParent();
        MolAtom[] bridgeheads;
        MolAtom[] path_0n;
        MolAtom[] path_n0;

        BicycloStereoDescriptor[] bsdscs = new BicycloStereoDescriptor[2];

        // Same scheme with fourteen new atoms and two descriptors. The second descriptor uses
        // index 1 as its bridgehead.
        MolAtom[] molAtoms = new MolAtom[14];
        for(int i = 0; i < molAtoms.length; i++) {
            molAtoms[i] = new MolAtom(i+1);
        }
        for(int i = 0; i < molAtoms.length; i++) {
            mg.add(molAtoms[i]);
        }

        path_0n = new MolAtom[]{mg.getAtom(2), mg.getAtom(3), mg.getAtom(4)};
        path_n0 = new MolAtom[]{mg.getAtom(5), mg.getAtom(6), mg.getAtom(7)};
        bridgeheads = new MolAtom[]{mg.getAtom(0)};
        bsdscs[0] = new BicycloStereoDescriptor(bridgeheads[0], 4, path_0n, path_n0);


        // The second descriptor's paths have three and two atoms, drawn from indices 8 to 12.
        // Index 13 is not used.
        path_0n = new MolAtom[]{mg.getAtom(9), mg.getAtom(10), mg.getAtom(12)};
        path_n0 = new MolAtom[]{mg.getAtom(8), mg.getAtom(11)};
        bridgeheads = new MolAtom[]{mg.getAtom(1)};
        bsdscs[1] = new BicycloStereoDescriptor(bridgeheads[0], 5, path_0n, path_n0);

        atom.setBicycloStereo(bsdscs);
        return bsdscs;
    }

    /**
     * Returns with a SuperatomSgroup built on a C-S(=O)-C molecule,
     * containing the first carbon and the sulfur atom.
     */
    public static SuperatomSgroup createSOGroup() {
        Molecule mol = new Molecule();
        MolAtom c1 = new MolAtom(6);
        MolAtom s1 = new MolAtom(16);
        MolAtom c2 = new MolAtom(6);
        MolAtom o1 = new MolAtom(8);
        mol.add(c1);
        mol.add(s1);
        mol.add(c2);
        mol.add(o1);
        MolBond b1 = new MolBond(c1, s1, 1);
        MolBond b2 = new MolBond(c2, s1, 1);
        MolBond b3 = new MolBond(o1, s1, 2);
        mol.add(b1);
        mol.add(b2);
        mol.add(b3);
        mol.valenceCheck();
        //create SOGroup
        SuperatomSgroup sg = new SuperatomSgroup(mol);
        sg.setSubscript("Ph");
        // Only c1 and s1 join the group, so s1-c2 and s1=o1 cross its boundary. The group is not
        // contracted.
        mol.setSgroupParent(c1, sg, true);
        mol.setSgroupParent(s1, sg, true);
        return sg;
    }

    /**
     * Returns with a SuperatomSgroup which contains the benzene ring atoms,
     * with a sulfur atom attached outside the group.
     * @return the created SuperatomSgroup
     */
    public static SuperatomSgroup createPhGroup() {
        Molecule mol = createBenzeneRing(false);
        MolAtom s1 = new MolAtom(16);
        mol.add(s1);
        mol.add(new MolBond(s1, mol.getAtom(0), 1));
        mol.valenceCheck();
        //create Ph group
        SuperatomSgroup sg = new SuperatomSgroup(mol);
        sg.setSubscript("Ph");
        // Every atom except sulfur joins the group, so the only crossing bond is s1 to ring atom
        // 0. Any sulfur atom would be skipped by this test.
        for(MolAtom atom : mol.getAtomArray()) {
            if(atom.getAtno() == 16)
                continue;
            mol.setSgroupParent(atom, sg, true);
        }
        return sg;
    }

    /**
     * Creates a molecule that consists of a superatom sgroup of
     * nitrogen, silicon and phosphorus atoms with hydrogen, sodium,
     * lithium, potassium and rubidium atoms attached outside the group.
     * The sgroup is contracted before returning.
     */
    public static Molecule createNSiPSuperatomSgroup() {
        Molecule mol = new Molecule();
        MolAtom n1 = new MolAtom(7);
        MolAtom si1 = new MolAtom(14);
        MolAtom p1 = new MolAtom(15);
        MolAtom h1 = new MolAtom(1);
        MolAtom na = new MolAtom(11);
        MolAtom li = new MolAtom(3);
        MolAtom k = new MolAtom(19);
        MolAtom rb = new MolAtom(37);
        mol.add(n1);
        mol.add(si1);
        mol.add(p1);
        mol.add(h1);
        mol.add(na);
        mol.add(li);
        mol.add(k);
        mol.add(rb);
        MolBond b1 = new MolBond(n1, si1);
        MolBond b2 = new MolBond(si1, p1);
        MolBond b3 = new MolBond(n1, h1);
        MolBond b4 = new MolBond(si1, na);
        MolBond b5 = new MolBond(p1, li);
        MolBond b6 = new MolBond(si1, k);
        MolBond b7 = new MolBond(n1, rb);
        mol.add(b1);
        mol.add(b2);
        mol.add(b3);
        mol.add(b4);
        mol.add(b5);
        mol.add(b6);
        mol.add(b7);
        //create sgroup
        SuperatomSgroup sg = new SuperatomSgroup(mol, true);
        mol.setSgroupParent(n1, sg, true);
        mol.setSgroupParent(si1, sg, true);
        mol.setSgroupParent(p1, sg, true);
        sg.setSubscript("NSiPH");
        // Attachment points are calculated once membership is complete, and before valenceCheck
        // and contraction.
        sg.calculateAttachmentPoints();
        mol.valenceCheck();
        mol.contractSgroups();
        return mol;
    }

    /**
     * Creates XLE residue.
     * Two carbon atoms form a multicenter sgroup whose central atom
     * is bonded to another carbon; the multicenter sgroup is added
     * as a child of a superatom sgroup containing all atoms.
     */
    public static Molecule createXle() {
        Molecule mol = new Molecule();
        MolAtom a1 = new MolAtom(6);
        MolAtom a2 = new MolAtom(7);
        MolAtom a3 = new MolAtom(8);
        MolAtom a4 = new MolAtom(6);
        MolAtom a5 = new MolAtom(6);
        MolAtom a6 = new MolAtom(6);
        MolAtom a7 = new MolAtom(6);
        MolAtom a8 = new MolAtom(6);
        MolAtom a9 = new MolAtom(6);
        mol.add(a1);
        mol.add(a2);
        mol.add(a3);
        mol.add(a4);
        mol.add(a5);
        mol.add(a6);
        mol.add(a7);
        mol.add(a8);
        mol.add(a9);

        //create bonds
        MolBond b1 = new MolBond(a1, a2);
        MolBond b2 = new MolBond(a1, a4);
        MolBond b3 = new MolBond(a4, a5);
        MolBond b4 = new MolBond(a5, a6);
        mol.add(b1);
        mol.add(b2);
        mol.add(b3);
        mol.add(b4);

        //create multicenter
        MulticenterSgroup mst = new MulticenterSgroup(mol);
        // a5 and a6 form the multicenter group. addCentralAtom then adds a new atom to mol, which
        // is bonded to a8.
        mol.setSgroupParent(a5, mst, true);
        mol.setSgroupParent(a6, mst, true);
        mst.addCentralAtom();
        mol.add(new MolBond(mst.getCentralAtom(), a8));

        //create superatom sgroup
        SuperatomSgroup ssg = new SuperatomSgroup(mol);
        // Runs after addCentralAtom, so getAtomCount includes the central atom and all ten atoms
        // join the superatom group.
        for(int i = 0; i < mol.getAtomCount(); i++) {
            mol.setSgroupParent(mol.getAtom(i), ssg, true);
        }
        // The multicenter group becomes a child only after every atom, including its own, is a
        // member of the superatom group.
        ssg.addChildSgroup(mst);

        // a9 gets order 2 and the nitrogen a2 gets order 1. a3, a7 and a9 have no bonds.
        ssg.addAttachmentPoint(a9, 2);
        ssg.addAttachmentPoint(a2, 1);

        return mol;
    }
}
