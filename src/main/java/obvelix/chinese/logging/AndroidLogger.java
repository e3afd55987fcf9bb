/*
 * Writes each level's text through the matching android.util.Log method, under the tag fixed at
 * construction.
 */
package obvelix.chinese.logging;

import android.util.Log;

import com.syrano.logging.ILogger;

public class AndroidLogger implements ILogger 
{
	private String _tag;
	
	public AndroidLogger(String tag)
	{
		_tag = tag;
	}
	
	public void w(String text)
	{
		Log.w(_tag, text);
	}

	public void e(String text)
	{
		Log.e(_tag, text);
	}

	public void i(String text)
	{
		Log.i(_tag, text);
	}

	public void d(String text)
	{
		Log.d(_tag, text);
	}
	
	public void v(String text)
	{
		Log.v(_tag, text);
	}
}
