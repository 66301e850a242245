/*
 * Reads Java-serialized Molecule objects from streams and files. An instance wraps one
 * ObjectInputStream, so readMol can be called repeatedly until it returns null, and then close
 * releases the stream. The static readers each open their own stream, read one object (optionally
 * after skipping earlier ones) and always close it. readSerializedSmiles builds on them: it scans
 * a tab-separated dictionary for a SMILES key and reads the molecule file listed next to it
 * through the filename overloads.
 */
package beldetia.struc;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.UncheckedIOException;
import java.net.URI;

/**
 * Support class for reading serialized molecules.
 */
public class StructureHelper {

    /**
     * Resource name resolved relative to this class by the one-argument readSerializedSmiles.
     */
    static final String DICTIONARY_FILE = "serialsmiles.list";

    /**
     * Stream shared by successive readMol calls and released by close.
     */
    private ObjectInputStream ois = null;

    public StructureHelper(InputStream is) throws IOException {
        // The ObjectInputStream constructor reads the serialization header at once, so an empty or
        // non-serialized stream fails here with an IOException rather than in readMol.
        ois = new ObjectInputStream(is);
    }

    /**
     * Reads the next molecule from the stream.
     *
     * @return the next molecule, or null at the end of the stream
     * @throws IOException if reading fails
     */
    public Molecule readMol() throws IOException {
	    Molecule mol = null;
        try {
            // Each call consumes exactly one object from the shared stream, so successive calls
            // return the molecules in the order they were written.
            mol = (Molecule) ois.readObject();
        } catch (ClassNotFoundException cnfe) {
            // A missing class is rethrown wrapped in an IOException, unlike the static readers,
            // which print it and return null.
            throw new IOException (cnfe);
        } catch (EOFException eofe) {
        	// The end of the stream is the normal stop signal: callers loop until null comes back.
        	mol = null;
        }
        return mol;
    }

    public void close() throws IOException {
        if (ois != null) {
            ois.close();
        }
    }

    /**
     * Reads a single serialized molecule and closes the stream.
     *
     * @return the molecule, or null if its class is not found
     * @throws IOException if reading fails
     */
    public static Molecule readSerializedMolecule (InputStream is) throws IOException {
        // The caller's stream is closed in the finally block even when reading fails, so it cannot
        // be read again after this call.
        ObjectInputStream ois = new ObjectInputStream(is);
        Molecule mol = null;
        try {
            // Only the first object is read; anything after it in the stream is ignored.
            mol = (Molecule) ois.readObject();
        } catch (ClassNotFoundException cnfe) {
            System.err.println("Class not found, null molecule returned");
            cnfe.printStackTrace();
        } finally {
            ois.close();
        }
        return mol;
    }

    /**
     * Reads the serialized molecule at the given 1-based position and closes the stream.
     *
     * @param index  position of the molecule in the stream
     * @return the molecule, or null if it is not found
     * @throws IOException if reading fails
     */
    public static Molecule readSerializedMolecule (InputStream is, int index) throws IOException {
        ObjectInputStream ois = new ObjectInputStream(is);
        Molecule mol = null;
        try {
            // The index is 1-based: for index 3 the loop discards objects 1 and 2, and the next
            // read returns the third. An index of 1 or less skips nothing and returns the first
            // object.
            for (int i = 1; i < index; i++) {
                ois.readObject();
            }
        	mol = (Molecule) ois.readObject();
        } catch (ClassNotFoundException cnfe) {
            System.err.println("Class not found, null molecule returned");
            cnfe.printStackTrace();
        } catch (EOFException eofe) {
        	// fewer objects in the stream than requested
        	mol = null;
        }
        finally {
            ois.close();
        }
        return mol;
    }

    /**
     * Looks up the SMILES in the dictionary file and reads the serialized molecule it refers to.
     *
     * @return the molecule found
     */
    public static Molecule readSerializedSmiles(String smiles, File file) {
        Molecule mol = null;
        BufferedReader br = null;
        try {
            // The dictionary is decoded with the platform default charset.
            br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));

            // molecule file names in the dictionary are relative to its directory
            String dir = file.getPath();
            // A backslash is tried first, then a forward slash, and the separator found is reused
            // to join the directory with the listed file name. For example,
            // "a/b/serialsmiles.list" gives dir "a/b" and "/".
            String pathDelimiter = "\\";
            int i1 = dir.lastIndexOf(pathDelimiter);
            if (i1 == -1) {
                pathDelimiter = "/";
                i1 = dir.lastIndexOf(pathDelimiter);
            }
            // a bare file name stands in the working directory
            dir = (i1 == -1) ? "." : dir.substring(0, i1);

            boolean found = false;
            String line;
            String[] a;
            // The loop stops at the first matching line, so later lines with the same SMILES are
            // never read.
            while (!found && ((line = br.readLine()) != null)) {
                // A line holds the SMILES key and the file name, separated by two tab characters;
                // only the first two fields are used.
                a = line.split("\t\t");
                // Both sides are trimmed, so surrounding whitespace in the key or the argument
                // does not prevent a match.
                if (a[0].trim().equals(smiles.trim())) {  // found
                    found = true;
                    mol = readSerializedMolecule(dir + pathDelimiter + a[1]);
                }
            }
        } catch (IOException e) {
            // IO failures, including a missing dictionary or molecule file, are rethrown
            // unchecked, so this method declares no IOException.
            throw new UncheckedIOException(e);
        } finally {
            if (br != null) {
                try {
                    // A failure while closing is only printed, so it never replaces the result or
                    // an exception already thrown.
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Null covers both a SMILES absent from the dictionary and a listed file whose class could
        // not be loaded; both end in the same RuntimeException.
        if (mol != null) {
            return mol;
        } else {
            throw new RuntimeException("Molecule was not found in dictionary.");
        }
    }

    public static Molecule readSerializedSmiles(String smiles) {
        // The dictionary is found on the class path next to this class and turned into a File
        // through its URI. File(URI) accepts only file: URIs, so the resource must be a plain
        // file.
        File file = new File (URI.create(StructureHelper.class.getResource(DICTIONARY_FILE).toString()));
        return readSerializedSmiles(smiles, file);
    }

    public static Molecule readSerializedMolecule (String filename) throws IOException {
        // try-with-resources closes the file stream; the delegated reader also closes it through
        // its ObjectInputStream.
        try (FileInputStream in = new FileInputStream(filename)) {
            return readSerializedMolecule(in);
        }
    }
    /**
     * Same as the one-argument form, with the 1-based index passed through.
     */
    public static Molecule readSerializedMolecule (String filename, int index) throws IOException {
        try (FileInputStream in = new FileInputStream(filename)) {
            return readSerializedMolecule(in, index);
        }
    }
}
