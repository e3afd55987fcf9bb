/*
 * Signs the user in with a Google account and then opens the game overview. The account button
 * checks network and Play services before opening the account picker. The chosen address is used
 * to fetch an auth token, and that token is posted to the backend with a Player built from the
 * address and the GCM registration id. If the reply holds a player, it is saved as UserData and
 * the overview opens. A reply without a player opens nick selection instead, and an OK result from
 * that dialog also leads to the overview. _selectedGoogleMail and _googleAuthToken carry state
 * between these asynchronous steps.
 */
package obvelix.chinese.activities;

import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import obvelix.chinese.R;
import obvelix.chinese.activities.base.CsActivity;
import obvelix.chinese.business.entities.UserData;
import obvelix.chinese.errorhandling.CsHttpException;
import obvelix.chinese.interfaces.IGenericCallback;
import obvelix.chinese.interfaces.IWebResponseHandler;
import obvelix.chinese.logging.Mylog;
import obvelix.chinese.logic.Container;
import obvelix.chinese.logic.MenuHelper;
import obvelix.chinese.meta.Player;
import obvelix.chinese.meta.transport.GoogleAuthResponse;
import obvelix.chinese.meta.transport.GoogleAuthedPayload;
import obvelix.chinese.ui.LoadIndicator;

public class LoginActivity extends CsActivity {

    private static final String GoogleAccountType = "com.google";
    /**
     * Request codes that onActivityResult uses to tell the picker result apart from the nick
     * dialog result.
     */
    private static final int ChooseAccountIntentCode = 1;
    private static final int SetNickIntentCode = 2;
    private String _selectedGoogleMail = null;
    private String _googleAuthToken = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        Container.GameState.DoRefreshNextTime = true;
        Mylog.d("LoginActivity created. Gcm Id set? " + (Container.GcmRegistrationId != null));

        try {
            // GCM registration has to succeed, because createOrUpdateGoogleAccount refuses to
            // continue without a registration id. Devices without support get a message, and the
            // activity finishes when it is acknowledged.
            Container.getGcmIntentService().register(this);
        }
        catch (UnsupportedOperationException e) {
            Container.Dialog.showOkMessage(this, "Need push message support", "Your device does not seem to support push " +
                    "messages through the Google Cloud. This is a requirement for this game.",
                    () -> finish());
        }

        mApiAvailability = GoogleApiAvailability.getInstance();
    }

    @Override
    protected void onResume() {
        super.onResume();
        enableDisableViews();
    }

    public void onGoogleAccountClicked(View view) {
        // A true result means the network guard has already shown its UI, so the flow stops.
        if (Container.NetworkHelper.guardForNetworkWithUI(this))
            return;

        if (checkForGooglePlayServices() == false)
            return;

        // Restricts the picker to accounts of type "com.google"; the selected name comes back
        // through onActivityResult.
        Intent i = AccountPicker.newChooseAccountIntent(
                null, null, new String[]{GoogleAccountType}, false, null,
                null, null, null);
        startActivityForResult(i, ChooseAccountIntentCode);
    }

    private void onSelectAccountComplete(Intent intent) {
        if (Container.NetworkHelper.guardForNetworkWithUI(this))
            return;

        _selectedGoogleMail = intent.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        fetchAuthTokenForSelectedGoogleAccount(_selectedGoogleMail);
    }

    private void fetchAuthTokenForSelectedGoogleAccount(String email) {
        LoadIndicator.show(this);

        IGenericCallback<String> callback = (String data) -> createOrUpdateGoogleAccount(data);
        Container.getGoogleAuthTokenFetcher(this, callback).execute(email);
    }

    final void createOrUpdateGoogleAccount(String authToken) {
        // Both guards hide the indicator, show an error and stop, because createPlayer needs both
        // the address and the GCM id.
        if (_selectedGoogleMail == null) {
            LoadIndicator.hideAll();
            Container.ErrorHandler.showAndLogError(this, "An error has occured. Please retry", "_selecetdGoogleMail == " +
                    "null in createOrUpdateGoogleAccount");
            return;
        }

        if (Container.GcmRegistrationId == null) {
            LoadIndicator.hideAll();
            Container.ErrorHandler.showAndLogError(this, "Unable to register for incoming push messages (GCM). Service may " +
                    "be down, please try again soon.");
            return;
        }

        // Kept so that showCreateUserDialog can pass the token to the nick dialog later.
        _googleAuthToken = authToken;

        Player player = createPlayer();
        GoogleAuthedPayload<Player> gap = new GoogleAuthedPayload<>();
        gap.Payload = player;
        gap.AuthToken = authToken;

        LoadIndicator.show(this);
        IWebResponseHandler<GoogleAuthResponse> callback = (GoogleAuthResponse response, Exception error) ->
                onCreateOrUpdateComplete(response, error);
        Container.Backend.authGooglePlayer(gap, callback);
    }

    final void onCreateOrUpdateComplete(GoogleAuthResponse result, Exception error) {
        LoadIndicator.hideAll();
        if (error == null) {
            // A successful reply with a null Player leads to nick selection instead of saving and
            // moving on.
            if (result.Player == null) {
                showCreateUserDialog();
            } else {
                savePlayer(result.Player);
                gotoGameOverview();
            }
        } else {
            String logMsg = String.format("Failed to log in Google ID [%s].Error: [%s]", _selectedGoogleMail, error
                    .toString());
            String header = "Account could not be verified. Try again later, or try a different account if you have.";
            // HTTP failures get a dialog with a send option; any other error is logged together
            // with the account address.
            if (error instanceof CsHttpException) {
                Container.ErrorHandler.showErrorWithSendOption(this, header, (CsHttpException) error);
            } else {
                Container.ErrorHandler.showAndLogError(this, header, logMsg);
            }
        }
    }

    private void showCreateUserDialog() {
        // Without a token, no dialog opens and the user stays on this screen.
        if (_googleAuthToken != null) {
            Player player = createPlayer();
            Intent intent = SelectNickDialogActivity.createIntent(this, _googleAuthToken, player);
            startActivityForResult(intent, SetNickIntentCode);
        }
    }

    private void onCreateUserNameComplete() {
        gotoGameOverview();
    }

    private void gotoGameOverview() {
        Intent intent = new Intent(this, GameOverviewActivity.class);
        startActivity(intent);
        // Finishing removes the login screen from the back stack.
        finish();
    }

    private Player createPlayer() {
        Player player = new Player();
        // The GCM id is used as the device id, GoogleId and Email are both the chosen address, and
        // Nick starts empty.
        player.AndroidDeviceIds.add(Container.GcmRegistrationId);
        player.GoogleId = _selectedGoogleMail;
        player.Email = player.GoogleId;
        player.Nick = "";
        return player;
    }

    private void savePlayer(Player player) {
        Container.UserData = new UserData(player);
        Container.UserData.save(this);
    }

    // Play services
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9263 + 200;
    private GoogleApiAvailability mApiAvailability;

    private boolean checkForGooglePlayServices() {
        boolean hasGooglePlay = false;
        int result = mApiAvailability.isGooglePlayServicesAvailable(this);
        // Any result other than SUCCESS returns false. A dialog appears only for errors the user
        // can resolve; otherwise the click does nothing visible.
        if (result != ConnectionResult.SUCCESS) {
            if (mApiAvailability.isUserResolvableError(result)) {
                mApiAvailability.getErrorDialog(this, result, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }
        }
        else {
            hasGooglePlay = true;
        }
        return hasGooglePlay;
    }

    private void enableDisableViews() {
        // The warning is visible only while the fake auth token fetcher is in use, and it is
        // rechecked on every resume.
        if (Container.useFakeAuthTokenFetcher()) {
            findViewById(R.id.login_fakeautherwarning).setVisibility(View.VISIBLE);
        }
        else {
            findViewById(R.id.login_fakeautherwarning).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled picker or dialog, are ignored, and the
        // user stays on this screen.
        if (requestCode == ChooseAccountIntentCode && resultCode == RESULT_OK){
            onSelectAccountComplete(data);
        }
        if (requestCode == SetNickIntentCode && resultCode == RESULT_OK) {
            onCreateUserNameComplete();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return MenuHelper.attachMenu(getMenuInflater(), menu, R.menu.loginmenu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return MenuHelper.onOptionsItemSelected(this, item);
    }
}
