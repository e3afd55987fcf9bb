/*
 * Wraps a failed back-end HTTP response. The message is the Message of the JSON error body when
 * that body parses, and otherwise "HTTP Error code" followed by the status. The parsed error
 * reaches the instance through a static field shared by all instances.
 */
package obvelix.chinese.comm;

import obvelix.chinese.logging.Mylog;
import obvelix.chinese.logic.Container;
import obvelix.chinese.meta.transport.QueryError;

public class BackendException extends Exception {

	private static QueryError _lastQueryError = null;
	
	// Picks up the error parsed by getMessageFrom during the super constructor call
	public QueryError QueryError = _lastQueryError;
	public int HttpResultCode;

	public BackendException(int code, String queryErrorJsonString) {

		super(getMessageFrom(code, queryErrorJsonString));
		HttpResultCode = code;
		// Cleared once the field initializer has copied it into this instance.
		_lastQueryError = null;
	}

	private static String getMessageFrom(int code, String queryErrorJsonString) {
		String s = null;
		try {
			_lastQueryError = null;
			_lastQueryError = Container.Serializer.deserialize(QueryError.class, queryErrorJsonString);
			s = _lastQueryError.Message;
		} catch (Exception e) {
			Mylog
					.w(String
							.format("Unable to deserialize error response [%d] from back-end: \n%s", code,
									queryErrorJsonString));
			// Also reached when deserialization yields null, since reading Message then throws.
			// For example, a 404 whose body fails to parse gives "HTTP Error code 404".
			s = "HTTP Error code " + code;
		}

		return s;
	}
}
