/*
 * Shows a plain "Loading..." text and clears the WebView cache. It then tries to register for push
 * messages and starts the next screen. That screen is the game overview when stored user data has
 * both a player id and an access token, and the login screen otherwise.
 */
package obvelix.chinese.activities;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import obvelix.chinese.activities.base.CsActivity;
import obvelix.chinese.logging.Mylog;
import obvelix.chinese.logic.Container;

public class StartActivity extends CsActivity
{
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);
		TextView t = new TextView(this);
		t.setText("Loading...");
		Mylog.i("StartActivityLS.onCreate " + this);
		
		
		setContentView(t);
		clearWebCache();
		registerForGcm();

  	  	loadAndNavigate();
	}

	private void clearWebCache()
	{
		// Just create a dummy WebView to be able to clear the web cache
		WebView webView = new WebView(this);
		// Passing true clears the disk cache files as well as the in-memory cache.
		webView.clearCache(true);
	}
	
	private void registerForGcm()
	{
	try
	{
		// Any exception from registration is swallowed, so a failure here never stops startup or
		// navigation.
		Container.getGcmIntentService().register(this);
	}
	catch (Exception e) {}
	}
	
	private void loadAndNavigate()
	{
		Mylog.d("Loading UserData");
		Intent intent;
		// Both values are required; a player id without an access token still leads to login.
		if (Container.UserData.PlayerId != null && Container.UserData.PlayerAccessToken != null)
			intent = new Intent(this, GameOverviewActivity.class);
		else
			intent = new Intent(this, LoginActivity.class);
	
		startActivity(intent);
	}
	
	 @Override
	    protected void onDestroy()
	    {
	        super.onDestroy();
	        Mylog.d("StartActivityLS ONDESTROY ONDESTROY ONDESTROY ");
	    }
	
}
