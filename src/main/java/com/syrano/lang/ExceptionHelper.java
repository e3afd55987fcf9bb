/*
 * Renders a throwable's description and its printed stack trace as one string, either as plain
 * text or with newlines turned into HTML line breaks.
 */
package com.syrano.lang;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionHelper {
	
	public static String getStackTraceAsString(Throwable ex) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		ex.printStackTrace(pw);
		return sw.toString();
	}

	public static String getTypeAndTrace(Throwable ex) {
		// The type line and the trace are joined by a "\n\r" pair.
		String result = ex.toString() + "\n\r" + getStackTraceAsString(ex);
		return result;
	}

	public static String getTypeAndTraceAsHtml(Throwable ex) {
		String trace = getStackTraceAsString(ex).replace("\n", "<br>");
		return "<b>Type:</b> " + ex.toString() + "<p><b>StackTrace:</b><br>" + trace;
	}	
}
