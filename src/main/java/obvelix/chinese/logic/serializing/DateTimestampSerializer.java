/*
 * Gson adapter that writes a Date as a JSON number of epoch milliseconds and reads that number
 * back into a Date. One class serves both directions, so a single registration for Date covers
 * writing and reading.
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
import java.util.Date;

/**
 * Writes and reads a date as epoch milliseconds, the same format the Jackson serializer uses.
 */
public class DateTimestampSerializer implements JsonSerializer<Date>,
		JsonDeserializer<Date> {

	@Override
	public JsonElement serialize(Date date, Type type,
			JsonSerializationContext jsonSerializationContext) {
		// getTime counts milliseconds since 1970-01-01 UTC, for example 0 for the epoch itself, so
		// the value carries no time zone.
		return new JsonPrimitive(date.getTime());
	}

	@Override
	public Date deserialize(JsonElement jsonElement, Type type,
			JsonDeserializationContext jsonDeserializationContext)
			throws JsonParseException {
		// Reads the number back as milliseconds, the exact inverse of serialize.
		return new Date(jsonElement.getAsLong());
	}
}
