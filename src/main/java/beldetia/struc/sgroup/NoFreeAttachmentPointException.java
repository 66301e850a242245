/*
 * This unchecked exception is thrown by the superatom group's binding code when a crossing bond
 * cannot get an attachment point, and it carries only a message.
 */
package beldetia.struc.sgroup;

/**
 * Thrown when a bond is to be bound to an attachment point of a superatom S-group, but the
 * point asked for, or every point, is taken already.
 */
public class NoFreeAttachmentPointException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public NoFreeAttachmentPointException(String message) {
		super(message);
	}
}
