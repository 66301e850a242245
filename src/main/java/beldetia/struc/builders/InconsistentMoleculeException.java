package beldetia.struc.builders;

/**
 * This exception is thrown when a MoleculeBuilder is requested to provide the molecule in a
 * state where it is in inconsistent state.
 *
 */
public class InconsistentMoleculeException extends RuntimeException {

	/**
	 * Unchecked, so builder methods can throw it without declaring it.
	 */
	public InconsistentMoleculeException() {
		//nothing to be done
	}

	public InconsistentMoleculeException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public InconsistentMoleculeException(final String message) {
		super(message);
	}

	public InconsistentMoleculeException(final Throwable cause) {
		super(cause);
	}

}
