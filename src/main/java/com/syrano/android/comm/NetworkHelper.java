/*
 * Reports whether the device has a connected active network and builds two guards on that check:
 * one throws NetworkUnavailableException, the other reports the problem through
 * Container.ErrorHandler and returns true.
 */
package com.syrano.android.comm;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import obvelix.chinese.logic.Container;

public class NetworkHelper {
	public boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		return activeNetwork != null && activeNetwork.isConnected();
	}
	
	public boolean guardForNetworkConnection(Context context) {
		// A null context gives false without any check; otherwise a missing connection throws, and
		// a connected network gives true.
		boolean result = (context == null) ? false : true;
		
		if (result && !isNetworkAvailable(context))
			throw new NetworkUnavailableException();
		
		return result;
	}
	
	/** Checks if network is available, if not, shows error and returns true */
	public boolean guardForNetworkWithUI(Context context) {
		boolean result = false;
		
		// Checks through Container.NetworkHelper rather than this instance.
		if (!Container.NetworkHelper.isNetworkAvailable(context)) {
			Container.ErrorHandler.showAndLogError(context, getExceptionForUnavailableNetwork());
			result = true;
		}
		
		return result;
	}

	public Exception getExceptionForUnavailableNetwork() {
		return new NetworkUnavailableException();
	}	
}
