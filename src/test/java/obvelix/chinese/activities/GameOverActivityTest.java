/*
 * Robolectric test that plays a two-round, two-player game on the test server, with the guest
 * posting a fair hand and the host a fouled one in each round. It opens the host's hand setup
 * screen, taps its score button with synthetic touches, and checks the score summary rows. After
 * round two it fetches the finished game and checks the game over screen. The rows helper asserts
 * the rank, nick and score of both player rows.
 */
package obvelix.chinese.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import obvelix.chinese.AppTestRunner;
import obvelix.chinese.R;
import obvelix.chinese.TestEnv;
import obvelix.chinese.TwoPlayerGame;
import obvelix.chinese.logic.Container;
import obvelix.chinese.meta.Game;
import obvelix.chinese.meta.Player;
import obvelix.chinese.ui.HandSetupLayout;

@RunWith(AppTestRunner.class)
public class GameOverActivityTest {

    @Test
    public void scoreSummaryAndGameOverShowPlayersRanksAndScores() {
        // A finish round of 2 makes the game end after the second round of posts.
        TwoPlayerGame game = new TwoPlayerGame(2);
        game.post(game.Guest, 1, false);
        // The guest posts first, so the host's post completes round 1; the rows below expect +6
        // for the guest and -6 for the host after this round.
        game.post(game.Host, 1, true);
        HandSetupActivity setup = Robolectric.buildActivity(HandSetupActivity.class,
                Container.ActivityManager.createIntentForGame(RuntimeEnvironment.getApplication(), game.view(game.Host))).setup().get();
        // Waits until the latest dialog shown by the setup screen has closed before touching the
        // view.
        TestEnv.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        HandSetupLayout layout = new HandSetupLayout();
        layout.init();
        float half = 64 * layout.HeaderButtonScaleFactor;
        View view = ((ViewGroup) setup.findViewById(android.R.id.content)).getChildAt(0);
        // A DOWN and then an UP at the same point, half a button size past the score button's
        // stored position, forms the tap that the custom view handles as a press of that button.
        for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
            long t = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, layout.BtnScore.x + half, layout.BtnScore.y + half, 0));
        }
        // The tap starts ScoreSummaryActivity; its intent is taken from the setup activity and
        // launched so that its rows can be checked.
        rows(Robolectric.buildActivity(ScoreSummaryActivity.class, shadowOf(setup).getNextStartedActivity()).setup().get(),
                game.Guest, "+6", game.Host, "-6");

        game.post(game.Guest, 2, false);
        game.post(game.Host, 2, true);
        // The game is fetched again after round 2, so the activity gets the finished state from
        // the server rather than the copy loaded for the host's view.
        Game over = TestEnv.call(cb -> Container.Backend.getGame(game.Id, cb));
        GameOverActivity gameOver = Robolectric.buildActivity(GameOverActivity.class,
                GameOverActivity.createIntent(RuntimeEnvironment.getApplication(), over)).setup().get();
        assertEquals("Game over", ((TextView) gameOver.findViewById(R.id.gamo_header)).getText().toString());
        assertEquals("2 rounds completed against " + game.Guest.Nick, ((TextView) gameOver.findViewById(R.id.gamo_ingress)).getText().toString());
        // Both rounds had the same outcome, so the scores are the sums, +12 and -12.
        rows(gameOver, game.Guest, "+12", game.Host, "-12");
    }

    /** The game's player rows, best first: rank, nick and score. */
    private static void rows(Activity activity, Object... players) {
        // There must be exactly two rows, one per player. The varargs alternate a Player and its
        // expected score text, so row i uses players[2i] and players[2i+1].
        ViewGroup rows = activity.findViewById(R.id.gi_mid);
        assertEquals(2, rows.getChildCount());
        for (int i = 0; i < 2; i++) {
            View row = rows.getChildAt(i);
            // Ranks are 1-based with a trailing dot, for example "1." for the first row.
            assertEquals((i + 1) + ".", ((TextView) row.findViewById(R.id.gp_rank)).getText().toString());
            assertEquals(((Player) players[2 * i]).Nick, ((TextView) row.findViewById(R.id.gp_nick)).getText().toString());
            assertEquals(players[2 * i + 1], ((TextView) row.findViewById(R.id.gp_score)).getText().toString());
        }
    }
}
