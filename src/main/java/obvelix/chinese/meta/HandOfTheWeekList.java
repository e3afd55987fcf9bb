/*
 * An ArrayList of HandOfTheWeek entries that can be built from an untyped list.
 */
package obvelix.chinese.meta;

import java.io.Serializable;
import java.util.ArrayList;

public class HandOfTheWeekList extends ArrayList<HandOfTheWeek> implements Serializable {

	private static final long serialVersionUID = 1L;

	public HandOfTheWeekList() {

	}

	@SuppressWarnings("rawtypes")
	public HandOfTheWeekList(ArrayList list) {

		for (Object o : list) {

			// Exact class comparison, so a subclass of HandOfTheWeek is rejected as well as any
			// other type.
			if (!o.getClass().equals(HandOfTheWeek.class)) {

				throw new IllegalArgumentException("Each object in the arraylist must be a HandOfTheWeek-object");
			}

			this.add((HandOfTheWeek) o);

		}

	}

	public int DummyProperty;

}
