/*
 * An ArrayList of players with lookup by player id and extraction of the ids; it adds no state.
 */
package obvelix.chinese.meta;

import com.syrano.lang.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class PlayerList extends ArrayList<Player> implements Serializable {

	private static final long serialVersionUID = 1L;

	/* ------------------------------------------------------------- */

	public Player get(Long playerId) {

		// Overloads get(int): a Long argument picks this linear search, which returns the first
		// match or null; playerId must be non-null.
		for (Player player : this) {

			if (playerId.equals(player.Id)) {
				return player;
			}
		}

		return null;
	}

	@Override
	public String toString() {

		return StringUtil.join(this, ",");
	}

	/**
	 * @return All playerIds from this list as an ArrayList<Long>.
	 */
	public ArrayList<Long> getIds() {

		ArrayList<Long> ids = new ArrayList<Long>();

		for (Player player : this) {

			if (player != null) {

				ids.add(player.Id);
			}
		}

		return ids;

	}

}
