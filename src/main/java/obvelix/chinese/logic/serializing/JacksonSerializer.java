/*
 * ISerializer backed by a Jackson ObjectMapper: each call creates a fresh mapper, applies
 * configureMapper, and wraps any failure in MySerializationException. Subclasses change the setup
 * by overriding configureMapper, and getObjectMapperForServerToClient hands out a mapper with the
 * base setup.
 */
package obvelix.chinese.logic.serializing;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.annotate.JsonSerialize;

public class JacksonSerializer implements ISerializer {

	@Override
	public String serialize(Object object) {
		ObjectMapper om = new ObjectMapper();
		configureMapper(om);
		try {
			String result = om.writeValueAsString(object);
			return result;
		} catch (Exception e) {
			throw new MySerializationException(e.getMessage(), e);
		}
	}

	@Override
	public <T> T deserialize(Class<T> type, String json) {
		ObjectMapper om = new ObjectMapper();
		configureMapper(om);
		try {
			T result = om.readValue(json, type);
			// Results implementing ISerializeEvents get onDeserialized after reading;
			// onSerializing is not called by serialize.
			if (result instanceof ISerializeEvents)
				((ISerializeEvents) result).onDeserialized();
			return result;
		} catch (Exception e) {
			throw new MySerializationException(e.getMessage(), e);
		}
	}

	protected void configureMapper(ObjectMapper om) {
		// With getter, is-getter and setter detection off, properties come from fields and
		// annotations rather than accessor methods.
		om.setVisibility(JsonMethod.IS_GETTER, JsonAutoDetect.Visibility.NONE);
		om.setVisibility(JsonMethod.GETTER, JsonAutoDetect.Visibility.NONE);
		om.setVisibility(JsonMethod.SETTER, JsonAutoDetect.Visibility.NONE);

		// Null properties are left out of the output.
		om.setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
		// Type information is recorded for non-concrete declared types, such as interfaces or
		// Object, and for arrays, so such values are read back as their written runtime class.
		om.enableDefaultTyping(ObjectMapper.DefaultTyping.NON_CONCRETE_AND_ARRAYS);

		// Tolerant reader
		om.setDeserializationConfig(om.getDeserializationConfig().without(
				DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES));
	}

	public static ObjectMapper getObjectMapperForServerToClient() {
		ObjectMapper om = new ObjectMapper();
		// Applies the base configuration only, never a subclass override.
		new JacksonSerializer().configureMapper(om);
		return om;
	}
}
