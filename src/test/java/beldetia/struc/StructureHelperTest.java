/*
 * Tests StructureHelper, which reads Java-serialized Molecule objects in two ways: by looking up a
 * SMILES string in a dictionary list that names a serialized file, and one by one or by position
 * from an object stream. The lookup is checked against the built-in dictionary and against a list
 * given as a bare file name in the working directory. It is also checked with the library's
 * classes copied under a folder whose name contains a space and loaded through a separate class
 * loader.
 */
package beldetia.struc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import beldetia.struc.util.CoreStructureBuilder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;
import org.junit.jupiter.api.Test;

class StructureHelperTest {

    @Test
    void readSerializedSmilesFindsTheDictionaryEntries() {
        // The string is found in the dictionary; aromatic bonds are kept, and each atom's parent
        // is the returned molecule.
        Molecule benzene = StructureHelper.readSerializedSmiles("c1ccccc1");
        assertEquals(6, benzene.getAtomCount());
        assertEquals(MolBond.AROMATIC, benzene.getBond(5).getType());
        assertEquals(benzene, benzene.getAtom(0).getParent());
        assertEquals(2, StructureHelper.readSerializedSmiles("CC").getAtomCount());

        // A SMILES that is not in the dictionary fails with a RuntimeException carrying this exact
        // message.
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> StructureHelper.readSerializedSmiles("C=O"));
        assertEquals("Molecule was not found in dictionary.", e.getMessage());
    }

    @Test
    void dictionaryByABareNameOrUnderAFolderWithASpace() throws Exception {
        // a bare name stands in the working directory
        File dict = new File("beldetia-test.list");
        File ethane = new File("beldetia-test-ethane.ser");
        try {
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(ethane))) {
                out.writeObject(CoreStructureBuilder.createEthane());
            }
            // A list line holds the SMILES, two tabs and then the bare name of the serialized
            // file.
            Files.writeString(dict.toPath(), "CC\t\t" + ethane.getName() + "\n");
            assertEquals(2, StructureHelper.readSerializedSmiles("CC", dict).getAtomCount());
        } finally {
            // Deleting in finally leaves no files in the working directory even when an assertion
            // fails.
            dict.delete();
            ethane.delete();
        }

        // the library's classes, and so its dictionary, under a folder whose name has a space
        Path classes = Paths.get(StructureHelper.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        Path copy = Files.createTempDirectory("beldetia with space");
        try (Stream<Path> files = Files.walk(classes)) {
            // skip(1) drops the root itself; Files.walk lists a folder before its contents, so
            // each folder is copied before the files inside it.
            for (Path f : (Iterable<Path>) files.skip(1)::iterator) {
                Files.copy(f, copy.resolve(classes.relativize(f).toString()));
            }
        }
        // With a null parent the loader can't fall back to the test's own classes, so the
        // dictionary must be found under the path with the space.
        try (URLClassLoader loader = new URLClassLoader(new URL[] {copy.toUri().toURL()}, null)) {
            Object benzene = loader.loadClass(StructureHelper.class.getName())
                    .getMethod("readSerializedSmiles", String.class).invoke(null, "c1ccccc1");
            // Reflection is needed because the Molecule class loaded here is not the one the test
            // sees.
            assertEquals(6, benzene.getClass().getMethod("getAtomCount").invoke(benzene));
        } finally {
            try (Stream<Path> files = Files.walk(copy)) {
                // Reverse order deletes files before the folders that hold them.
                files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
            }
        }
    }

    @Test
    void moleculesAreReadOneByOneAndByPosition() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(CoreStructureBuilder.createEthane());
            out.writeObject(CoreStructureBuilder.createAminoAcidAlanine(true));
        }

        // readMol returns the objects in the order they were written, then null once the stream is
        // used up.
        StructureHelper helper = new StructureHelper(new ByteArrayInputStream(bytes.toByteArray()));
        assertEquals(2, helper.readMol().getAtomCount());
        Molecule alanine = helper.readMol();
        assertEquals(1, alanine.getSgroupCount());
        assertNull(helper.readMol());
        helper.close();

        // Positions count from 1: position 2 is the alanine, and position 3, past the end, gives
        // null.
        Molecule second = StructureHelper.readSerializedMolecule(new ByteArrayInputStream(bytes.toByteArray()), 2);
        assertEquals(alanine.getAtomCount(), second.getAtomCount());
        assertNull(StructureHelper.readSerializedMolecule(new ByteArrayInputStream(bytes.toByteArray()), 3));
    }
}
