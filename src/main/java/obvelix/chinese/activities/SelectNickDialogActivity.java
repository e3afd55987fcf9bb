package obvelix.chinese.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import obvelix.chinese.R;
import obvelix.chinese.activities.base.CsActivity;
import obvelix.chinese.business.entities.UserData;
import obvelix.chinese.comm.BackendException;
import obvelix.chinese.logic.Container;
import obvelix.chinese.meta.Player;
import obvelix.chinese.meta.transport.GoogleAuthResponse;
import obvelix.chinese.meta.transport.GoogleAuthedPayload;
import obvelix.chinese.meta.transport.QueryError;
import obvelix.chinese.ui.ErrorHandlingCallback;
import obvelix.chinese.ui.LoadIndicator;

/**Dialog to ask for NICK. Used for instance after log in with Google Play Services*/
public class SelectNickDialogActivity extends CsActivity
{
	// Log in result values
	private Player _player;
    /**
     * Google auth token sent with the chosen nick when creating the player.
     */
    private String _authToken;	

	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		SkipSaveOnPause=true;
		
		setContentView(R.layout.selectnick_activity);
		
        loadIntentData();
		bindUi();
	}

	/**Creates an intent that can be used to launch the activity to set player nick using google auth token and actual Player data.*/
	public static Intent createIntent(Context context, String googleAuthToken, Player player)
	{
		Intent intent = new Intent(context, SelectNickDialogActivity.class);
		intent.putExtra("Player", player);
		intent.putExtra("AuthToken", googleAuthToken);
		return intent;
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		if (_player == null) {
			// Without player data there is nothing to submit, so the dialog closes.
			finish(); // Something went very wrong if player is missing.
		}
	}
	
	public void loadIntentData()
	{
		_authToken = getIntent().getStringExtra("AuthToken");
		_player = (Player)getIntent().getSerializableExtra("Player");
	}

	
	private void bindUi()
	{
		if (_player != null)
		{
			((TextView)findViewById(R.id.newu_nick)).setText(_player.Nick);
		}
	}

	public final void onOkClick(View view)
	{
		// The nick is trimmed, so whitespace-only input counts as empty.
		_player.Nick = ((TextView)findViewById(R.id.newu_nick)).getText().toString().trim();
		
		if (_player.Nick.length() == 0) // Empty name
			showInvalidNick(getResources().getString(R.string.empty_nick_text));
		else
		{
			// If we get here we have got valid data and are going to try to create the user on the server.
			LoadIndicator.show(this);
			// Disabled to prevent duplicate create requests while one is pending; re-enabled only
			// on failure.
			findViewById(R.id.newu_okButton).setEnabled(false);
			showInvalidNick(""); // Hide any possibly shown error message.
			
			GoogleAuthedPayload<Player> gap = new GoogleAuthedPayload<Player>(_player, _authToken);
			Container.Backend.createGooglePlayer(gap, new ErrorHandlingCallback<GoogleAuthResponse>(this) {
				@Override
				public void onWebRequestFailed(BackendException exception)
				{
					SelectNickDialogActivity.this.findViewById(R.id.newu_okButton).setEnabled(true);
					// Backend error code 1004 is shown inline as a taken nick; other errors go to
					// the default handling.
					if (exception.QueryError.Code == QueryError.ERR_NICK_TAKEN)
						showInvalidNick(String.format(SelectNickDialogActivity.this.getResources().getString(R.string.nick_taken), _player.Nick));
					else
						super.onWebRequestFailed(exception);
				}
				@Override
				public void onWebRequestSuccessfullyComplete(GoogleAuthResponse result)
				{
					onNickSet(result);					
				}
			});
		}
	}

	private void onNickSet(GoogleAuthResponse result)
	{
		// The returned player replaces the stored user data and is saved before the caller is told
		// of success.
		Container.UserData = new UserData(result.Player);
		Container.UserData.save(this);

		setResult(Activity.RESULT_OK);
		finish();
	}

	private void showInvalidNick(String errorMessage)
	{
		TextView tv = (TextView)findViewById(R.id.newu_nickError);
		tv.setText(errorMessage);
		tv.setVisibility(TextView.VISIBLE);
	}
}
