package com.syrano.logging;

/**
 * Sink for formatted log lines keyed by severity and tag.
 */
public interface ILogGateway {
	/**
	 * Prints string to log on specified extLogSeverity.
	 */
	void println(int extLogSeverity, String extClassType, String text);

}
