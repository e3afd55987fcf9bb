/*
 * Contract for GCM registration started from an activity; Container picks the implementation by
 * Android version.
 */
package obvelix.chinese.interfaces;

import android.app.Activity;

public interface IGcmHandler
{
	void register(Activity activity);
}
