/*
 * Holds the rounds of a game and finds one by RoundNo. When that round is missing,
 * getOrCreateForRound appends a new GameRound with only RoundNo and empty hands, so repeated calls
 * for the same number return the same object.
 */
package obvelix.chinese.engine.entities;

import java.io.Serializable;
import java.util.ArrayList;

import obvelix.chinese.meta.Player;

public class GameRoundList extends ArrayList<GameRound> implements Serializable {
	private static final long serialVersionUID = 1L;

	public GameRound getRound(int roundNo) {
		for (GameRound r : this) {
			if (r.RoundNo == roundNo) {
				return r;
			}
		}
		return null;
	}

	public GameRound getOrCreateForRound(int roundNo) {
		GameRound retval = getRound(roundNo);
		if (retval == null) {
			retval = new GameRound(roundNo);
			this.add(retval);
		}
		return retval;
	}

	public ArrayList<Player> Players = new ArrayList<Player>();
}
