// Stand-in for the AndEngine GLES1 engine class: hands on to android.util.Base64.
package org.anddev.andengine.util;

public class Base64
{
	public static final int NO_WRAP = android.util.Base64.NO_WRAP;

	public static String encodeToString(byte[] input, int flags)
	{
		return android.util.Base64.encodeToString(input, flags);
	}
}
