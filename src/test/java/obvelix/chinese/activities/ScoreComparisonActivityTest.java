/*
 * Tests the score comparison screen on a two-round game built with TwoPlayerGame, where the player
 * posting true is expected to show -6 with the fault stamp and the other +6 with the scoop stamp.
 * Both rounds are read through the shared _sc field and the shows helper, which waits for the
 * round to load before checking each hand's fragment. Next and previous buttons move between
 * rounds inside one screen. On the last round, next closes the screen, and a fresh overview then
 * routes to game over.
 */
package obvelix.chinese.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import obvelix.chinese.AppTestRunner;
import obvelix.chinese.R;
import obvelix.chinese.TestEnv;
import obvelix.chinese.TwoPlayerGame;
import obvelix.chinese.meta.Player;

@RunWith(AppTestRunner.class)
public class ScoreComparisonActivityTest {

    /**
     * Set before each call to shows, which reads this field rather than taking the screen as an
     * argument.
     */
    private ScoreComparisonActivity _sc;

    @Test
    public void roundsShowBothHandsWithPointsAndLeadToNextSetupAndGameOver() {
        TwoPlayerGame game = firstRoundFouledByTheHost();
        _sc = Robolectric.buildActivity(ScoreComparisonActivity.class,
                ScoreComparisonActivity.createIntent(RuntimeEnvironment.getApplication(), game.Id, 1)).setup().get();
        shows(1, game.Host, "-6", R.id.hs_fault, game.Guest, "+6", R.id.hs_scoop);

        // The share control is found by position, as the fourth child of the round text's parent,
        // so reordering that layout changes which view gets clicked.
        View share = ((ViewGroup) _sc.findViewById(R.id.sc_roundText).getParent()).getChildAt(3);
        share.performClick();
        // Sharing is expected to wrap an ACTION_SEND_MULTIPLE intent in a system chooser.
        Intent chooser = shadowOf(_sc).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND_MULTIPLE, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        _sc.findViewById(R.id.sc_nextRoundButton).performClick();
        Intent next = shadowOf(_sc).getNextStartedActivity();
        assertEquals(HandSetupActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("RoundNo", 0));
        // Opening setup for round 2 also finishes this screen, so it does not stay on the back
        // stack.
        assertTrue(_sc.isFinishing());

        // Round two reverses round one: the guest posts true and is expected to show the fault.
        game.post(game.Host, 2, false);
        game.post(game.Guest, 2, true);
        game.view(game.Host);
        _sc = Robolectric.buildActivity(ScoreComparisonActivity.class,
                ScoreComparisonActivity.createIntent(RuntimeEnvironment.getApplication(), game.Id, 2)).setup().get();
        shows(2, game.Host, "+6", R.id.hs_scoop, game.Guest, "-6", R.id.hs_fault);
        // Previous and next redraw the same activity instance, so shows waits on the round text
        // again rather than on a started activity.
        _sc.findViewById(R.id.sc_prevRoundButton).performClick();
        shows(1, game.Host, "-6", R.id.hs_fault, game.Guest, "+6", R.id.hs_scoop);
        _sc.findViewById(R.id.sc_nextRoundButton).performClick();
        shows(2, game.Host, "+6", R.id.hs_scoop, game.Guest, "-6", R.id.hs_fault);

        // Round 2 is the last of two rounds, so next finishes the screen instead of opening
        // another setup.
        _sc.findViewById(R.id.sc_nextRoundButton).performClick();
        assertTrue(_sc.isFinishing());
        GameOverviewActivity overview = Robolectric.buildActivity(GameOverviewActivity.class).setup().get();
        // The overview loads asynchronously, and peek leaves the intent in place for the read on
        // the next line.
        TestEnv.waitFor(() -> shadowOf(overview).peekNextStartedActivity() != null);
        assertEquals(GameOverActivity.class.getName(), shadowOf(overview).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void turnedWhileTheRoundStillLoadsItLoadsTheRound() {
        TwoPlayerGame game = firstRoundFouledByTheHost();
        ActivityController<ScoreComparisonActivity> screen = Robolectric.buildActivity(ScoreComparisonActivity.class,
                ScoreComparisonActivity.createIntent(RuntimeEnvironment.getApplication(), game.Id, 1)).setup();
        // Recreating right after setup may catch the first load unfinished; the new instance must
        // still load round 1 on its own and not finish.
        screen.recreate();
        _sc = screen.get();
        assertFalse(_sc.isFinishing());
        shows(1, game.Host, "-6", R.id.hs_fault, game.Guest, "+6", R.id.hs_scoop);
    }

    /** A two-round game whose first round is scored: the host fouled; the host is the one viewing. */
    private static TwoPlayerGame firstRoundFouledByTheHost() {
        TwoPlayerGame game = new TwoPlayerGame(2);
        game.post(game.Guest, 1, false);
        game.post(game.Host, 1, true);
        game.view(game.Host);
        return game;
    }

    /** Waits for the round, then checks each player's view: nick, round points and the stamp shown. */
    private void shows(int roundNo, Object... players) {
        // The text view can still be missing while the round loads, hence the null check before
        // reading it.
        TestEnv.waitFor(() -> _sc.findViewById(R.id.sc_roundText) != null
                && ((TextView) _sc.findViewById(R.id.sc_roundText)).getText().toString().equals("Round\n" + roundNo + " of 2"));
        // Runs main-looper tasks scheduled up to one second ahead, so delayed view work is done
        // before the hands are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Players come in triples of Player, points text and stamp view id; for example, i = 1
        // reads players[3], players[4] and players[5], and the fragment tagged "1" must show the
        // second player.
        for (int i = 0; i < 2; i++) {
            View hand = _sc.getSupportFragmentManager().findFragmentByTag("" + i).getView();
            assertEquals(((Player) players[3 * i]).Nick, ((TextView) hand.findViewById(R.id.hs_headerText)).getText().toString());
            assertEquals(players[3 * i + 1], ((TextView) hand.findViewById(R.id.hs_totalScore)).getText().toString());
            assertEquals(View.VISIBLE, hand.findViewById((Integer) players[3 * i + 2]).getVisibility());
            // Each hand's handBack must hold exactly five child views.
            assertEquals(5, ((ViewGroup) hand.findViewById(R.id.handBack)).getChildCount());
        }
    }
}
