/*
 * Reports the screen size class from the current resource configuration by masking screenLayout
 * down to its size bits and comparing them with the large and extra-large constants.
 */
package com.syrano.android.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

public class DeviceSizeHelper {
	
	/**
	 * Checks if the device has a large or extra large screen.
	 */
	@SuppressLint("InlinedApi")
	public static boolean isLargeDevice(Context context) {
		boolean result = false;
		
		Configuration configuration = context.getResources().getConfiguration();

		// On FROYO and earlier the check is skipped, so both methods return false there.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			// Small or normal screens give false; large or extra-large screens give true.
			result = 	(configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
						== Configuration.SCREENLAYOUT_SIZE_LARGE
							|| ((configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
									== Configuration.SCREENLAYOUT_SIZE_XLARGE);
		}
		
		return result;
	}

	@SuppressLint("InlinedApi")
	public static boolean isExtraLargeDevice(Context context) {
		boolean result = false;
		
		Configuration configuration = context.getResources().getConfiguration();

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			result = (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
						== Configuration.SCREENLAYOUT_SIZE_XLARGE;
		}
		
		return result;
	}
	
}
