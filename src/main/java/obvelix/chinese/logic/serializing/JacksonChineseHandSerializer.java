/*
 * Jackson serializer for ChineseHand whose serialize method writes nothing to the generator, so
 * none of a ChineseHand's state reaches the output.
 */
package obvelix.chinese.logic.serializing;

import java.io.IOException;

import obvelix.chinese.engine.entities.ChineseHand;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

public class JacksonChineseHandSerializer extends JsonSerializer<ChineseHand> {

	@Override
	public void serialize(ChineseHand chineseHand,
			JsonGenerator jsonGenerator, SerializerProvider provider)
			throws IOException, JsonProcessingException {
	}
}
