/*
 * Gson adapter that writes a Card as a single JSON string from card.toString() and reads it back
 * by passing that string to the Card constructor, so both must use the same text format.
 */
package obvelix.chinese.logic.serializing;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import obvelix.chinese.engine.entities.Card;

public class GsonCardSerializer implements JsonSerializer<Card>,
		JsonDeserializer<Card> {

	@Override
	public JsonElement serialize(Card card, Type type,
			JsonSerializationContext jsonSerializationContext) {
		return new JsonPrimitive(card.toString());
	}

	@Override
	public Card deserialize(JsonElement jsonElement, Type type,
			JsonDeserializationContext jsonDeserializationContext)
			throws JsonParseException {
		// An element that isn't a primitive or one-element array, such as a JSON object, makes
		// getAsString throw.
		return new Card(jsonElement.getAsString());
	}
}
