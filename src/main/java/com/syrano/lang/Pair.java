/*
 * Mutable key-value holder with public fields; the no-argument constructor leaves both null.
 */
package com.syrano.lang;

public class Pair<V, W> {
	public V Key;
	public W Value;
	
	public Pair() { };
	
	public Pair(V key, W value) {
		Key = key;
		Value = value;
	}
}
