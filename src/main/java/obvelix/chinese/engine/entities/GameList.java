/*
 * Keeps a list of Game objects matched by their Id and offers lookups, replacement, filtered
 * copies and removals driven by player state and invitation replies. The filter methods and
 * subtract return new GameList instances and leave this list alone. replace, the remove methods
 * and updateWithInvitationReply change this list or the games in it. Sorting is done by the three
 * comparer classes in this package.
 */
package obvelix.chinese.engine.entities;

import java.util.ArrayList;
import java.util.Collections;

import obvelix.chinese.gcmmessages.InvitationResponse;
import obvelix.chinese.meta.Game;
import obvelix.chinese.meta.GamePlayer;

public class GameList extends ArrayList<Game> {

	private static final long serialVersionUID = 1L;

	public GameList() {
		super();
	}

	public GameList(ArrayList<Game> games) {
		super();
		this.addAll(games);
	}

	private GameList completedGames;

	public Game getGame(long id) {
		for (Game g : this) {
			if (g.Id.longValue() == id) {
				return g;
			}
		}
		return null;
	}

	/**
	 * Matches by Id with equals; a game whose Id is not present is inserted at index 0 rather than
	 * appended, so it comes first.
	 */
	public void replace(Game game) {
		int replaceIx = -1;
		for (int i = 0; i < this.size(); i++) {
			if (this.get(i).Id.equals(game.Id)) {
				replaceIx = i;
				break;
			}
		}
		if (replaceIx == -1) {
			this.add(0, game);
		} else {
			this.set(replaceIx, game);
		}
	}

	public GameList getCompletedGames() {
		GameList retval = new GameList();
		for (Game g : this) {
			if (g.isFinished()) {
				retval.add(g);
			}
		}
		return retval;
	}

	public GameList getRunningGames() {
		GameList retval = new GameList();
		for (Game g : this) {
			if (!g.isFinished()) {
				retval.add(g);
			}
		}
		return retval;
	}

	public GameList getRunningGamesFor(Long playerId) {
		GameList retval = new GameList();
		for (Game g : this) {
			if (g.isFinished()) {
				continue;
			}
			GamePlayer thisGp = g.GamePlayers.getForPlayer(playerId);
			// Keeps a running game if the player has no entry in it, or has one whose EndTime is
			// still null, so games the player has left are dropped.
			if (thisGp == null || thisGp.EndTime == null) {
				retval.add(g);
			}
		}
		return retval;
	}

	public void removeMatching(GamePlayerList gps) {
		for (GamePlayer gp : gps) {
			Game g = this.getGame(gp.GameId);
			if (g != null) {
				this.remove(g);
			}
		}
	}

	public void removeInvitations(Long playerId) {
		GameList toRemove = new GameList();
		for (Game g : this) {
			GamePlayer thisGp = g.GamePlayers.getForPlayer(playerId);
			if (thisGp != null && new Boolean(true).equals(thisGp.PendingInviteAccept)) {
				toRemove.add(g);
			}
		}
		this.removeAll(toRemove);
	}

	/**
	 * A null GameId is an argument error, but an unknown game or invitee is ignored. A declined
	 * reply removes the invitee only while their invite is still pending.
	 */
	public void updateWithInvitationReply(InvitationResponse resp) {
		if (resp.GameId == null) {
			throw new IllegalArgumentException("GameId must be set");
		}
		Game game = this.getGame(resp.GameId);
		if (game == null) {
			return;
		}
		GamePlayer gp = game.GamePlayers.getForPlayer(resp.InviteeId);
		if (gp != null) {
			if (resp.Accepted) {
				game.acceptInvitationFor(resp.InviteeId);
			} else {
				if (Boolean.TRUE.equals(gp.PendingInviteAccept)) {
					game.GamePlayers.remove(gp);
				}
			}
		}
	}

	public void sortByStartTime() {
		Collections.sort(this, new GameListStartTimeComparer());
	}

	public void sortByCreateTime() {
		Collections.sort(this, new GameListCreateTimeComparer());
	}

	public void sortByEndTimeDesc() {
		Collections.sort(this, new GameListEndTimeComparer());
	}

	/**
	 * Matches are collected first and removed in a second pass, so the list is not changed while
	 * it is being iterated.
	 */
	public void removeNonStartedEnded() {
		GameList toRemove = new GameList();
		for (Game game : this) {
			if (game.isFinished() && !game.isStarted()) {
				toRemove.add(game);
			}
		}
		for (Game game : toRemove) {
			this.remove(game);
		}
	}

	public GameList subtract(GameList list) {
		GameList result = new GameList();
		for (Game this_g : this) {
			if (!list.contains(this_g)) {
				result.add(this_g);
			}
		}
		return result;
	}
}
