/*
 * Logs to Android as its parent does and also copies each line to Crashlytics.
 */
package obvelix.chinese.logging;

import com.crashlytics.android.Crashlytics;

public class CrashlyticsLogGateway extends AndroidLogGateway
{
	private Crashlytics mInstance;

	public CrashlyticsLogGateway()
	{
		mInstance = Crashlytics.getInstance();
	}

	@Override
	public void println(int priority, String tag, String message)
	{
		super.println(priority, tag, message);

		// Only the plain log line is guarded by this check.
		if (mInstance != null)
		{
			Crashlytics.log(priority, tag, message);
		}
	}

	@Override
	public void println(int priority, String tag, String message, Throwable throwable)
	{
		// Dispatches to this class's three-argument overload, so Android's log receives only the
		// message, and the throwable is sent to Crashlytics as a logged exception.
		println(priority, tag, message);
		Crashlytics.logException(throwable);
	}
}
