/*
 * Unchecked exception that keeps the raw HTTP response text next to either a cause or a message.
 */
package obvelix.chinese.errorhandling;

public class CsHttpException extends RuntimeException {

	public String HttpResponse;
	
	public CsHttpException(String httpResponse, Throwable inner) {
		super(inner);
		this.HttpResponse = httpResponse;
	}
	
	public CsHttpException(String httpResponse, String message) {
		super(message);
		this.HttpResponse = httpResponse;
	}
}
