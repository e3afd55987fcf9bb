/*
 * Static logging facade with a fixed tag. Every call goes through the replaceable Gateway, and the
 * throwable overloads also send the error to Container.Fabric. Gateway starts as the Android
 * gateway, and Container.setDebugMode replaces it with the discarding gateway in non-debuggable
 * builds.
 */
package obvelix.chinese.logging;

import android.util.Log;

import com.syrano.lang.ExceptionHelper;
import com.syrano.logging.IExceptionLogGateway;

import obvelix.chinese.logic.Container;

public class Mylog
{
	public static final String _tag = "CSDN";
	public static IExceptionLogGateway Gateway = new AndroidLogGateway();

	public static void w(String text)
	{
		Gateway.println(Log.WARN, _tag, text);
	}

	public static void e(String message, Throwable t)
	{
		// The trace is folded into the message text, so the gateway's plain overload is used.
		// Container.Fabric must already be set, which Container's reset does.
		Gateway.println(Log.ERROR, _tag, message + "\n" + ExceptionHelper.getTypeAndTrace(t));
		Container.Fabric.logError(t);
	}
	
	public static void e(Throwable t)
	{
		Gateway.println(Log.ERROR, _tag, ExceptionHelper.getTypeAndTrace(t));
		Container.Fabric.logError(t);
	}

	public static void e(String text)
	{
		Gateway.println(Log.ERROR, _tag, text);
	}

	public static void i(String text)
	{
		Gateway.println(Log.INFO, _tag, text);
	}

	public static void d(String text)
	{
		Gateway.println(Log.DEBUG, _tag, text);
	}
	
	public static void v(String text)
	{
		Gateway.println(Log.VERBOSE, _tag, text);
	}

	public static void setGateway(IExceptionLogGateway gateway)
	{
		Gateway = gateway;
	}

}
