/*
 * Wraps another ISerializer and adds error logging: when the wrapped call throws, it logs the
 * object's type, or the target type and the JSON text, then rethrows as MySerializationException.
 */
package obvelix.chinese.logic;

import obvelix.chinese.logging.Mylog;
import obvelix.chinese.logic.serializing.ISerializer;
import obvelix.chinese.logic.serializing.MySerializationException;

public class LoggingSerializer implements ISerializer {
	private ISerializer _serializer;

	public LoggingSerializer(ISerializer serializer) {
		_serializer = serializer;
	}

	@Override
	public String serialize(Object object) {
		try {
			return _serializer.serialize(object);
		} catch (Exception ex) {
			Mylog.e("Could not serialize object of type "
					+ object.getClass());
			// The original exception stays attached as the cause and its message is reused.
			throw new MySerializationException(ex.getMessage(), ex);
		}
	}

	@Override
	public <T> T deserialize(Class<T> type, String json) {
		try {
			return _serializer.deserialize(type, json);
		} catch (Exception ex) {
			Mylog.e("Could not deserialize to type " + type + ":\n"
					+ json);
			throw new MySerializationException(ex.getMessage(), ex);
		}
	}
}
