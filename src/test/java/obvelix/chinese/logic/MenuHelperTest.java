/*
 * Taps the overview's high scores, rules, about and check for update menu items after a fresh
 * install and sign-up. Each tap starts an intent, and the test replays that intent to build the
 * target screen itself. Hand-of-the-week rows are compared with a list fetched directly from the
 * backend. The update check is driven by the server's LatestClientVersion param against client
 * build 50.
 */
package obvelix.chinese.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.atomic.AtomicReference;

import obvelix.chinese.AppTestRunner;
import obvelix.chinese.R;
import obvelix.chinese.TestEnv;
import obvelix.chinese.TwoPlayerGame;
import obvelix.chinese.activities.AboutActivity;
import obvelix.chinese.activities.GameOverviewActivity;
import obvelix.chinese.activities.HighscoreActivity;
import obvelix.chinese.activities.HtmlPageActivity;
import obvelix.chinese.business.entities.AddressBook;
import obvelix.chinese.meta.HandOfTheWeek;
import obvelix.chinese.meta.HandOfTheWeekList;

/** The menu items high scores, rules, about and check for update, tapped on the overview. */
@RunWith(AppTestRunner.class)
public class MenuHelperTest {

    /**
     * Built fresh in setUp for each test, so started intents from one test never leak into
     * another.
     */
    private GameOverviewActivity overview;

    @Before
    public void setUp() {
        TestEnv.freshInstall();
        TestEnv.signUp("menus");
        overview = Robolectric.buildActivity(GameOverviewActivity.class).setup().get();
    }

    @Test
    public void highScoresShowTheHandOfTheWeek() {
        TwoPlayerGame game = new TwoPlayerGame(0);
        // Both players post round one before the list is fetched, and the held list is what the
        // screen's rows are checked against.
        game.post(game.Host, 1, false);
        game.post(game.Guest, 1, false);
        AtomicReference<HandOfTheWeekList> held = new AtomicReference<>();
        Container.Backend.getHandOfTheWeekList((HandOfTheWeekList list, Exception e) -> held.set(list));
        // The backend answers on another thread; the AtomicReference carries the list over, and
        // the wait ends once it is set.
        TestEnv.waitFor(() -> held.get() != null);

        shadowOf(overview).clickMenuItem(R.id.menu_highscores);
        ActivityController<HighscoreActivity> screen = Robolectric.buildActivity(HighscoreActivity.class, shadowOf(overview).getNextStartedActivity()).setup();
        screen.recreate(); // turned while the list still loads
        LinearLayout hands = (LinearLayout) screen.get().findViewById(R.id.his_hands);
        // Rows appear only once the reload after recreation answers.
        TestEnv.waitFor(() -> hands.getChildCount() > 0);
        // A pause and resume must leave exactly one row per list entry.
        screen.pause().resume();

        assertEquals(held.get().size(), hands.getChildCount());
        // The label drops the first four characters of the year-week value and any leading zero,
        // so a value ending in "07" shows "Week 7".
        assertEquals("Week " + Integer.parseInt(HandOfTheWeek.getCurrentYearWeek().substring(4)),
                ((TextView) hands.getChildAt(0).findViewById(R.id.hotw_week)).getText().toString());
        assertEquals(held.get().get(0).PlayerNick, ((TextView) hands.getChildAt(0).findViewById(R.id.hotw_nick)).getText().toString());
    }

    @Test
    public void rulesAndAboutPages() {
        shadowOf(overview).clickMenuItem(R.id.menu_rules);
        HtmlPageActivity rules = Robolectric.buildActivity(HtmlPageActivity.class, shadowOf(overview).getNextStartedActivity()).setup().get();
        // The rules page puts its WebView directly as the content root's first child.
        WebView page = (WebView) ((ViewGroup) rules.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(AddressBook.RulesPageUrl, shadowOf(page).getLastLoadedUrl());

        shadowOf(overview).clickMenuItem(R.id.menu_about);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(overview).getNextStartedActivity()).setup().get();
        // Fixed by this build's version name and code.
        assertEquals("v1.5.0 (build 50)", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
        assertEquals(AddressBook.AboutPageUrl, shadowOf((WebView) about.findViewById(R.id.about_web)).getLastLoadedUrl());
    }

    @Test
    public void checkForUpdateOpensTheDownloadWhenNewerElseSaysLatest() {
        // 51 is above this client's build 50, so the check opens the download address with
        // ACTION_VIEW.
        TestEnv.server().setClientParam("LatestClientVersion", "51");
        shadowOf(overview).clickMenuItem(R.id.menu_upgrade);
        TestEnv.waitFor(() -> shadowOf(overview).peekNextStartedActivity() != null);
        Intent download = shadowOf(overview).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://downloads.example/client.apk", download.getDataString());

        // An equal version of 50 shows a message instead, and no activity starts.
        TestEnv.server().setClientParam("LatestClientVersion", "50");
        shadowOf(overview).clickMenuItem(R.id.menu_upgrade);
        TestEnv.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You already have the latest version", shadowOf(message).getMessage().toString());
        assertNull(shadowOf(overview).getNextStartedActivity());
    }
}
