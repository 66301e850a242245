/*
 * Tests SequenceReader, which turns a string of residue codes into a Molecule made of superatom
 * groups looked up in a DefaultDictionary. aminoAcids fills the dictionary with four amino acid
 * groups under one- and three-letter codes. reader wraps the dictionary, with DefaultSequence::new
 * as the sequence factory. assertChain checks that the result is an unbranched chain of
 * SgroupAtoms bonded in sequence order. The tests cover contracted and expanded residues and codes
 * split by a separator, plus two failures: an unknown code and a group that lacks attachment point
 * 1.
 */
package beldetia.struc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import beldetia.core.SequenceBuildingException;
import beldetia.struc.sgroup.SgroupAtom;
import beldetia.struc.sgroup.SuperatomSgroup;
import beldetia.struc.util.CoreStructureBuilder;
import org.junit.jupiter.api.Test;

class SequenceReaderTest {

    private static DefaultDictionary aminoAcids() {
        DefaultDictionary dict = new DefaultDictionary();
        Molecule[] residues = {
            CoreStructureBuilder.createAminoAcidAlanine(),
            CoreStructureBuilder.createAminoAcidCysteine(false),
            CoreStructureBuilder.createAminoAcidAsparticAcid(),
            CoreStructureBuilder.createAminoAcidGlutamicAcid()
        };
        String[][] codes = {{"A", "Ala"}, {"C", "Cys"}, {"D", "Asp"}, {"E", "Glu"}};
        for (int i = 0; i < residues.length; i++) {
            for (String code : codes[i]) {
                // Both codes of a residue map to the group read from the same residue molecule, so
                // "A" and "Ala" build the same residue.
                dict.put(code, MoleculeUtil.getAminoAcidSgroup(residues[i]));
            }
        }
        return dict;
    }

    private static SequenceReader<Molecule, SuperatomSgroup> reader(DefaultDictionary dict) {
        return new SequenceReader<Molecule, SuperatomSgroup>(DefaultSequence::new, dict);
    }

    private static void assertChain(Molecule m, int length) {
        assertEquals(length, m.getAtomCount());
        assertEquals(length - 1, m.getBondCount());
        for (int i = 0; i < length; i++) {
            assertTrue(m.getAtom(i) instanceof SgroupAtom);
        }
        for (int i = 0; i + 1 < length; i++) {
            // Bond i must join atom i to atom i + 1, so the chain follows the order of the codes.
            assertSame(m.getAtom(i + 1), m.getBond(i).getOtherAtom(m.getAtom(i)));
        }
    }

    @Test
    void oneLetterCodesMakeAChainOfSuperatoms() {
        Molecule m = reader(aminoAcids()).read("ACDE").getStructure();
        assertChain(m, 4);
        assertEquals(4, m.getSgroupCount());
        // The Cys superatom at position 1 stands for the 6 atoms of its group.
        assertEquals(6, ((SgroupAtom) m.getAtom(1)).getSgroup().getAtomCount());
    }

    @Test
    void expandedResiduesJoinCarbonylToNitrogen() {
        // groups without a parent molecule: the dictionary clones them alone
        DefaultDictionary dict = new DefaultDictionary();
        for (String code : new String[] {"G", "A"}) {
            dict.put(code, (SuperatomSgroup) MoleculeUtil.getAminoAcidSgroup(
                    CoreStructureBuilder.createAminoAcidAlanine()).cloneSgroup(null, null));
        }
        Molecule m = reader(dict).read("GAG").getStructure();
        assertEquals(3, m.getSgroupCount());
        // Expanding the groups shows their own atoms: three residues of 5 atoms each give 15.
        m.setGUIContracted(false);
        assertEquals(15, m.getAtomCount());
        int links = 0;
        for (MolBond b : m.getBondArray()) {
            // A bond whose ends lie in different groups is a link between residues. It must join
            // an N to a carbon with three bonds, and three residues give two such links.
            if (b.getAtom1().getAttachParentSgroup() != b.getAtom2().getAttachParentSgroup()) {
                MolAtom n = b.getAtom1().getAtno() == 7 ? b.getAtom1() : b.getAtom2();
                assertEquals(7, n.getAtno());
                assertEquals(6, b.getOtherAtom(n).getAtno());
                assertEquals(3, b.getOtherAtom(n).getBondCount());
                links++;
            }
        }
        assertEquals(2, links);
    }

    @Test
    void separatedCodes() {
        // With "-" as the separator the codes are whole words, so three-letter codes can be read.
        assertChain(reader(aminoAcids()).read("Ala-Cys", "-").getStructure(), 2);
    }

    @Test
    void unknownCodeThrows() {
        SequenceReader<Molecule, SuperatomSgroup> reader = reader(aminoAcids());
        SequenceBuildingException e = assertThrows(SequenceBuildingException.class, () -> reader.read("AXC"));
        // The error key names only the code that failed, X, not the whole string.
        assertEquals("X", e.getErrorKey());
    }

    @Test
    void residueWithoutFirstAttachmentPointThrows() {
        DefaultDictionary dict = aminoAcids();
        // Builds a two-carbon group whose only attachment point is point 2, on its second atom;
        // reading it after A throws because the residue lacks point 1.
        Molecule m = CoreStructureBuilder.createCarbonChain(2);
        SuperatomSgroup sg = new SuperatomSgroup(m);
        m.setSgroupParent(m.getAtom(0), sg, true);
        m.setSgroupParent(m.getAtom(1), sg, true);
        sg.addAttachmentPoint(m.getAtom(1), 2);
        dict.put("X", sg);
        SequenceReader<Molecule, SuperatomSgroup> reader = reader(dict);
        assertThrows(SequenceBuildingException.class, () -> reader.read("AX"));
    }
}
