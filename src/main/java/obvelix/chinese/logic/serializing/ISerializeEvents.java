package obvelix.chinese.logic.serializing;

/**
 * Provides events to be notified when serialize/deserialize is in progress.
 */
public interface ISerializeEvents {
	/**
	 * JacksonSerializer calls this on the root object after it is read.
	 */
	void onDeserialized();

	void onSerializing();
}
