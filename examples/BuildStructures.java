/*
 * Builds ethanol and a short peptide through the structure builder API, then prints what the
 * resulting structures hold. main adds three atoms to a molecule builder, bonds them and prints
 * each atom's symbol with its implicit hydrogen count. It then builds glycine and alanine residues
 * with aminoAcid, stores them in a dictionary under their one-letter names and lets a sequence
 * reader assemble "GAG". addAtom turns an atomic number and 2D coordinates into the atom reference
 * that the bond and attachment builders take, so each atom is added before anything refers to it,
 * and construct is called last on every builder.
 */
import beldetia.core.structure.AbbreviationForBuilder;
import beldetia.core.structure.MoleculeForBuilder;
import beldetia.struc.BondType;
import beldetia.struc.DefaultDictionary;
import beldetia.struc.DefaultSequenceBuilderFactory;
import beldetia.struc.MolAtom;
import beldetia.struc.Molecule;
import beldetia.struc.PeriodicSystem;
import beldetia.struc.SequenceReader;
import beldetia.struc.builders.DefaultAminoAcidBuilder;
import beldetia.struc.builders.DefaultAtomBuilder;
import beldetia.struc.builders.DefaultBondBuilder;
import beldetia.struc.builders.DefaultLeavingGroupBuilder;
import beldetia.struc.builders.DefaultMoleculeBuilder;
import beldetia.struc.builders.DefaultStructureBuilderFactory;
import beldetia.struc.sgroup.SgroupAtom;
import beldetia.struc.sgroup.SuperatomSgroup;

/**
 * Builds ethanol atom by atom in 2D, and reads the peptide "GAG" from two amino acids built with the
 * builder API.
 */
public class BuildStructures {

    public static void main(String[] args) {
        DefaultStructureBuilderFactory factory = new DefaultStructureBuilderFactory();

        DefaultMoleculeBuilder ethanol = factory.createMoleculeBuilder();
        // The three atoms sit at (0, 0), (1.33, 0.77) and (2.67, 0), a zigzag in which the middle
        // carbon is raised by 0.77.
        Integer c1 = addAtom(ethanol, 6, 0, 0);
        Integer c2 = addAtom(ethanol, 6, 1.33, 0.77);
        Integer o = addAtom(ethanol, 8, 2.67, 0);
        ethanol.createBondBuilder(c1, c2).add();
        ethanol.createBondBuilder(c2, o).add();
        // construct returns a MoleculeForBuilder, which is read as a Molecule here to reach the
        // atom array.
        Molecule mol = (Molecule) ethanol.construct();
        for (MolAtom atom : mol.getAtomArray()) {
            // No hydrogen atoms were added, so the printed hydrogens are only the implicit count
            // that each atom reports.
            System.out.println(PeriodicSystem.getSymbol(atom.getAtno()) + " with "
                    + atom.getImplicitHcount() + " H");
        }

        // The dictionary gives a fresh copy of a residue each time it is read.
        DefaultDictionary dictionary = new DefaultDictionary();
        // Glycine gets no side-chain carbon and alanine gets one, which is the only difference
        // between the two residues built here.
        dictionary.put("G", aminoAcid(factory, "Gly", "G", 0));
        dictionary.put("A", aminoAcid(factory, "Ala", "A", 1));
        SequenceReader<MoleculeForBuilder, AbbreviationForBuilder<Integer>> reader =
                new SequenceReader<>(new DefaultSequenceBuilderFactory(), dictionary);
        // Each letter of "GAG" is looked up in the dictionary, so G is read twice and the reader
        // joins three residues.
        Molecule peptide = (Molecule) reader.read("GAG").getStructure();
        int residues = 0;
        for (MolAtom atom : peptide.getAtomArray()) {
            // Only atoms of type SgroupAtom count as residues, so other atoms of the peptide, such
            // as the leaving groups, do not raise the count.
            residues += atom instanceof SgroupAtom ? 1 : 0;
        }
        // The leaving groups of the two free ends are atoms of the structure too.
        System.out.println("GAG: " + residues + " residues, " + peptide.getAtomCount() + " atoms, "
                + peptide.getBondCount() + " bonds");
    }

    /**
     * Also serves the amino acid builder, because aminoAcid passes a DefaultAminoAcidBuilder here.
     * The returned Integer is the reference that createBondBuilder and createAttachment take.
     */
    private static Integer addAtom(DefaultMoleculeBuilder builder, int atno, double x, double y) {
        DefaultAtomBuilder atom = builder.createAtomBuilder();
        atom.setAtomicNumber(atno);
        atom.setCoordinates(x, y);
        return atom.add();
    }

    /**
     * N-CA-C(=O) with sideChainCarbons carbons on CA, attachment point 1 on N (leaving H) and 2 on
     * the carbonyl carbon (leaving OH).
     */
    private static SuperatomSgroup aminoAcid(DefaultStructureBuilderFactory factory, String three,
            String one, int sideChainCarbons) {
        DefaultAminoAcidBuilder builder = factory.createAminoAcidBuilder();
        Integer n = addAtom(builder, 7, 0, 0);
        Integer ca = addAtom(builder, 6, 1.33, 0.77);
        Integer c = addAtom(builder, 6, 2.67, 0);
        // The oxygen is placed 1.54 straight below the carbonyl carbon.
        Integer oxo = addAtom(builder, 8, 2.67, -1.54);
        builder.createBondBuilder(n, ca).add();
        builder.createBondBuilder(ca, c).add();
        // The bond type is set on the builder before add; the other bonds are added without
        // setting a type.
        DefaultBondBuilder carbonyl = builder.createBondBuilder(c, oxo);
        carbonyl.setType(BondType.DOUBLE);
        carbonyl.add();
        for (int i = 0; i < sideChainCarbons; i++) {
            // Each side-chain carbon is added at (1.33, 2.31), 1.54 above CA, and bonded to CA at
            // once.
            builder.createBondBuilder(ca, addAtom(builder, 6, 1.33, 2.31)).add();
        }
        // Attachment 1 on N is added with its leaving group as created, with no atomic number set.
        builder.createAttachment(n, 1).add();
        // Attachment 2 on the carbonyl carbon gets oxygen as its leaving group before it is added.
        DefaultLeavingGroupBuilder hydroxyl = builder.createAttachment(c, 2);
        hydroxyl.setAtomicNumber(8);
        hydroxyl.add();
        builder.setThreeLetterName(three);
        builder.setOneLetterName(one);
        // The three-letter name also serves as the label.
        builder.setLabel(three);
        return builder.construct();
    }
}
