/*
 * ISerializer for text that is already serialized: serialize casts the object to String and
 * deserialize returns the JSON string unchanged.
 */
package obvelix.chinese.logic.serializing;

public class PassthroughSerializer implements ISerializer {
	@Override
	public String serialize(Object object) {
		return (String) object;
	}

	@Override
	public <T> T deserialize(Class<T> type, String json) {
		@SuppressWarnings("unchecked")
		T result = (T) json;
		return result;
	}
}
