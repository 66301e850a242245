/*
 * Builds fixed test fixtures: a superatom group over a small four-atom molecule, and a reaction
 * whose reactant, agent and product components come from inherited builder helpers and are then
 * valence-checked.
 */
package beldetia.struc.util;

import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.Molecule;
import beldetia.struc.RxnMolecule;
import beldetia.struc.sgroup.SuperatomSgroup;

public class TestStructureBuilder extends CoreStructureBuilder {

    public static SuperatomSgroup createGroup() {
        Molecule groupMol = new Molecule();
        SuperatomSgroup group = new SuperatomSgroup(groupMol);
        MolAtom n = new MolAtom(7);
        MolAtom c = new MolAtom(6);
        MolAtom h = new MolAtom(1);
        MolAtom o = new MolAtom(8);
        groupMol.add(n);
        groupMol.add(c);
        groupMol.add(h);
        groupMol.add(o);
        groupMol.add(new MolBond(n, c));
        groupMol.add(new MolBond(n, h));
        groupMol.add(new MolBond(o, c));
        // Only n and c get the group as parent; h and o stay outside it, so their bonds to n and c
        // link the group to the rest of groupMol.
        groupMol.setSgroupParent(n, group, true);
        groupMol.setSgroupParent(c, group, true);

        return group;
    }

    public static RxnMolecule createADefaultRxnMolecule(){
        RxnMolecule r = new RxnMolecule();
        
        // reactants
        r.addComponent(createRingWithAtomNumbers(new int[]{6,6,6,6,6,6},false,false), 0);
        // The second argument is the component type: 0 here, 2 for the agents and 1 for the
        // products, the same codes RxnMoleculeUtil.determineComponentType returns.
        r.addComponent(createCarbonChain(3), 0);
        r.addComponent(createSingleAtomMolecule(35), 0);
        
        // agents
        r.addComponent(createSingleAtomMolecule(17), 2);
        r.addComponent(createCarbonChain(2), 2);
        
        // products
        r.addComponent(createRingWithAtomNumbers(new int[]{6,6,6,6,6,6},true,false), 1);
        r.addComponent(createSingleAtomMolecule(7), 1);
        r.addComponent(createCarbonChain(4), 1);
        
        r.valenceCheck();
        
        return r;
    }
}
