/*
 * Client-side cache of the user's games, kept in a SharedPrefsSavable subclass, with per-game
 * metadata in GameMeta. update(GameList) merges a server list game by game, drops cached games the
 * server no longer lists, and marks the state loaded. update(Game) decides for each game whether
 * the incoming copy replaces the cached one, using the round the client believes it is in and the
 * games' timestamps. nextRoundForGame advances that round, and cleanup prunes metadata for games
 * no longer held. Several methods read Container.UserData.PlayerId, so user data must be set
 * first.
 */
package obvelix.chinese.business.entities;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import obvelix.chinese.engine.entities.GameList;
import obvelix.chinese.errorhandling.ChineseException;
import obvelix.chinese.logging.Mylog;
import obvelix.chinese.logic.Container;
import obvelix.chinese.meta.Game;
import obvelix.chinese.meta.GamePlayer;

public class ClientGameState extends SharedPrefsSavable {
    public GameList Games = new GameList();
    public Date TimeStamp = new Date();
    public Long GameJustEnded;
    public boolean DoRefreshNextTime;
    public boolean IsLoaded;
    public HashMap<Long, GameClientMeta> GameMeta = new HashMap<Long, GameClientMeta>();

    /**
     * There are no null checks here: the game must be cached and must contain the user's
     * GamePlayer.
     */
    public void playerCompletededRound(Long gameId) {
        Game game = Games.getGame(gameId);
        GamePlayer gp = game.GamePlayers.getForPlayer(Container.UserData.PlayerId);
        gp.IsDoneWithRound = true;
    }

    public void cleanup() {
        deleteGameKeyedElementsNotInGames(GameMeta);
    }

    public void deleteGameKeyedElementsNotInGames(HashMap<Long, ?> map) {
        // Ids are collected first and removed afterwards, because removing from the map while
        // iterating its keySet would throw ConcurrentModificationException.
        ArrayList<Long> toDelete = new ArrayList<Long>();
        for (Long id : map.keySet()) {
            Game game = Games.getGame(id);
            if (game == null) toDelete.add(id);
        }
        for (Long id : toDelete) {
            map.remove(id);
        }
    }

    public GameClientMeta getGameMeta(Long gameId) {
        Game game = this.Games.getGame(gameId);
        if (game == null) {
            throw new IllegalArgumentException("No Game state for game " + gameId);
        }
        return getGameMeta(game);
    }

    /**
     * Meta is created lazily, seeded with the game's current round the first time a game is seen.
     * Later calls return that same stored object.
     */
    public GameClientMeta getGameMeta(Game game) {
        GameClientMeta meta = GameMeta.get(game.Id);
        if (meta == null) {
            meta = new GameClientMeta(game);
            GameMeta.put(game.Id, meta);
        }
        return meta;
    }

    public boolean update(GameList games) {
        boolean anyReplaced = false;
        for (Game game : games) {
            boolean updated = update(game);
            anyReplaced |= updated;
        }
        // Runs after the merge, so cached games missing from the server list are dropped even
        // though the loop never visited them.
        removeGamesNotIn(games);
        Container.GameState.IsLoaded = true;
        return anyReplaced;
    }

    /**
     * Performs a number of checks, and update game state if necessary.
     *
     * @param newGameState
     * @return True if any update was made, false if none.
     */
    public boolean update(Game newGameState) {
        boolean replaced = false;
        if (Container.isUserDataNullThenLog("ClientGameState.update()")) return replaced;
        GameClientMeta meta = getGameMeta(newGameState);
        // The self GamePlayer may be null. Only a PendingInviteAccept equal to true blocks the
        // update below; a null flag counts as not pending.
        GamePlayer gameplayerSelf = newGameState.GamePlayers.getForPlayer(Container.UserData.PlayerId);
        // IF player's invite to game is pending, do NOT apply updates to the game in any way
        if (gameplayerSelf != null && (new Boolean(true)).equals(gameplayerSelf.PendingInviteAccept)) {
            return replaced;
        }
        Game existingGame = this.Games.getGame(newGameState.Id);
        // Example: with MyCurrentRound 3, a server game in round 3 or lower counts as the same
        // round and round 4 does not. A MyCurrentRound of 0 treats every round as the same.
        boolean isSameRound = meta.isSameRoundAsClient(newGameState);
        if (isSameRound) {
            // Within the same round, the incoming copy wins only if nothing is cached or the
            // cached game hasOlderTimeStampThan it. Otherwise the incoming copy is ignored.
            if (existingGame == null
                    || existingGame.hasOlderTimeStampThan(newGameState)) {
                this.Games.replace(newGameState);
                meta.MyCurrentRound = newGameState.CurrentRoundNo;
                replaced = true;
            }
        } else {
            // When the server is past the client's round, the cached game is kept and all its
            // players are marked done. The result of setAllPlayersDone is ORed into replaced.
            if (existingGame != null) {
                boolean playersDoneSet = existingGame.setAllPlayersDone();
                replaced |= playersDoneSet;
            }
        }
        Mylog.d("ClientGameState - Game updated ? " + replaced + " - " + newGameState);
        return replaced;
    }

    /**
     * Replaces the given game regardless of timestamp or round
     */
    public void updateForced(Game game) {
        Games.replace(game);
    }

    /**
     * Removal is deferred for the same reason as in deleteGameKeyedElementsNotInGames: the list
     * must not change while it is being iterated.
     */
    private void removeGamesNotIn(GameList updatedGames) {
        ArrayList<Game> toRemove = new ArrayList<>();
        for (Game game : this.Games) {
            Game updatedGame = updatedGames.getGame(game.Id);
            if (updatedGame == null) {
                toRemove.add(game);
            }
        }
        for (Game delGame : toRemove) {
            this.Games.remove(delGame);
        }
    }

    public void nextRoundForGame(Long gameId, int roundNo) {
        GameClientMeta gameMeta = getGameMeta(gameId);
        if (gameMeta != null) {
            int curRoundPre = gameMeta.MyCurrentRound;
            // Example: roundNo 3 with MyCurrentRound 3 sets it to 4. roundNo 2 leaves it at 3, so
            // a stale or repeated call never moves the round back.
            gameMeta.incMyCurrentRound(roundNo);
            String logMsg = "Update game meta for game " + gameId;
            logMsg += " - attempted to set currentround " + (roundNo + 1);
            logMsg += ". Was " + curRoundPre + ", Is:" + gameMeta.MyCurrentRound;
            Mylog.i(logMsg);
        }
    }

    /**
     * True if the user's player has finished round for the given game. False otherwise.
     */
    public boolean isPlayerDoneWithCurrentRoundFor(Long gameId) {
        // Reads Container.GameState rather than this instance's Games. It throws ChineseException,
        // instead of returning false, when the game or the user's GamePlayer is missing.
        Game game = Container.GameState.Games.getGame(gameId);
        if (game == null) {
            throw new ChineseException("Game state not found for game " + gameId);
        }
        GamePlayer gpSelf = game.GamePlayers.getForPlayer(Container.UserData.PlayerId);
        if (gpSelf == null) {
            throw new ChineseException("GamePlayer self (" + Container.UserData.PlayerId + ") not found in Game " + gameId);
        }
        return gpSelf.IsDoneWithRound;
    }
}
