/*
 * A GamePlayer bundled with its Game, where two matchups are equal when player and game parameters
 * match.
 */
package obvelix.chinese.meta;

import com.syrano.lang.ObjectHelper;

public class Matchup extends GamePlayer {

	public Game Game;

	public Matchup() {

		Game = new Game();
	}

	public Matchup(Game game) {

		this.Game = game;
		// The game's player list must hold at least one entry; its first player becomes PlayerId.
		this.PlayerId = game.GamePlayers.get(0).PlayerId;
	}

	@Override
	public boolean equals(Object otherObj) {

		boolean eq;

		if (!(otherObj instanceof Matchup)) {

			eq = false;

		} else {

			Matchup other = (Matchup) otherObj;

			eq = true;
			eq &= ObjectHelper.safeEquals(this.PlayerId, other.PlayerId);
			eq &= ObjectHelper.safeEquals(this.Game.Parameters, other.Game.Parameters);
		}

		return eq;
	}
}
