/*
 * Signs up after a fresh install, then makes the check-for-update call fail by clearing the
 * server's LatestClientVersion param. It checks the error dialog's title, message and neutral
 * button. Tapping that button starts a chooser around a mail intent whose body is the error
 * report.
 */
package obvelix.chinese.errorhandling;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import obvelix.chinese.AppTestRunner;
import obvelix.chinese.R;
import obvelix.chinese.TestEnv;
import obvelix.chinese.activities.GameOverviewActivity;

/** A failing backend call shows the error dialog, whose "Send error report" mails the report. */
@RunWith(AppTestRunner.class)
public class CsErrorHandlerTest {

    @Test
    public void sendErrorReportFromTheErrorDialogOpensTheMailChooser() {
        TestEnv.freshInstall();
        TestEnv.signUp("report");
        TestEnv.server().setClientParam("LatestClientVersion", null); // the server knows no such param: 2010
        GameOverviewActivity overview = Robolectric.buildActivity(GameOverviewActivity.class).setup().get();
        shadowOf(overview).clickMenuItem(R.id.menu_upgrade);
        // The progress dialog is the latest one until the call answers, and then the error dialog
        // replaces it.
        TestEnv.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));

        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Server returned an error", shadowOf(error).getTitle().toString());
        assertEquals("No client param LatestClientVersion", shadowOf(error).getMessage().toString());
        assertEquals("Send error report", error.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        error.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // The mail intent is started on the main looper, so it runs before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent chooser = shadowOf(overview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"support@vendor.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // Only this fragment of the subject is fixed by the test.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains(" Client Error [CSE] ["));
        String report = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        // The report is passed as the failure message, so a miss prints it in full; it must name
        // client build 50, error code 2010 and HTTP status 400.
        assertTrue(report, report.contains("Client Version: 50") && report.contains("Error code: 2010") && report.contains("HTTP-Code: 400"));
    }
}
