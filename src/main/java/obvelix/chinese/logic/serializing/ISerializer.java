/*
 * Converts objects to and from JSON strings; deserialize takes the target class.
 */
package obvelix.chinese.logic.serializing;

public interface ISerializer {
	String serialize(Object object);

	<T> T deserialize(Class<T> type, String json);
}
