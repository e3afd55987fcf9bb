/*
 * Builds display data for one row of the game list from a Game: status, round text, relative game
 * and round times, and one slot per seat with name, signed score and progress. The same class also
 * represents separator rows, which carry only a string resource id. Static helpers reuse the round
 * text logic to build summaries for places with little space.
 */
package obvelix.chinese.ui;

import com.syrano.lang.StringUtil;

import java.util.ArrayList;

import obvelix.chinese.debug.ScreenShotGenHelper;
import obvelix.chinese.engine.entities.GamePlayerList;
import obvelix.chinese.logic.Container;
import obvelix.chinese.meta.Game;
import obvelix.chinese.meta.GamePlayer;

public class GameInfoViewModel {

    public enum ActProgress {
        SlotFree,
        WaitingForOther,
        WaitingForYou,
        Done,
        DoneButWaiting,
    }

    public enum GameStatus {
        PreStart,
        Running,
        Finished,
    }

    public Long GameId;
    public GameStatus Status;

    public ArrayList<PlayerSlot> Players;
    public String GameTime;
    public String RoundText;
    public String RoundTime;

    /**
     * When set, players are ordered by score, so each slot's Index is its rank.
     */
    public boolean RankMode;

    /**
     * Package-private flag that the adapter reads to choose between a separator view and a game
     * view.
     */
    boolean IsCompletedGameSeparator;
    public int TextResourceId;

    /**
     * Gameview is rendered in a disabled view.
     */
    public boolean IsDisabled;

    public GameInfoViewModel() {
        Players = new ArrayList<>();
        IsCompletedGameSeparator = false;
        RankMode = false;
    }

    public static class PlayerSlot {
        public ActProgress Progress;
        public String Name;
        public String Score;

        // Ignores the order in the array list and gives the player an index in relation to the current ordering.
        public int Index;

        public void setScore(int score) {
            Score = StringUtil.getSignedString(score);
        }

        @Override
        public String toString() {
            return Name;
        }
    }

    public static GameInfoViewModel createFromGame(Game game) {
        return createFromGame(game, false);
    }

    public static GameInfoViewModel createFromGame(Game game, boolean rankMode) {
        GamePlayerList gpList = game.GamePlayers;

        GameInfoViewModel model = new GameInfoViewModel();

        model.GameId = game.Id;

        // Status starts at PreStart and is overwritten in order, so a finished game ends as
        // Finished even though it has also started.
        model.Status = GameStatus.PreStart;
        if (game.isStarted()) {
            model.Status = GameStatus.Running;
        }
        if (game.isFinished()) {
            model.Status = GameStatus.Finished;
        }

        // Finished games are always shown in rank mode, whatever the caller passes.
        model.RankMode = rankMode || model.Status == GameStatus.Finished;
        if (model.RankMode) {
            // Render the game info as specially rendered for ranking:
            gpList = gpList.orderByScore();
        }

        // Round text depends on Status, so this must run after the status is set above.
        model.createRoundText(game, true);
        model.RoundTime = StringUtil.getHumanReadableAgeShort(game.CurrentRoundStartTime);
        model.GameTime = StringUtil.getHumanReadableAgeShort(game.StartTime);

        boolean areAllPlayersDone = game.areAllPlayersDone();
        // Slots come from TargetPlayerCount, not from the number of players. For example, a
        // four-seat game with two players yields two player slots and two free slots.
        for (int i = 0; i < game.Parameters.TargetPlayerCount; i++) {
            PlayerSlot ps = new PlayerSlot();
            if (game.GamePlayers != null)
            {
                // The bound check uses the game's own list, while the player is taken from gpList,
                // which may be the score-ordered list.
                if (game.GamePlayers.size() > i) {
                    GamePlayer gp = gpList.get(i);
                    if (gp.Player != null) {
                        ps.Name = gp.Player.Nick;
                    }

                    ps.Name = ScreenShotGenHelper.anonymizeNickIfEnabled(ps.Name);

                    ps.setScore(gp.Score);
                    // 1-based position in the current ordering, so in rank mode it is the rank.
                    ps.Index = i + 1;

                    ps.Progress = getProgressFor(gp, game.CurrentRoundNo, areAllPlayersDone);

                } else {
                    ps.Name = "(available slot)";
                    ps.Progress = ActProgress.SlotFree;
                }

                model.Players.add(ps);
            }
        }
        return model;
    }

    public void createRoundText(Game game, boolean withLineBreak) {
        createRoundText(game.CurrentRoundNo, game.Parameters.FinishRoundNo, withLineBreak);
    }

    /**
     * Status picks the wording, and a fresh model with no Status set gets the round wording. With
     * current round 3 and finish round 10, the result is "Round", a line break, then "3 of 10";
     * without the break it is "Round 3 of 10". A finish round of 0 or less gives "Round 3".
     */
    public void createRoundText(int currentRound, int finishRound, boolean withLineBreak) {
        String s;
        if (Status == GameStatus.PreStart) {
            s = "Waiting\nfor players";
        } else if (Status == GameStatus.Finished) {
            s = "Ended";
        } else {
            char whiteSpace = withLineBreak ? '\n' : ' ';

            if (finishRound > 0) {
                s = String.format("Round%s%s of %s", whiteSpace, currentRound, finishRound);
            } else {
                s = String.format("Round %s", currentRound);
            }
        }

        RoundText = s;
    }

    /**
     * One-line summary: the round text without a line break, a dash, then each player's truncated
     * nick and signed score, joined by commas. Players whose Player is null are left out, and
     * because the model is fresh it always shows the round wording.
     */
    public static String getGameSummary(Game game) {
        GameInfoViewModel gv = new GameInfoViewModel();
        gv.createRoundText(game, false);
        String s = gv.RoundText + " - ";

        ArrayList<String> scores = new ArrayList<>();

        for (GamePlayer gp : game.GamePlayers) {
            if (gp.Player != null) {
                String choppedNick = StringUtil.Truncate(gp.Player.Nick, 7, ".");
                scores.add(choppedNick + ": " + StringUtil.getSignedString(gp.Score));
            }
        }
        String scoresSummary = StringUtil.join(scores, ", ");

        return s + scoresSummary;
    }

    /**
     * Used to render the game summary in the app bar where space is limited.
     */
    public static String getShortGameSummary(Game game) {
        return getShortGameSummary(game, false);
    }

    /**
     * Used to render the game summary in the app bar where space is limited.
     * @param withLineBreak Uses line breaks instead of space if two lines can be used.
     */
    public static String getShortGameSummary(Game game, boolean withLineBreak) {
        GameInfoViewModel gv = new GameInfoViewModel();
        gv.createRoundText(game, withLineBreak);
        return gv.RoundText;
    }

    /**
     * Checks run in priority order. An end time frees the slot, and a pending invite means waiting
     * for the other player. Round 0 counts as done. A finished round is Done, or DoneButWaiting
     * for the current user when everyone is done. Otherwise the slot waits either on the current
     * user or on another player.
     */
    static ActProgress getProgressFor(GamePlayer gp, int roundNo, boolean areAllPlayersDone) {

        boolean isYou = Container.UserData != null && gp.PlayerId.equals(Container.UserData.PlayerId);

        if (gp.EndTime != null)
            return ActProgress.SlotFree;

        // Comparing from a true Boolean also treats a null PendingInviteAccept as false.
        if (new Boolean(true).equals(gp.PendingInviteAccept))
            return ActProgress.WaitingForOther;

        if (roundNo == 0) {
            return ActProgress.Done;
        }
        if (gp.IsDoneWithRound) {
            return (isYou && areAllPlayersDone) ? ActProgress.DoneButWaiting : ActProgress.Done;
        }

        return isYou ? ActProgress.WaitingForYou : ActProgress.WaitingForOther;

    }

    /**
     * Separator rows keep a null GameId, so lookups by game id skip them.
     */
    public static GameInfoViewModel createSeparator(int textResourceId) {

        GameInfoViewModel model = new GameInfoViewModel();
        model.IsCompletedGameSeparator = true;
        model.TextResourceId = textResourceId;
        return model;
    }


    @Override
    public String toString() {
        return IsCompletedGameSeparator ?
                "(String-id " + TextResourceId + ")" :

                GameId + " " + StringUtil.join(Players, ",") + GameTime + " - " + RoundText + ", " + RoundTime;
    }
}
