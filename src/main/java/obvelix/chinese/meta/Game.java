/*
 * JPA entity for one game: StartTime and EndTime give its lifecycle, CurrentRoundNo and the
 * embedded parameters give its rounds, and the transient GamePlayers list gives each player's
 * round progress. setAllPlayersDone and areAllPlayersDone share that progress through each
 * player's IsDoneWithRound flag. applyTimeStamp and hasOlderTimeStampThan order two copies of a
 * game state by server time.
 */
package obvelix.chinese.meta;

import com.syrano.lang.ObjectHelper;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Embedded;
import javax.persistence.Transient;

import obvelix.chinese.engine.entities.GamePlayerList;

@Entity
public class Game implements Serializable {

	/**
	 * Starting with non-null Parameters and GamePlayers lets the round and player methods run on a
	 * new instance.
	 */
	public Game() {
		Parameters = new GameParameters();
		GamePlayers = new GamePlayerList();

	}

	public Game(Long id) {
		this();
		Id = id;

	}

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	public Long Id;

	public Date CreateTime;

	public Date EndTime;

	public Date StartTime;

	public int CurrentRoundNo;

	public Date CurrentRoundStartTime;

	@Embedded
	public GameParameters Parameters;

	public JoinType JoinType;

	public int PlayerCount;

	public Long HostPlayerId;

	public String JoinCode;

	/**
	 * Not persisted, so a loaded game needs its players filled separately.
	 */
	@Transient
	public GamePlayerList GamePlayers;

	@Transient
	public Date ServerTimeStamp;

	/* ------------------------------------------------------- */

	public boolean isOwnedBy(Long playerId) {

		return playerId.equals(HostPlayerId);
	}

	public boolean isStarted() {

		return StartTime != null;
	}

	public boolean isRunning() {

		return StartTime != null && EndTime == null;

	}

	public boolean isFinished() {

		return EndTime != null;

	}

	public boolean isLastRound() {

		// With FinishRoundNo 5, round 5 or later is the last; with FinishRoundNo 0 there is no
		// limit and this returns false.
		if (Parameters.isRoundLimitedGame()) {

			if (CurrentRoundNo >= Parameters.FinishRoundNo) {

				return true;
			}
		}

		return false;
	}

	public void prepareForClientPresentation() {

		if (GamePlayers != null) {

			GamePlayers.prepareForClientPresentation();
		}

	}

	public boolean isPlayerDoneWithRound(Long playerId) {

		GamePlayer player = GamePlayers.getForPlayer(playerId);

		// An unknown player throws instead of counting as not done.
		if (player == null) {

			throw new IllegalArgumentException("Player " + playerId + " not found in Game.GamePlayers");
		}

		return player.IsDoneWithRound;
	}

	public boolean setAllPlayersDone() {

		boolean changed = false;

		if (GamePlayers == null) {

			throw new IllegalStateException("GamePlayer is null");
		}

		// Players with an EndTime are skipped; the result is true if any flag was flipped, and
		// false if all were already set.
		for (GamePlayer gp : GamePlayers) {

			if (gp.EndTime == null) {

				if (!gp.IsDoneWithRound) {

					changed = true;
					gp.IsDoneWithRound = true;
				}
			}
		}

		return changed;
	}

	public boolean areAllPlayersDone() {

		if (GamePlayers == null) {

			throw new IllegalStateException("GamePlayer is null");
		}

		// Finished players never block the round; an empty list yields true.
		for (GamePlayer gp : GamePlayers) {

			if (!gp.finished()) {

				if (!gp.IsDoneWithRound) {

					return false;
				}
			}
		}

		return true;
	}

	/* ------------------------------------------------------- */

	@Override
	public String toString() {

		return (this.Id + " Playercount: " + GamePlayers.size() + "  - start: " + StartTime + " end: " + EndTime);
	}

	@Override
	public boolean equals(Object obj) {

		boolean eq = false;

		if (obj instanceof Game) {

			Game o = (Game) obj;

			// StartTime, GamePlayers and ServerTimeStamp take no part in equality.
			eq = true;
			eq &= PlayerCount == o.PlayerCount;
			eq &= CurrentRoundNo == o.CurrentRoundNo;
			eq &= ObjectHelper.safeEquals(Id, o.Id);
			eq &= ObjectHelper.safeEquals(CreateTime, o.CreateTime);
			eq &= ObjectHelper.safeEquals(EndTime, o.EndTime);
			eq &= ObjectHelper.safeEquals(CurrentRoundStartTime, o.CurrentRoundStartTime);
			eq &= ObjectHelper.safeEquals(JoinType, o.JoinType);
			eq &= ObjectHelper.safeEquals(HostPlayerId, o.HostPlayerId);
			eq &= ObjectHelper.safeEquals(JoinCode, o.JoinCode);
			eq &= ObjectHelper.safeEquals(Parameters, o.Parameters);

		}

		return eq;
	}

	public void acceptInvitationFor(Long playerId) {

		GamePlayer me;

		me = GamePlayers.getForPlayer(playerId);

		// An unknown player leaves both the flags and PlayerCount unchanged.
		if (me != null) {

			me.PendingInviteAccept = false;
			this.PlayerCount++;
		}
	}

	public void applyTimeStamp() {

		ServerTimeStamp = new Date();

	}

	public boolean hasOlderTimeStampThan(Game newGameState) {

		// Returns false only when this state has a stamp and the new state has none or an earlier
		// one; equal stamps, or no stamp here, give true.
		boolean isNotOlder = true;

		if (ServerTimeStamp != null) {

			if (newGameState.ServerTimeStamp == null) {

				isNotOlder = false;
			} else {

				if (ServerTimeStamp.compareTo(newGameState.ServerTimeStamp) > 0) {

					isNotOlder = false;
				}
			}
		}

		return isNotOlder;

	}

	public boolean isLoadedDeep() {

		boolean loaded;

		loaded = true;

		// Each && short-circuits, so a null or empty list returns false before get(0) is reached;
		// only the first player's Player and Nick are checked.
		loaded = loaded && (this.GamePlayers != null);
		loaded = loaded && (this.GamePlayers.size() > 0);
		loaded = loaded && (this.GamePlayers.get(0).Player != null);
		loaded = loaded && (this.GamePlayers.get(0).Player.Nick != null);

		return loaded;
	}
}
