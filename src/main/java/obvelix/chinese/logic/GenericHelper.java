/*
 * Copies a raw list into a typed ArrayList with unchecked casts, so an element of the wrong type
 * fails only later, when it is used as T.
 */
package obvelix.chinese.logic;

import java.util.ArrayList;
import java.util.List;

public class GenericHelper
{
	 public static <T> ArrayList<T> toGeneric(List items)
	 {
		ArrayList<T> out = new ArrayList<T>();
		for (Object item : items) {
			out.add((T)item);
		}
		return out;
	}
}
