/*
 * Unchecked exception for failures while building a sequence; besides the usual message and cause
 * forms it can carry an error key, which stays null unless the message-and-key constructor sets
 * it.
 */
package beldetia.core;

public class SequenceBuildingException extends RuntimeException {

	private String errorKey;

	public SequenceBuildingException() {
		super();
	}

	public SequenceBuildingException(String message, Throwable cause) {
		super(message, cause);
	}

	public SequenceBuildingException(String message) {
		super(message);
	}

	public SequenceBuildingException(Throwable cause) {
		super(cause);
	}

	public SequenceBuildingException(String message, String errorKey) {
		super(message);
		this.errorKey = errorKey;
	}

	public String getErrorKey() {
		return errorKey;
	}

}
