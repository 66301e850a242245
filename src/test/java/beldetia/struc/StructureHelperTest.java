package beldetia.struc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import beldetia.struc.util.CoreStructureBuilder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import org.junit.jupiter.api.Test;

class StructureHelperTest {

    @Test
    void readSerializedSmilesFindsTheDictionaryEntries() {
        Molecule benzene = StructureHelper.readSerializedSmiles("c1ccccc1");
        assertEquals(6, benzene.getAtomCount());
        assertEquals(MolBond.AROMATIC, benzene.getBond(5).getType());
        assertEquals(benzene, benzene.getAtom(0).getParent());
        assertEquals(2, StructureHelper.readSerializedSmiles("CC").getAtomCount());

        RuntimeException e = assertThrows(RuntimeException.class,
                () -> StructureHelper.readSerializedSmiles("C=O"));
        assertEquals("Molecule was not found in dictionary.", e.getMessage());
    }

    @Test
    void moleculesAreReadOneByOneAndByPosition() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(CoreStructureBuilder.createEthane());
            out.writeObject(CoreStructureBuilder.createAminoAcidAlanine(true));
        }

        StructureHelper helper = new StructureHelper(new ByteArrayInputStream(bytes.toByteArray()));
        assertEquals(2, helper.readMol().getAtomCount());
        Molecule alanine = helper.readMol();
        assertEquals(1, alanine.getSgroupCount());
        assertNull(helper.readMol());
        helper.close();

        Molecule second = StructureHelper.readSerializedMolecule(new ByteArrayInputStream(bytes.toByteArray()), 2);
        assertEquals(alanine.getAtomCount(), second.getAtomCount());
        assertNull(StructureHelper.readSerializedMolecule(new ByteArrayInputStream(bytes.toByteArray()), 3));
    }
}
