package vn.calridor.util.security;

/**
 * A stored value whose checksum does not match: it was changed outside CalridorQplayLoginPreferenceManager.
 */
public class InvalidChecksumException extends Exception {
	private static final long serialVersionUID = 1L;

	public InvalidChecksumException(String field) {
		super("Invalid checksum: " + field);
	}
}
