/*
 * Static helpers for collections and parsing: a get-or-insert lookup for maps of lists, a text
 * dump of a map, and an integer parse that falls back to a default instead of throwing.
 */
package obvelix.chinese.logic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LangUtils {

	public static <K, V> ArrayList<V> getOrCreateArrayList(
			HashMap<K, ArrayList<V>> map, K key) {
		ArrayList<V> list = map.get(key);
		// A missing key and a key mapped to null both get a fresh list stored, so later calls for
		// that key return the same list.
		if (list == null) {
			list = new ArrayList<V>();
			map.put(key, list);
		}
		return list;
	}

	public static String NewLine = System.getProperty("line.separator");

	public static <T, U> String hashMapToString(HashMap<T, U> map) {
		return hashMapToString(map, "\n");
	}

	public static <T, U> String hashMapToString(HashMap<T, U> map,
			String delimiter) {
		if (map == null)
			return null;
		StringBuilder sb = new StringBuilder();

		// A null value leaves just the key and separator, e.g. {a=null} gives "a: " then the
		// delimiter, which also trails the last entry.
		for (Map.Entry<T, U> entry : map.entrySet()) {
			sb.append(entry.getKey());
			sb.append(": ");
			U value = entry.getValue();
			if (value != null)
				sb.append(value);
			sb.append(delimiter);
		}
		return sb.toString();
	}

	public static int tryParseInt(String text, int defaultVal) {
		try {
			// Null or non-numeric text such as "12a" returns defaultVal.
			return Integer.parseInt(text);
		} catch (NumberFormatException nfe) {
			return defaultVal;
		}
	}
}
