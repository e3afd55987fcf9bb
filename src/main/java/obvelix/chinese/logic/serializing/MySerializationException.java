/*
 * Unchecked exception the serializers throw to wrap a failure, keeping the original exception as
 * its cause.
 */
package obvelix.chinese.logic.serializing;

public class MySerializationException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public MySerializationException(String message, Throwable cause) {
		super(message, cause);
	}

}
