/*
 * JPA entity linking one player to one game with a score, an end time and round flags, plus static
 * helpers that pull ids or a single entry out of a list of such links. Player and IsDoneWithRound
 * are transient and never stored.
 */
package obvelix.chinese.meta;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Transient;

@Entity
public class GamePlayer implements Serializable {

	/**
	 * Sets PendingInviteAccept explicitly, since as a Boolean it would otherwise start null;
	 * IsHurriedThisRound stays null.
	 */
	public GamePlayer() {

		PendingInviteAccept = false;
		IsDoneWithRound = false;

	}

	public GamePlayer(Long gameId, Long playerId) {

		this();

		this.GameId = gameId;
		this.PlayerId = playerId;
	}

	public GamePlayer(Long gameId, Player player) {

		this(gameId, player.Id);

		this.Player = player;

	}

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	public Long Id;

	public Long GameId;

	public Long PlayerId;

	public int Score;

	public Date EndTime;

	public Boolean IsHurriedThisRound;

	public Boolean PendingInviteAccept;

	@Transient
	public Player Player;

	/**
	 * Not persisted, so a freshly loaded player starts a round as not done.
	 */
	@Transient
	public boolean IsDoneWithRound;

	// ----------------------------------------------------------------------------------------------

	/**
	 * @return True if this player has an EndTime.
	 */

	public boolean finished() {

		return (EndTime != null);
	}

	/**
	 * @param games
	 * @return The GameIds of all GamePlayers in the list.
	 */

	public static ArrayList<Long> getGameIds(ArrayList<GamePlayer> games) {

		// Keeps list order and duplicates, one id per entry, nulls included.
		ArrayList<Long> ids = new ArrayList<Long>();

		for (GamePlayer g : games) {

			ids.add(g.GameId);

		}

		return ids;
	}

	/**
	 * @param gamePlayers
	 * @param gameId
	 * @return The GamePlayer in the list with a specified GameId. Null if not
	 *         found.
	 */
	public static GamePlayer getGamePlayerForGame(ArrayList<GamePlayer> gamePlayers, long gameId) {

		for (GamePlayer gp : gamePlayers) {

			// GameId is unboxed to compare with the primitive gameId, so ids compare by value; the
			// first match wins.
			if (gp.GameId == gameId)
				return gp;

		}

		return null;
	}

	// ----------------------------------------------------------------------------------------------

	public static ArrayList<Long> getPlayerIds(ArrayList<GamePlayer> gamePlayers) {

		// Same order and count as the input list.
		ArrayList<Long> playerIds = new ArrayList<Long>();

		for (GamePlayer gp : gamePlayers) {

			playerIds.add(gp.PlayerId);
		}

		return playerIds;

	}

	@Override
	public String toString() {

		return "[" + Id + "] Plr: " + PlayerId + ", Game: " + GameId + ", Scr: " + Score;
	}
}
