/*
 * Returns the outcome of the dump as a string instead of throwing.
 */
package com.syrano.lang;

/** Prints type information about an object to standard output. */
public class ReflectionHelper {

	public static String getTypeString(Object obj) {
		String result;
		try {
			System.out.println("Class: " + obj.getClass().toString());
			System.out.println("Generic superclass: " + obj.getClass().getGenericSuperclass().toString());
			System.out.println("Type param 0: " + obj);
			// Fails for a class that implements no interface, so the caught exception's message is
			// returned instead of an empty string.
			System.out.println(obj.getClass().getGenericInterfaces()[0].toString());
			result = "";
		}
		catch (Exception ex) {
			result = ex.getMessage();
		}
		return result;
	}
}
