package com.syrano.lang;

import java.util.ArrayList;

/**
 * A list of key/value pairs allowing duplicate keys, kept in insertion order.
 */
public class KeyedList<T, U> extends ArrayList<Pair<T, U>> {
	private static final long serialVersionUID = 1L;

	public ArrayList<U> getAll(T key) {
		ArrayList<U> resultList = new ArrayList<U>();
		
		for (Pair<T, U> pair : this) {
			// Keys compare with equals, so a null key in any stored pair throws here.
			if (pair.Key.equals(key))
				resultList.add(pair.Value);
		}
		
		return resultList;
	}
	
	/**
	 * Remove all entries where Key == key.
	 * Returns number of items removed.
	 */
	public int removeAll(T key) {
		ArrayList<Pair<T, U>> deleteList = new ArrayList<Pair<T, U>>();
		
		for (Pair<T, U> pair : this) {
			if (pair.Key.equals(key))
				deleteList.add(pair);
		}
		
		// Matches are collected first because removing while iterating this list would throw
		// ConcurrentModificationException.
		removeAll(deleteList);
		return deleteList.size();
	}
	
	
	/**
	 * Remove all entries where Value == value.
	 * Returns number of items removed.
	 */
	public int removeAllWithValue(U value) {
		ArrayList<Pair<T, U>> deleteList = new ArrayList<Pair<T, U>>();
		
		for (Pair<T, U> pair : this) {
			// Values compare by reference, not equals, so only the exact listener instance
			// matches.
			if (pair.Value == value)
				deleteList.add(pair);
		}
		
		removeAll(deleteList);
		return deleteList.size();
	}

	
	/**
	 * Remove all entries where Key == key AND Value == value.
	 * Returns number of items removed.
	 */	
	public int removeAll(T key, U value) {
		ArrayList<Pair<T, U>> deleteList = new ArrayList<Pair<T, U>>();
		
		for (Pair<T, U> pair : this) {
			// Key by equals, value by reference, matching the two single-criterion removals.
			if (pair.Key.equals(key) && value == pair.Value)
				deleteList.add(pair);
		}
		
		removeAll(deleteList);
		return deleteList.size();
	}
}
