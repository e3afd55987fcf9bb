/*
 * Gateway that discards every message; Container installs it when the app is not debuggable.
 */
package obvelix.chinese.logging;

import com.syrano.logging.IExceptionLogGateway;

public class FakeLogGateway implements IExceptionLogGateway
{
	public void println(int priority, String tag, String message)
	{
		// do nothing
	}

	public void println(int priority, String tag, String message, Throwable throwable)
	{
		// do nothing
	}
}
