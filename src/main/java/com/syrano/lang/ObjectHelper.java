/*
 * Null-tolerant equality: two nulls are equal; otherwise a.equals(b) decides.
 */
package com.syrano.lang;

public class ObjectHelper {
	public static boolean safeEquals(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}
