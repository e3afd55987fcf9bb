/*
 * Tests sign-in and its authorization header. signIn launches the app with nobody signed in,
 * follows StartActivity's start of LoginActivity, taps sign in, answers the account chooser with
 * an email and returns the next screen started. A known account goes straight to the overview and
 * is saved. A new account goes to nick selection, which rejects a blank nick and a taken one
 * before accepting a fresh nick. The last test checks the Basic header built from a long token.
 */
package obvelix.chinese.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Base64;
import java.util.UUID;

import obvelix.chinese.AppTestRunner;
import obvelix.chinese.R;
import obvelix.chinese.TestEnv;
import obvelix.chinese.auth.PlayerAuthenticationClient;
import obvelix.chinese.business.entities.SharedPrefsSavable;
import obvelix.chinese.business.entities.UserData;
import obvelix.chinese.logic.Container;
import obvelix.chinese.meta.Player;

@RunWith(AppTestRunner.class)
public class LoginActivityTest {

    private Application app;
    /**
     * Kept so the nick test can hand the dialog's result back to this screen.
     */
    private LoginActivity login;

    @Before
    public void setUp() {
        app = TestEnv.freshInstall();
    }

    /** Launches the app without a signed-in player, taps sign in, picks the account; returns the screen opened next. */
    private Intent signIn(String email) {
        // Logs out first, so StartActivity finds no signed-in player and starts the login screen.
        Container.logout(app);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Intent next = shadowOf(Robolectric.buildActivity(StartActivity.class, launcher).setup().get()).getNextStartedActivity();
        login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // Waits for the GCM registration id before tapping sign in.
        TestEnv.waitFor(() -> Container.GcmRegistrationId != null);
        ((ViewGroup) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        Intent chooser = shadowOf(login).getNextStartedActivity();
        // Answers the chooser as if the user picked an account with this email.
        shadowOf(login).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, email));
        TestEnv.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void knownAccountIsSavedAndOpensOverview() {
        Player known = TestEnv.signUp("Known");
        Intent next = signIn(known.Nick + "@example.com"); // the account TestEnv.signUp registers

        assertEquals(GameOverviewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        UserData saved = SharedPrefsSavable.load(UserData.class, app);
        assertEquals(known.Id, saved.PlayerId);
        assertEquals(known.Nick, saved.PlayerName);
    }

    @Test
    public void newAccountChoosesNickInDialog() {
        String taken = TestEnv.signUp("Taken").Nick;
        // The nanoTime part gives an address no player has, so the nick dialog opens.
        Intent dialogIntent = signIn("new" + System.nanoTime() + "@example.com");
        assertEquals(SelectNickDialogActivity.class.getName(), dialogIntent.getComponent().getClassName());

        SelectNickDialogActivity dialog = Robolectric.buildActivity(SelectNickDialogActivity.class, dialogIntent).setup().get();
        TextView nick = (TextView) dialog.findViewById(R.id.newu_nick), error = (TextView) dialog.findViewById(R.id.newu_nickError);
        View ok = dialog.findViewById(R.id.newu_okButton);
        nick.setText("  ");
        // A nick of only spaces is rejected at once, without a server round trip.
        ok.performClick();
        assertEquals(app.getString(R.string.empty_nick_text), error.getText().toString());

        // The taken nick in upper case is still reported as taken, so matching ignores case.
        nick.setText(taken.toUpperCase());
        ok.performClick();
        // The OK button is enabled again once the server's answer has arrived.
        TestEnv.waitFor(ok::isEnabled);
        assertEquals(app.getString(R.string.nick_taken, taken.toUpperCase()), error.getText().toString());

        String chosen = "Newbie" + System.nanoTime();
        nick.setText(chosen);
        ok.performClick();
        TestEnv.waitFor(dialog::isFinishing);
        // Passes the dialog's result code to the login screen by hand, which then opens the
        // overview.
        shadowOf(login).receiveResult(dialogIntent, shadowOf(dialog).getResultCode(), null);
        assertEquals(GameOverviewActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(chosen, ((UserData) SharedPrefsSavable.load(UserData.class, app)).PlayerName);
    }

    @Test
    public void aLongAccessTokenStillGivesAOneLineAuthorizationHeader() throws Exception {
        // Two UUIDs joined by a dash give a 73-character token.
        String token = UUID.randomUUID() + "-" + UUID.randomUUID();
        String header = new PlayerAuthenticationClient().createAuthString(12L, token, 50);
        // java.util.Base64's basic encoder adds no line breaks, so equality proves the header is
        // one line. Here "12:" + token + ":50" is 79 bytes, encoded to 108 characters, beyond a
        // 76-character line.
        assertEquals("Basic " + Base64.getEncoder().encodeToString(("12:" + token + ":50").getBytes("UTF-8")), header);
    }
}
