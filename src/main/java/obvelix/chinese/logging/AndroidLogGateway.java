/*
 * Writes log lines to Android's Log. With a throwable, error priority goes to Log.e and any other
 * priority to Log.w, including the stack trace; without one it falls back to the plain overload.
 */
package obvelix.chinese.logging;

import android.util.Log;

import com.syrano.logging.IExceptionLogGateway;

public class AndroidLogGateway implements IExceptionLogGateway
{
	public void println(int priority, String tag, String message)
	{
		Log.println(priority, tag, message);
	}
	
	public void println(int priority, String tag, String message, Throwable throwable)
	{
		if (throwable != null)
		{
			if (priority == Log.ERROR)
			{
				Log.e(tag, message, throwable);
			}
			else
			{
				Log.w(tag, message, throwable);
			}
		}
		else
		{
			println(priority, tag, message);
		}
	}
}
