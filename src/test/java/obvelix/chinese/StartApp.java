package obvelix.chinese;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The README's start: the game server stand-in runs, the saved dev settings point at it, and the
 * launcher activity starts; prints each screen reached and the texts it shows. Not part of the test run.
 */
@RunWith(AppTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // freshInstall saves settings pointing at the test server. freshProcess then clears the
        // statics, so the launcher loads the settings as on a cold start.
        Application app = TestEnv.freshInstall();
        TestEnv.freshProcess();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The walk ends when a screen starts no activity. Screens that keep starting each other
        // would loop forever.
        while (intent != null) {
            Activity screen = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            StringBuilder texts = new StringBuilder();
            collectTexts(screen.getWindow().getDecorView(), texts);
            System.out.println("Screen: " + screen.getClass().getSimpleName() + texts);
            // Null when the screen started nothing, which ends the loop.
            intent = shadowOf(screen).getNextStartedActivity();
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // Hidden views and their children are skipped, so only text a user could see is printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.append("\n  ").append(view.getClass().getSimpleName()).append(": ").append(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
    }
}
