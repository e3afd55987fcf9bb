/*
 * Launches StartActivity through the package's launch intent and checks where it routes from a
 * fresh process: to login when no player is saved, or to the game overview when a saved UserData
 * carries an access token.
 */
package obvelix.chinese.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import obvelix.chinese.AppTestRunner;
import obvelix.chinese.TestEnv;
import obvelix.chinese.business.entities.UserData;
import obvelix.chinese.logic.Container;

@RunWith(AppTestRunner.class)
public class StartActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestEnv.freshProcess();
    }

    /**
     * Asserts the interim "Loading..." text shown as the first content child, then returns the
     * intent the screen started.
     */
    private Intent launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
        TextView text = (TextView) ((ViewGroup) start.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Loading...", text.getText().toString());
        return shadowOf(start).getNextStartedActivity();
    }

    @Test
    public void launchWithoutPlayerRegistersForPushAndOpensLogin() {
        // Confirms the manifest makes StartActivity the launcher entry.
        assertEquals(StartActivity.class.getName(),
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
        // Push registration finishes asynchronously, so the test waits until the registration id
        // is set.
        TestEnv.waitFor(() -> Container.GcmRegistrationId != null);
    }

    @Test
    public void launchWithSavedPlayerOpensOverview() {
        UserData saved = new UserData(7L);
        saved.PlayerAccessToken = "token";
        saved.save(app);
        assertEquals(GameOverviewActivity.class.getName(), launch().getComponent().getClassName());
    }
}
