package beldetia.struc;

import beldetia.core.SequenceBuildingException;
import beldetia.core.structure.Sequence;
import beldetia.core.structure.SequenceFactory;

import java.util.Map;

/**
 * The SequenceReader is a utility class responsible for building Sequence 
 * objects from sequence strings and a dictionary of residues.
 *
 * The keys of the map are the codes of the corresponding
 * amino acid or other types of units.
 *
 * The {@link SequenceFactory} is a factory object, which is responsible for
 * building the appropriate sequence instance.
 *
 * @see Sequence
 * @see SequenceFactory
 */
public class SequenceReader<M,R> {
    private final Map<String, ? extends R> dictionary;
    private final SequenceFactory<M,R> sequenceFactory;

    /**
     * Constructor.
     *
     * @param sequenceFactory Factory which build the Sequence object.
     * @param dictionary dictionary of the monomers
     */
    public SequenceReader(SequenceFactory<M,R> sequenceFactory, Map<String, ? extends R> dictionary) {
        this.dictionary = dictionary;
        this.sequenceFactory = sequenceFactory;
    }

    /**
     * Reads the sequence from a string. The string define the sequence with
     * 1 letter codes and the letters are attached directly together.
     *
     * @param sequenceString String representation of the sequence.
     * @return Sequence object built from the provided string and the
     *           dictionary.
     * @throws SequenceBuildingException if a part of the sequence, which is not
     *           defined in the dictionary is detected.
     */
    public Sequence<M,R> read(String sequenceString) {
        Sequence<M,R> sequence = sequenceFactory.createSequence();
        // Each character is one code, so multi-character codes need the separator overload. An
        // empty string gives an empty sequence.
        for (int i = 0; i < sequenceString.length(); i++) {
            appendResidue(Character.toString(sequenceString.charAt(i)), sequence);
        }
        return sequence;
    }

    /**
     * Reads the sequence from a string. The string define the sequence with
     * codes separated by the given separator.
     *
     * @param sequenceString String representation of the sequence.
     * @param separator Separator of the sequence (a regular expression)
     * @return Sequence object built from the provided string and the
     *           dictionary.
     * @throws SequenceBuildingException if a part of the sequence, which is not
     *           defined in the dictionary is detected.
     */
    public Sequence<M,R> read(String sequenceString, String separator) {
        Sequence<M,R> sequence = sequenceFactory.createSequence();
        // The separator is a regular expression, so characters such as "." or "|" must be escaped.
        // Trailing empty codes are dropped. A leading separator yields an empty code, which must
        // itself be a key or the read fails.
        String[] residueCodes = sequenceString.split(separator);
        for (String resString : residueCodes) {
            appendResidue(resString, sequence);
        }
        return sequence;
    }

    private void appendResidue(String residueString, Sequence<M,R> sequence) {
        // A key mapped to null is rejected the same way as a missing key.
        R residue = dictionary.get(residueString);
        if (residue == null) {
            // A failure partway through discards the partly built sequence, which is never
            // returned. The exception carries the offending code.
            throw new SequenceBuildingException("Key: " + residueString +
                    " is not found in the dictionary.", residueString);
        }
        sequence.add(residue);
    }

}
