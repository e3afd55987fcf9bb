/*
 * Robolectric tests of the actions offered when a game row on the overview is long-pressed:
 * starting a game with or without a pending invitee, inviting by nick, showing the score history,
 * opening chat and quitting. Each test signs players up on a fresh install and sets up the game
 * through Sync and Container.Backend, with the host's nick as the join code. choose then opens the
 * overview as the signed-in player, refreshes it, long-presses the first game row and clicks the
 * item whose id matches. Results are checked on screen and by reading the game back from the
 * backend.
 */
package obvelix.chinese.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import obvelix.chinese.AppTestRunner;
import obvelix.chinese.R;
import obvelix.chinese.TestEnv;
import obvelix.chinese.engine.entities.GameList;
import obvelix.chinese.logic.Container;
import obvelix.chinese.meta.Game;
import obvelix.chinese.meta.Player;
import obvelix.chinese.ui.GameInfoAdapter;

/** The overview's game context menu (ui/GameOverviewContextMenu), opened by long-pressing a game row. */
@RunWith(AppTestRunner.class)
public class GameOverviewContextMenuTest {

    @Before
    public void setUp() {
        // Each test starts with no players, games or saved sign-in.
        TestEnv.freshInstall();
    }

    @Test
    public void startGameWarnsOfPendingInviteeThenStarts() {
        // The invitee signs up before the host, so the host is signed in when the game is hosted
        // and the invitation sent.
        Player invitee = TestEnv.signUp("invitee");
        Player host = TestEnv.signUp("host");
        Game game = Sync.host(host.Nick);
        Sync.invite(game, invitee.Nick);
        TestEnv.signUp("friend");
        // Container.UserData.PlayerId is friend's here, because friend was the last to sign up.
        // Friend joins by the host's nick, the join code.
        TestEnv.call(cb -> Container.Backend.joinHostedGame(Container.UserData.PlayerId, host.Nick, cb));
        TestEnv.become(host);

        GameOverviewActivity overview = choose(R.string.gamecontext_start);
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        // The warning names the invitee who has not yet accepted, formatted into
        // startgame_warning.
        assertEquals(overview.getString(R.string.startgame_warning, invitee.Nick), shadowOf(warning).getMessage().toString());
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming starts the game. The test waits until the overview marks the game's row model
        // as disabled before asking the backend.
        TestEnv.waitFor(() -> ((GameInfoAdapter) overview.getListAdapter()).getModelList().getModel(game.Id).IsDisabled);

        Game started = TestEnv.call(cb -> Container.Backend.getGame(game.Id, cb));
        assertTrue(started.isStarted());
        // A started game is on its first round.
        assertEquals(1, started.CurrentRoundNo);
    }

    @Test
    public void startGameWithNoInvitationPendingStartsWithoutAsking() {
        Player host = TestEnv.signUp("host");
        Game game = Sync.host(host.Nick);
        TestEnv.signUp("friend");
        TestEnv.call(cb -> Container.Backend.joinHostedGame(Container.UserData.PlayerId, host.Nick, cb));
        TestEnv.become(host);

        GameOverviewActivity overview = choose(R.string.gamecontext_start);
        // With no invitee pending, the latest dialog is straight away the progress dialog rather
        // than a question.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog); // no question, just "Communicating..."
        TestEnv.waitFor(() -> ((GameInfoAdapter) overview.getListAdapter()).getModelList().getModel(game.Id).IsDisabled);
        assertTrue(TestEnv.<Game>call(cb -> Container.Backend.getGame(game.Id, cb)).isStarted());
    }

    @Test
    public void invitePlayerByNickAfterAnUnknownNick() {
        Player invitee = TestEnv.signUp("invitee");
        Player host = TestEnv.signUp("host");
        Game game = Sync.host(host.Nick);
        // The invite item starts InvitePlayerActivity for a result. Its intent is used to build
        // that screen here.
        Intent intent = shadowOf(choose(R.string.gamecontext_invite_player)).getNextStartedActivityForResult().intent;
        InvitePlayerActivity screen = Robolectric.buildActivity(InvitePlayerActivity.class, intent).setup().get();
        EditText nick = (EditText) screen.findViewById(R.id.inv_nick);

        // A nick no player signed up with, built from the host's nick so it is distinct in each
        // run.
        nick.setText("nobody" + host.Nick);
        screen.findViewById(R.id.inv_inviteButton).performClick();
        // Waits until the progress dialog has been replaced by the error that names the unknown
        // nick.
        TestEnv.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("nobody" + host.Nick));

        nick.setText(invitee.Nick);
        screen.findViewById(R.id.inv_inviteButton).performClick();
        TestEnv.waitFor(screen::isFinishing);
        Game stored = TestEnv.call(cb -> Container.Backend.getGame(game.Id, cb));
        // After a successful invite the game holds a seat for the invitee that is still waiting
        // for acceptance.
        assertTrue(stored.GamePlayers.getForPlayer(invitee.Id).PendingInviteAccept);
    }

    @Test
    public void showLastResultLoadsTheHistoryAndAPickedRoundOpensItsComparison() {
        Player host = TestEnv.signUp("host");
        Game game = Sync.host(host.Nick);
        Player friend = TestEnv.signUp("friend");
        TestEnv.call(cb -> Container.Backend.joinHostedGame(friend.Id, host.Nick, cb));
        TestEnv.become(host);
        TestEnv.call(cb -> Container.Backend.startGame(game.Id, cb));
        // Both players commit round 1, so there is a result to show. The test ends signed in as
        // the host.
        playRound(game.Id, host, friend);

        Intent intent = shadowOf(choose(R.string.gamecontext_showresult)).getNextStartedActivity();
        ScoreHistoryActivity history = Robolectric.buildActivity(ScoreHistoryActivity.class, intent).setup().get();
        WebView page = (WebView) ((ViewGroup) history.findViewById(android.R.id.content)).getChildAt(0);
        // Half a second of real time passes so that a script loaded too early would show in the
        // check below.
        long later = System.currentTimeMillis() + 500;
        TestEnv.waitFor(() -> System.currentTimeMillis() > later);
        assertEquals("file:///android_asset/html/gamescores.html", shadowOf(page).getLastLoadedUrl()); // no script before the page is in
        // Calls the page client's onPageFinished by hand to mark the page as loaded. Only then is
        // the players script expected.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        TestEnv.waitFor(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:setPlayersRaw"));

        ((ScoreHistoryActivity.CsJavascriptInterface) shadowOf(page).getJavascriptInterface("Android")).roundSelected(1);
        // roundSelected(1) on the "Android" bridge opens the comparison for that round, with
        // GameId and RoundNo as extras.
        Intent comparison = shadowOf(history).getNextStartedActivity();
        assertEquals(ScoreComparisonActivity.class.getName(), comparison.getComponent().getClassName());
        assertEquals(game.Id.longValue(), comparison.getLongExtra("GameId", 0));
        assertEquals(1, comparison.getIntExtra("RoundNo", 0));
    }

    @Test
    public void chatOpensTheGamesChat() {
        Game game = Sync.host(TestEnv.signUp("host").Nick);
        Intent chat = shadowOf(choose(R.string.gamecontext_chat)).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The game id travels as a serializable extra, compared here as a Long.
        assertEquals(game.Id, chat.getSerializableExtra("GameId"));
    }

    @Test
    public void quitGameThatAnotherPlayerStaysInAfterYesMovesItToTheFinishedGames() {
        Player host = TestEnv.signUp("host");
        Sync.host(host.Nick);
        TestEnv.signUp("friend");
        TestEnv.call(cb -> Container.Backend.joinHostedGame(Container.UserData.PlayerId, host.Nick, cb));
        // Friend stays in the game, so quitting as host leaves it with another player.
        TestEnv.become(host);
        GameOverviewActivity overview = choose(R.string.gamecontext_quit);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(overview.getString(R.string.quit_game_question), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // No refresh: the answer's seat with its EndTime takes the game out of the active ones.
        TestEnv.waitFor(() -> ((GameInfoAdapter) overview.getListAdapter()).getModelList().get(0).TextResourceId == R.string.go_finished_games);
        // After quitting, the host's games on the backend are empty.
        assertTrue(TestEnv.<GameList>call(cb -> Container.Backend.getMyGames(host.Id, cb)).isEmpty());
    }

    @Test
    public void quitGameThatNoOneElseIsInAfterYesDropsIt() {
        Player host = TestEnv.signUp("host");
        Sync.host(host.Nick);
        // The host is the only player, so the quit leaves the game with nobody in it.
        GameOverviewActivity overview = choose(R.string.gamecontext_quit);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // No refresh: the answer with no players left removes the game from local state.
        TestEnv.waitFor(() -> overview.findViewById(R.id.go_noGames).getVisibility() == View.VISIBLE);
        assertTrue(TestEnv.<GameList>call(cb -> Container.Backend.getMyGames(host.Id, cb)).isEmpty());
    }

    /** Opens the signed-in player's overview, refreshes it, long-presses the game's row and picks the menu item. */
    private static GameOverviewActivity choose(int item) {
        GameOverviewActivity overview = Robolectric.buildActivity(GameOverviewActivity.class).setup().get();
        // Refreshes explicitly so the list is loaded from the backend whatever the saved game
        // state holds.
        shadowOf(overview).clickMenuItem(R.id.menu_refresh);
        ListView list = (ListView) overview.findViewById(android.R.id.list);
        // Child 0 is the first separator, so at least two children means the first game row is
        // laid out.
        TestEnv.waitFor(() -> list.getChildCount() > 1);
        list.getChildAt(1).performLongClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter items = menu.getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            // The menu's list entries are MenuItem objects, matched by id rather than by title.
            if (((MenuItem) items.getItem(i)).getItemId() == item) {
                shadowOf(menu).clickOnItem(i);
                return overview;
            }
        }
        // Fails the test when the picked action is not offered for that game.
        throw new AssertionError("no menu item " + overview.getString(item));
    }

    /** Each player commits the 13 cards dealt to them for the open round (Back, Middle, Front in dealt order). */
    private static void playRound(Long gameId, Player... players) {
        // Commits are made as each player in turn, always for round 1.
        for (Player player : players) TestEnv.commitAsDealt(gameId, 1, player);
        // Ends signed in as the first player, the host in these tests, so the next overview is the
        // host's.
        TestEnv.become(players[0]);
    }
}
