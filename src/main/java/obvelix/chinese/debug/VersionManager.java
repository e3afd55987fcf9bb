/*
 * Checks whether the installed client is older than the version the backend reports.
 * checkForLatest shows a load indicator and asks the backend for the "LatestClientVersion"
 * parameter. The callback passes the value to latestVersionReceived, which hides the indicator and
 * compares the value with the installed version code. It then either opens the download link in a
 * browser intent or shows an "already latest" dialog.
 */
package obvelix.chinese.debug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import obvelix.chinese.logic.Container;
import obvelix.chinese.meta.ClientParam;
import obvelix.chinese.ui.ErrorHandlingCallback;
import obvelix.chinese.ui.LoadIndicator;

public class VersionManager
{
	Activity _activity;

	
	public VersionManager(Activity activity)
	{
		_activity = activity;		
	}

	
	public void checkForLatest()
	{
		LoadIndicator.show(_activity);
		Container.Backend.getClientParam("LatestClientVersion", new ErrorHandlingCallback<ClientParam>(_activity)
		{	
			@Override
			public void onWebRequestSuccessfullyComplete(ClientParam result)
			{
				latestVersionReceived(result.Value);
			}
		}
		);
	}
	
	private void latestVersionReceived(String value)
	{
		// The indicator is hidden before parsing, so it goes away whichever branch follows.
		LoadIndicator.hideAll();
		try
		{
			int latest = Integer.parseInt(value);
			int thisVer = Container.getVersionCode(_activity);
			if (thisVer < latest)
			{
				getLatest(_activity);
			}
			else
			{
				Container.Dialog.showOkMessage(_activity, "You already have the latest version");
			}
		}
		catch (Exception ex)
		{
			getLatest(_activity);
		}
	}

	private void getLatest(Context context)
	{
		Intent browse = new Intent( Intent.ACTION_VIEW, Uri.parse( "https://downloads.example/client.apk" ) );
		context.startActivity( browse );
		
	}

}
