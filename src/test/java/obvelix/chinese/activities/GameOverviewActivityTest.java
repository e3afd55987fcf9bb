/*
 * Robolectric tests of the game overview screen. They cover listing the signed-in player's active
 * and finished games under separators, refreshing from the backend and opening a pending
 * invitation, logging out, and opening a different screen for each kind of game row. Each test
 * builds its games through Container.Backend with the game helper, which switches the acting
 * player with TestEnv.become and ends signed in as me. The overview is built only after that.
 * Tests then wait for DoRefreshNextTime to clear before reading the list.
 */
package obvelix.chinese.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import obvelix.chinese.AppTestRunner;
import obvelix.chinese.R;
import obvelix.chinese.TestEnv;
import obvelix.chinese.business.entities.SharedPrefsSavable;
import obvelix.chinese.business.entities.UserData;
import obvelix.chinese.comm.builders.GameBuilder;
import obvelix.chinese.gcmmessages.Invitation;
import obvelix.chinese.logic.Container;
import obvelix.chinese.meta.Game;
import obvelix.chinese.meta.Player;
import obvelix.chinese.meta.transport.InvitationPost;
import obvelix.chinese.meta.transport.InvitationPostResponse;
import obvelix.chinese.ui.GameInfoViewModel;
import obvelix.chinese.views.GameInfoSeparator;
import obvelix.chinese.views.GameInfoViewBase;

@RunWith(AppTestRunner.class)
public class GameOverviewActivityTest {

    private Application app;
    /**
     * opp signs up first and me last, so me is the signed-in player when a test body starts.
     */
    private Player me, opp;

    @Before
    public void setUp() {
        app = TestEnv.freshInstall();
        opp = TestEnv.signUp("Opp");
        me = TestEnv.signUp("Me");
        Container.GameState.DoRefreshNextTime = true; // as LoginActivity leaves it: set on create, saved on pause
        // Persists the flag before any overview is built, so the screen's first start is marked as
        // needing a backend load.
        Container.GameState.save(app);
    }

    /**
     * A game made through the app's Backend as its players would: host creates it (a unique join code), guest joins
     * by the code, host starts it, the committing players post their round 1 hands. Signs me in again; returns its id.
     */
    private Long game(Player host, Player guest, boolean start, int finishRoundNo, Player... committing) {
        TestEnv.become(host);
        // The nanoTime suffix gives every game in a test its own join code, which the guest then
        // joins by.
        Game game = new GameBuilder().createStandardChineseGame("code" + System.nanoTime());
        // listsActiveAndFinishedGamesOfTheSignedInPlayer passes 1 and has both players commit
        // round 1, so that game lands under the finished heading. Games passed 0 stay among the
        // active ones in these tests.
        game.Parameters.FinishRoundNo = finishRoundNo;
        // The id is read from the Game the backend returns, not from the local object.
        Long id = TestEnv.<Game>call(cb -> Container.Backend.createGame(game, cb)).Id;
        if (guest != null) {
            TestEnv.become(guest);
            // The guest joins as itself, by the code just created, so the game holds both players
            // before any start.
            TestEnv.call(cb -> Container.Backend.joinHostedGame(guest.Id, game.JoinCode, cb));
        }
        if (start) {
            TestEnv.become(host);
            TestEnv.call(cb -> Container.Backend.startGame(id, cb));
        }
        for (Player p : committing) TestEnv.commitAsDealt(id, 1, p);
        // Whoever acted last, the overview built afterwards shows me's games.
        TestEnv.become(me);
        return id;
    }

    @Test
    public void listsActiveAndFinishedGamesOfTheSignedInPlayer() {
        // An unstarted game hosted by me with no guest: expected under the active heading.
        Long active = game(me, null, false, 0);
        // opp hosts, me joins, the game starts with a one-round limit and both commit round 1:
        // expected under the finished heading.
        Long finished = game(opp, me, true, 1, me, opp);
        GameOverviewActivity overview = Robolectric.buildActivity(GameOverviewActivity.class).setup().get();
        TestEnv.waitFor(() -> !Container.GameState.DoRefreshNextTime);

        ListView list = (ListView) overview.findViewById(android.R.id.list);
        List<String> rows = new ArrayList<>();
        // Each row is rendered through the adapter with no recycled view, so rows off screen count
        // too. Separators give their heading text and game rows give "game <id>".
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(row instanceof GameInfoSeparator ? ((TextView) row.findViewById(R.id.separ_text)).getText().toString()
                    : "game " + ((GameInfoViewBase) row).getGame().Id);
        }
        assertEquals(Arrays.asList(app.getString(R.string.go_active_games), "game " + active,
                app.getString(R.string.go_finished_games), "game " + finished), rows);
        // With games listed, the empty-list notice is hidden.
        assertEquals(View.GONE, overview.findViewById(R.id.go_noGames).getVisibility());
        assertEquals(me.Nick, ((TextView) overview.findViewById(R.id.go_loggedInAs)).getText().toString());
    }

    @Test
    public void refreshReloadsGamesAndOpensPendingInvitations() {
        GameOverviewActivity overview = Robolectric.buildActivity(GameOverviewActivity.class).setup().get();
        TestEnv.waitFor(() -> !Container.GameState.DoRefreshNextTime);
        View noGames = overview.findViewById(R.id.go_noGames);
        // Nothing exists yet, so the empty notice shows before the refresh.
        assertEquals(View.VISIBLE, noGames.getVisibility());

        // A game me has joined, so the refresh has something to list.
        Long joined = game(opp, me, false, 0);
        InvitationPost post = new InvitationPost();
        // A second game of opp's with no guest, used only as the invitation's target.
        post.GameId = game(opp, null, false, 0);
        post.SenderId = opp.Id;
        post.SenderNick = opp.Nick;
        post.RecepientNick = me.Nick;
        // The invitation is posted as opp, its sender.
        TestEnv.become(opp);
        TestEnv.<InvitationPostResponse>call(cb -> Container.Backend.postInvitation(post, cb));
        TestEnv.become(me);

        shadowOf(overview).clickMenuItem(R.id.menu_refresh);
        // Waits for both effects of one refresh: the list filled and an activity started for the
        // invitation.
        TestEnv.waitFor(() -> noGames.getVisibility() == View.GONE && shadowOf(overview).peekNextStartedActivity() != null);
        // Checks the game me joined against the first entry in local game state after the refresh.
        assertEquals(joined, Container.GameState.Games.get(0).Id);
        Intent reply = shadowOf(overview).getNextStartedActivity();
        assertEquals(InvitationReplyActivity.class.getName(), reply.getComponent().getClassName());
        // The started screen carries the Invitation as a serializable extra, and its game is the
        // one invited to.
        assertEquals(post.GameId, ((Invitation) reply.getSerializableExtra(InvitationReplyActivity.InvitationKey)).Game.Id);
    }

    @Test
    public void logOutClearsPlayerAndOpensLogin() {
        GameOverviewActivity overview = Robolectric.buildActivity(GameOverviewActivity.class).setup().get();
        TestEnv.waitFor(() -> !Container.GameState.DoRefreshNextTime);
        shadowOf(overview).clickMenuItem(R.id.menu_logout);

        assertEquals(LoginActivity.class.getName(), shadowOf(overview).getNextStartedActivity().getComponent().getClassName());
        assertTrue(overview.isFinishing());
        // Reads UserData back from shared preferences, so the check covers the saved copy and not
        // just memory.
        UserData saved = SharedPrefsSavable.load(UserData.class, app);
        assertNull(saved.PlayerId);
        assertNull(saved.PlayerAccessToken);
    }

    @Test
    public void gameRowOpensHandSetupScoresOrTheGameMenu() {
        // Three cases in order: started with nobody committed (hand setup), started with me's
        // round 1 committed (score comparison), and unstarted and hosted by me (no new screen, a
        // menu instead).
        Long[] games = {game(opp, me, true, 0), game(opp, me, true, 0, me), game(me, null, false, 0)};
        GameOverviewActivity overview = Robolectric.buildActivity(GameOverviewActivity.class).setup().get();
        TestEnv.waitFor(() -> !Container.GameState.DoRefreshNextTime);
        ListView list = (ListView) overview.findViewById(android.R.id.list);
        List<String> opened = new ArrayList<>();
        for (Long id : games) {
            int pos = 0;
            while (!id.equals(((GameInfoViewModel) list.getAdapter().getItem(pos)).GameId)) pos++;
            list.setSelection(pos);
            // Idling lets the list lay out after scrolling, so the row exists as a child view.
            shadowOf(Looper.getMainLooper()).idle();
            // ListView holds child views only for visible rows, so the child index is the position
            // minus the first visible one. For example, position 4 with position 2 first visible
            // is child 2.
            list.performItemClick(list.getChildAt(pos - list.getFirstVisiblePosition()), pos, pos);
            Intent next = shadowOf(overview).getNextStartedActivity();
            // null records that the click started no activity.
            opened.add(next == null ? null : next.getComponent().getClassName());
        }
        assertEquals(Arrays.asList(HandSetupActivity.class.getName(), ScoreComparisonActivity.class.getName(), null), opened);
        // After the third click the latest dialog is the game options menu, and its first item is
        // the invite entry.
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Game options", shadowOf(menu).getTitle().toString());
        assertEquals(app.getString(R.string.gamecontext_invite_player), menu.getListView().getAdapter().getItem(0).toString());
    }
}
