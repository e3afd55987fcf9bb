/*
 * Wraps a list of GamePlayer entries and answers questions about them: lookup by player id, the
 * active subset, nick and id lists, and ordering by player id or score. Active means no EndTime
 * and no pending invite, and removeQuittersNotInList builds on that subset. The remove methods
 * collect their matches first and remove them after the loop. orderByPlayerId and orderByScore
 * sort a new copy and leave this list's order unchanged.
 */
package obvelix.chinese.engine.entities;

import com.syrano.lang.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import obvelix.chinese.meta.GamePlayer;
import obvelix.chinese.meta.PlayerList;

public class GamePlayerList extends ArrayList<GamePlayer> implements Serializable {

	public GamePlayerList() {
		super();
	}

	public GamePlayerList(ArrayList<GamePlayer> gps) {
		super();
		this.addAll(gps);
	}

	private static final long serialVersionUID = 1L;

	/**
	 * Returns the first entry with this PlayerId, or null if none has it; replaceByPlayerId relies
	 * on that null to choose between set and add.
	 */
	public GamePlayer getForPlayer(long playerId) {
		for (GamePlayer gp : this) {
			if (gp.PlayerId.longValue() == playerId) {
				return gp;
			}
		}
		return null;
	}

	public PlayerList getPlayerList() {
		PlayerList pList = new PlayerList();
		for (GamePlayer gp : this) {
			pList.add(gp.Player);
		}
		return pList;
	}

	public GamePlayerList getActivePlayerList() {
		GamePlayerList pList = new GamePlayerList();
		Boolean yes = new Boolean(true);
		for (GamePlayer gp : this) {
			// Active means not quit and not still waiting to accept an invitation
			if (gp.EndTime == null && !yes.equals(gp.PendingInviteAccept)) {
				pList.add(gp);
			}
		}
		return pList;
	}

	public void prepareForClientPresentation() {
		for (GamePlayer gp : this) {
			if (gp.Player != null) {
				gp.Player.prepareForClientPresentation();
			}
		}
	}

	public ArrayList<String> getNickList() {
		return this.getNickList(null);
	}

	/**
	 * A null excludePlayerId keeps every entry; entries without a loaded Player are skipped, so
	 * the result can be shorter than the list.
	 */
	public ArrayList<String> getNickList(Long excludePlayerId) {
		ArrayList<String> nicks = new ArrayList<String>();
		for (GamePlayer gp : this) {
			if (excludePlayerId != null && excludePlayerId.equals(gp.PlayerId)) {
				continue;
			}
			if (gp.Player != null) {
				nicks.add(gp.Player.Nick);
			}
		}
		return nicks;
	}

	public String humanReadableOpponentList(Long excludePlayerId) {
		ArrayList<String> nicks = getNickList(excludePlayerId);
		String retval = StringUtil.joinHuman(nicks);
		return retval;
	}

	public ArrayList<Long> getPlayerIdList() {
		ArrayList<Long> retval = new ArrayList<Long>();
		for (GamePlayer gp : this) {
			retval.add(gp.PlayerId);
		}
		return retval;
	}

	/**
	 * Matches on the entry's own Id, not PlayerId, and removes only the first match; an unknown id
	 * leaves the list unchanged.
	 */
	public void removeId(Long gamePlayerId) {
		GamePlayer toRemove = null;
		for (GamePlayer gp : this) {
			if (gp.Id.equals(gamePlayerId)) {
				toRemove = gp;
				break;
			}
		}
		if (toRemove != null) {
			this.remove(toRemove);
		}

	}

	public void replaceByPlayerId(GamePlayer gp) {
		GamePlayer existingGp = this.getForPlayer(gp.PlayerId);
		if (existingGp != null) {
			int replaceIx = this.indexOf(existingGp);
			this.set(replaceIx, gp);
		} else {
			this.add(gp);
		}
	}

	/**
	 * A null date removes nothing. Entries whose EndTime is strictly before date are removed, and
	 * entries ending exactly at date stay.
	 */
	public void removeWhoQuitBefore(Date date) {
		if (date == null) {
			return;
		}
		GamePlayerList toRemove = new GamePlayerList();
		for (GamePlayer gp : this) {
			if (gp.EndTime != null && gp.EndTime.compareTo(date) < 0) {
				toRemove.add(gp);
			}
		}
		for (GamePlayer gp : toRemove) {
			this.remove(gp);
		}
	}

	/**
	 * Removes an entry only when its player is neither in playerIdListToKeep nor active. Example:
	 * with a keep list of [5], player 5 who quit stays, player 7 who quit is removed, and active
	 * player 8 stays.
	 */
	public void removeQuittersNotInList(ArrayList<Long> playerIdListToKeep) {
		GamePlayerList toRemove = new GamePlayerList();
		ArrayList<Long> activePlayerIdList = this.getActivePlayerList().getPlayerIdList();
		for (GamePlayer gp : this) {
			if (!playerIdListToKeep.contains(gp.PlayerId)
					&& !activePlayerIdList.contains(gp.PlayerId)) {
				toRemove.add(gp);
			}
		}
		for (GamePlayer gp : toRemove) {
			this.remove(gp);
		}
	}

	class PlayerIdComparator implements Comparator<GamePlayer> {

		@Override
		public int compare(GamePlayer gp1, GamePlayer gp2) {
			return gp1.PlayerId == null ? -1 : gp1.PlayerId.compareTo(gp2.PlayerId);
		}

	}

	class ScoreComparator implements Comparator<GamePlayer> {

		@Override
		public int compare(GamePlayer gp1, GamePlayer gp2) {
			// Subtracting gp1 from gp2 puts higher scores first: scores 10 and 4 give 4 - 10 = -6,
			// so the entry with 10 sorts ahead.
			return gp2.Score - gp1.Score;
		}

	}

	public GamePlayerList getPlayersWithPendingInviteAccept() {
		GamePlayerList pList = new GamePlayerList();
		Boolean yes = new Boolean(true);
		for (GamePlayer gp : this) {
			if (yes.equals(gp.PendingInviteAccept)) {
				pList.add(gp);
			}
		}
		return pList;

	}

	public GamePlayerList orderByPlayerId() {
		GamePlayerList list = new GamePlayerList(this);
		Collections.sort(list, new PlayerIdComparator());
		return list;
	}

	public GamePlayerList orderByScore() {
		GamePlayerList list = new GamePlayerList(this);
		Collections.sort(list, new ScoreComparator());
		return list;
	}

	public void removeHurried() {
		GamePlayerList list = new GamePlayerList();
		for (GamePlayer gp : this) {
			if (new Boolean(true).equals(gp.IsHurriedThisRound)) {
				list.add(gp);
			}
		}
		for (GamePlayer gp : list) {
			this.remove(gp);
		}
	}

}
