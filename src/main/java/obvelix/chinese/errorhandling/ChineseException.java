/*
 * Unchecked exception for app errors, built from a message with an optional cause.
 */
package obvelix.chinese.errorhandling;

public class ChineseException extends RuntimeException {

	public ChineseException(String message, Throwable inner) {
		super(message, inner);
	}

	public ChineseException(String message) {
		super(message);
	}
	
}
