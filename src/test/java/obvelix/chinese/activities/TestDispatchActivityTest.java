/*
 * Opens the debug dispatcher after a fresh install and taps its four buttons.
 * getNextStartedActivity consumes each started intent, so every click is checked against its own
 * screen. The score button's intent is then used to build a real comparison screen with two local
 * players.
 */
package obvelix.chinese.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import obvelix.chinese.AppTestRunner;
import obvelix.chinese.R;
import obvelix.chinese.TestEnv;

/** The debug build's test dispatcher opens hand setup, a local score comparison, new game and chat. */
@RunWith(AppTestRunner.class)
public class TestDispatchActivityTest {

    @Test
    public void theFourButtonsOpenTheirScreens() {
        TestEnv.freshInstall();
        ActivityController<TestDispatchActivity> controller = Robolectric.buildActivity(TestDispatchActivity.class).setup();
        TestDispatchActivity dispatcher = controller.get();
        dispatcher.findViewById(R.id.handSetupBtn).performClick();
        assertEquals(HandSetupActivity.class.getName(), shadowOf(dispatcher).getNextStartedActivity().getComponent().getClassName());
        dispatcher.findViewById(R.id.newGameButton).performClick();
        assertEquals(NewGameActivity.class.getName(), shadowOf(dispatcher).getNextStartedActivity().getComponent().getClassName());
        dispatcher.findViewById(R.id.test_chatBtn).performClick();
        Intent chat = shadowOf(dispatcher).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat button always targets the fixed game id 1442.
        assertEquals(1442L, chat.getLongExtra("GameId", 0));

        // The local comparison of the fixed hands, for two players side by side on one page.
        dispatcher.findViewById(R.id.scoreCompBtn).performClick();
        controller.pause(); // as Android pauses it before the next screen starts
        // The dispatcher's intent is replayed to create the comparison screen, since Robolectric
        // does not start it itself.
        ScoreComparisonActivity score = Robolectric.buildActivity(ScoreComparisonActivity.class,
                shadowOf(dispatcher).getNextStartedActivity()).setup().get();
        // Lets the fragments attach, so the views under tags "0" and "1" exist; they must read
        // Player0 and Player1.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 2; i++)
            assertEquals("Player" + i, ((TextView) score.getSupportFragmentManager().findFragmentByTag("" + i).getView()
                    .findViewById(R.id.hs_headerText)).getText().toString());
    }
}
