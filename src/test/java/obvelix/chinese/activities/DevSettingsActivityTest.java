/*
 * Robolectric tests of the debug build's dev settings screen, each starting from
 * TestEnv.freshInstall. The first opens the screen from the login menu, toggles fake auth and
 * forced paging, and pauses to save. It then clears the process state and checks that login, the
 * backend host and the score comparison screen pick the settings up. The second taps the
 * save-state and mail-log buttons by their label text and checks the written JSON file and the
 * dialog shown.
 */
package obvelix.chinese.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.function.Consumer;
import java.util.stream.Stream;

import obvelix.chinese.AppTestRunner;
import obvelix.chinese.R;
import obvelix.chinese.TestEnv;
import obvelix.chinese.comm.BackendWrapper;
import obvelix.chinese.logging.Mylog;
import obvelix.chinese.logic.Container;

/** The dev settings page of the debug build. It never selects the fixed-IP hosts (Tekna, Home). */
@RunWith(AppTestRunner.class)
public class DevSettingsActivityTest {

    @Before
    public void setUp() {
        TestEnv.freshInstall();
    }

    @Test
    public void settingsFromTheDebugMenuAreSavedOnPauseAndAppliedOnTheNextStart() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The fake auth warning is hidden before any toggle, so the later VISIBLE check shows that
        // the change came from the saved settings.
        assertEquals(View.GONE, login.findViewById(R.id.login_fakeautherwarning).getVisibility());
        RoboMenu menu = new RoboMenu(login);
        // RoboMenu lets the test create and select the options menu without an action bar. The
        // selected item starts DevSettingsActivity, whose intent is then taken from the login's
        // started activities.
        login.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.menu_devsettings).isVisible());
        login.onOptionsItemSelected(menu.findItem(R.id.menu_devsettings));
        ActivityController<DevSettingsActivity> settings =
                Robolectric.buildActivity(DevSettingsActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        settings.get().findViewById(R.id.ds_fakeAuth).performClick();
        settings.get().findViewById(R.id.ds_forcePaged).performClick();
        // Pausing is what saves the settings; without it the next start would see the defaults.
        settings.pause();

        // freshProcess clears Container's statics, so the checks below see only what is read back
        // from storage.
        TestEnv.freshProcess();
        ActivityController<LoginActivity> next = Robolectric.buildActivity(LoginActivity.class).setup();
        assertEquals(View.VISIBLE, next.get().findViewById(R.id.login_fakeautherwarning).getVisibility());
        // The host saved by freshInstall must survive the round trip alongside the toggled values.
        assertEquals("localhost:" + TestEnv.server().getPort(), BackendWrapper.Host);
        next.pause();
        // Forced paging: the dispatcher's two-player score comparison opens paged (one player beside a pager).
        ActivityController<TestDispatchActivity> dispatcher = Robolectric.buildActivity(TestDispatchActivity.class).setup();
        dispatcher.get().findViewById(R.id.scoreCompBtn).performClick();
        dispatcher.pause(); // as Android pauses it before the next screen starts
        ScoreComparisonActivity score = Robolectric.buildActivity(ScoreComparisonActivity.class,
                shadowOf(dispatcher.get()).getNextStartedActivity()).setup().get();
        // Finding a pager view in the score screen shows that the paged layout was used.
        assertNotNull(score.findViewById(R.id.pager));
    }

    @Test
    public void saveClientStateWritesTheFileAndMailLogNamesTheLogger() throws Exception {
        DevSettingsActivity settings = Robolectric.buildActivity(DevSettingsActivity.class).setup().get();
        // Finds views by their visible label instead of by id, taps the first match, and fails
        // with an index error when none is found.
        Consumer<Integer> tap = text -> {
            ArrayList<View> found = new ArrayList<>();
            settings.findViewById(android.R.id.content).findViewsWithText(found, settings.getString(text), View.FIND_VIEWS_WITH_TEXT);
            found.get(0).performClick();
        };

        tap.accept(R.string.ds_save_state);
        Path saved;
        // Files.walk searches the whole public Downloads tree, so the file is found even inside a
        // subfolder; try-with-resources closes the stream.
        try (Stream<Path> files = Files.walk(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toPath())) {
            saved = files.filter(file -> file.endsWith("ClientGameState.json")).findFirst().get();
        }
        // The file must hold exactly the serialized current GameState, read as UTF-8.
        assertEquals(Container.Serializer.serialize(Container.GameState), new String(Files.readAllBytes(saved), "UTF-8"));

        tap.accept(R.string.ds_mail_log);
        // With a logger other than MemoryLogger, mailing the log shows this message naming the
        // logger's type.
        assertEquals("Logger is of type " + Mylog.Gateway + ", must be MemoryLogger",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
