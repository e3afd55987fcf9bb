/*
 * Jackson deserializer for ChineseHand that reads nothing from the parser and returns a
 * ChineseHand from its no-argument constructor, so no field of the JSON value reaches the result.
 */
package obvelix.chinese.logic.serializing;

import java.io.IOException;

import obvelix.chinese.engine.entities.ChineseHand;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.JsonDeserializer;

public class JacksonChineseHandDeserializer extends
		JsonDeserializer<ChineseHand> {

	@Override
	public ChineseHand deserialize(JsonParser jsonParser,
			DeserializationContext deserializationContext) throws IOException,
			JsonProcessingException {
		return new ChineseHand();
	}
}
