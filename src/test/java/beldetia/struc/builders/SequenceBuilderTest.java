/*
 * Tests residue building and sequence reading. residue() builds an N-C-C(=O) amino acid
 * abbreviation with two attachment points, and a DefaultDictionary maps one-letter keys to such
 * residues. A SequenceReader using DefaultSequenceBuilderFactory then turns a key string into a
 * molecule whose atoms stand for the residues. The tests check that point 2 of each residue bonds
 * to point 1 of the next, that the free ends show leaving-group atoms, and that a residue whose
 * point 1 is already used cannot follow another residue.
 */
package beldetia.struc.builders;

import static beldetia.struc.builders.DefaultMoleculeBuilderTest.atom;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import beldetia.core.SequenceBuildingException;
import beldetia.core.structure.AbbreviationForBuilder;
import beldetia.core.structure.MoleculeForBuilder;
import beldetia.struc.BondType;
import beldetia.struc.DefaultDictionary;
import beldetia.struc.DefaultSequenceBuilderFactory;
import beldetia.struc.MolBond;
import beldetia.struc.Molecule;
import beldetia.struc.MoleculeUtil;
import beldetia.struc.SequenceReader;
import beldetia.struc.sgroup.AminoAcidSgroup;
import beldetia.struc.sgroup.LeavingGroupAtom;
import beldetia.struc.sgroup.NoFreeAttachmentPointException;
import beldetia.struc.sgroup.SgroupAtom;
import beldetia.struc.sgroup.SuperatomSgroup;
import org.junit.jupiter.api.Test;

class SequenceBuilderTest {

    /** N-C-C(=O) with point 1 on N (leaving H) and point 2 on the carbonyl carbon (leaving O). */
    private static SuperatomSgroup residue(String three, String one) {
        // Coordinates put N at the origin, CA at (1.33, 0.77), C at (2.67, 0) and O straight below
        // C at distance 1.54.
        DefaultAminoAcidBuilder b = new DefaultAminoAcidBuilder();
        Integer n = atom(b, 7, 0, 0);
        Integer ca = atom(b, 6, 1.33, 0.77);
        Integer c = atom(b, 6, 2.67, 0);
        Integer o = atom(b, 8, 2.67, -1.54);
        b.createBondBuilder(n, ca).add();
        b.createBondBuilder(ca, c).add();
        DefaultBondBuilder carbonyl = b.createBondBuilder(c, o);
        carbonyl.setType(BondType.DOUBLE);
        carbonyl.add();
        // Point 1 on the nitrogen keeps the default leaving group, which the test below reads back
        // as hydrogen (atomic number 1).
        b.createAttachment(n, 1).add();
        // Point 2 on the carbonyl carbon gets an explicit oxygen leaving group.
        DefaultLeavingGroupBuilder hydroxyl = b.createAttachment(c, 2);
        hydroxyl.setAtomicNumber(8);
        hydroxyl.add();
        b.setThreeLetterName(three);
        b.setOneLetterName(one);
        return b.construct();
    }

    private static SequenceReader<MoleculeForBuilder, AbbreviationForBuilder<Integer>> reader(
            DefaultDictionary dictionary) {
        // Builds a new reader over the given dictionary; the factory decides which structure types
        // it produces.
        return new SequenceReader<>(new DefaultSequenceBuilderFactory(), dictionary);
    }

    @Test
    void residuesJoinFromPointTwoToPointOne() {
        DefaultDictionary dictionary = new DefaultDictionary();
        dictionary.put("G", residue("Gly", "G"));
        dictionary.put("A", residue("Ala", "A"));
        // Reading "GAG" gives one residue atom per letter, in the order of the string.
        Molecule m = (Molecule) reader(dictionary).read("GAG").getStructure();

        SuperatomSgroup[] residues = new SuperatomSgroup[3];
        for (int i = 0; i < 3; i++) {
            residues[i] = ((SgroupAtom) m.getAtom(i)).getSgroup();
            // Residues are laid out along x at 1.54 steps: 0, 1.54, 3.08.
            assertEquals(1.54 * i, m.getAtom(i).getX(), 1e-9);
        }
        assertEquals("A", ((AminoAcidSgroup) residues[1]).getOneLetterName());
        for (int i = 0; i < 2; i++) {
            // The bond at point 2 of residue i must be the same object as the bond at point 1 of
            // residue i+1, and it must join atoms i and i+1.
            MolBond bond = residues[i].getAttachmentPoint(2).getBond();
            assertSame(bond, residues[i + 1].getAttachmentPoint(1).getBond());
            assertSame(m.getAtom(i + 1), bond.getOtherAtom(m.getAtom(i)));
        }
        // the free ends show their leaving groups: H at the first residue, O at the last
        assertEquals(5, m.getAtomCount());
        assertInstanceOf(LeavingGroupAtom.class, m.getAtom(3));
        assertEquals(1, m.getAtom(3).getAtno());
        assertEquals(8, m.getAtom(4).getAtno());
        // The terminal oxygen's only ligand is the last residue atom.
        assertSame(m.getAtom(2), m.getAtom(4).getLigand(0));
    }

    @Test
    void residueWithItsFirstPointTakenCannotJoin() {
        // an N-methylated glycine: its point 1 is bound to the methyl carbon
        DefaultMoleculeBuilder b = new DefaultMoleculeBuilder();
        // The glycine abbreviation sits at x 1.54, and the methyl carbon at the origin is bonded
        // to its attachment point 1 (the third argument).
        DefaultAbbreviationAtomBuilder gly = b.createAbbrevAtomBuilder(residue("Gly", "G"));
        gly.setCoordinates(1.54, 0);
        Integer g = gly.add();
        b.createBondBuilder(atom(b, 6, 0, 0), g, 1).add();
        DefaultDictionary dictionary = new DefaultDictionary();
        dictionary.put("G", residue("Gly", "G"));
        // The amino acid sgroup taken from the whole methylated molecule is stored under "m".
        dictionary.put("m", MoleculeUtil.getAminoAcidSgroup((Molecule) b.construct()));

        SequenceReader<MoleculeForBuilder, AbbreviationForBuilder<Integer>> reader = reader(dictionary);
        // In "mG" the methylated residue comes first, so only its point 2 is needed and reading
        // succeeds.
        reader.read("mG");
        // In "Gm" the methylated residue would need its point 1 for the bond from G, but that
        // point is taken. The reader reports this as a SequenceBuildingException caused by
        // NoFreeAttachmentPointException.
        SequenceBuildingException e = assertThrows(SequenceBuildingException.class, () -> reader.read("Gm"));
        assertInstanceOf(NoFreeAttachmentPointException.class, e.getCause());
    }
}
