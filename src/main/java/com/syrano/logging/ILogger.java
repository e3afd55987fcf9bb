/*
 * Logging contract with one method per level, each taking a message.
 */
package com.syrano.logging;

public interface ILogger {
	void d(String message);
	void e(String message);
	void i(String message);
	void v(String message);
	void w(String message);
}
