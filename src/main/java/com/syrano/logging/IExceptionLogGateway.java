package com.syrano.logging;

/**
 * Adds an overload that carries a Throwable with the log line.
 */
public interface IExceptionLogGateway extends ILogGateway {
	/**
	 * Prints string to log on specified extLogSeverity.
	 */
	void println(int extLogSeverity, String extClassType, String text, Throwable exception);

}
