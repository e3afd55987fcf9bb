/*
 * ISerializer backed by Gson, with Card written in its string form and Date handled by
 * DateTimestampSerializer. Each call builds a new Gson with the same two adapters, so both
 * directions use matching formats.
 */
package obvelix.chinese.logic.serializing;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;

import obvelix.chinese.engine.entities.Card;

public class GsonSerializer implements ISerializer {
	@Override
	public String serialize(Object object) {
		GsonBuilder builder = new GsonBuilder();
		builder.registerTypeAdapter(Card.class, new GsonCardSerializer());
		builder.registerTypeAdapter(Date.class, new DateTimestampSerializer());
		Gson gson = builder.create();
		String json = gson.toJson(object);
		return json;
	}

	@Override
	public <T> T deserialize(Class<T> type, String json) {
		GsonBuilder builder = new GsonBuilder();
		builder.registerTypeAdapter(Card.class,
				new GsonCardSerializer());
		builder.registerTypeAdapter(Date.class,
				new DateTimestampSerializer());
		Gson gson = builder.create();
		// Unlike JacksonSerializer, results get no onDeserialized call, and Gson exceptions
		// propagate unwrapped.
		return gson.fromJson(json, type);
	}

}
