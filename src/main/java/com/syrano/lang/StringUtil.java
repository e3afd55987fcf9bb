/*
 * String helpers: joining lists with a delimiter or in natural English, signed numbers,
 * truncation, email local parts and coarse ages in hours or days.
 */
package com.syrano.lang;

import java.util.ArrayList;
import java.util.Date;

public class StringUtil {
	
	public static String GetEmailFirstPart(String email) {
		int ix = email.indexOf('@');
 		// Without an '@' the whole string comes back unchanged.
 		return ix != -1 ? email.substring(0, ix) : email;
	}

	
	public static <T> String join(ArrayList<T> objects) {
		return join(objects, ", ");
	}
	
	public static <T> String join(ArrayList<T> objects, String delimiter) {
		String s = "";
		// A null list yields "(null)" and an empty one yields ""; the delimiter goes only between
		// elements.
		if (objects == null)
			s = "(null)";
		else {
			for (int i = 0; i < objects.size(); i++) {
				s += objects.get(i).toString();
				if (i != objects.size() - 1)
					s += delimiter;
			}
		}
		return s;
	}
	
	public static String join(Object[] objects, String delimiter) {
		String s = "";
		for (int i = 0; i < objects.length; i++) {
			s += objects[i].toString();
			if (i != objects.length - 1)
				s += delimiter;
		}
		return s;
	}
	
	public static String getSignedString(int val) {
		 // Only positive values get a plus sign: 5 gives "+5", 0 gives "0" and -5 gives "-5".
		 return (val > 0) ? "+" + val : "" + val;
	}
	
	public static String getHumanReadableAgeShort(Date date) {
		return getHumanReadableAge(date, "h", "d");
	}
	
	public static String getHumanReadableAgeLong(Date date) {
		return getHumanReadableAge(date, " hours", " days");
	}
	
	private static String getHumanReadableAge(Date date, String hourString, String dayString) {
		String result = "";
		
		if (date != null) {
			// The division is done on longs, so ageHours holds whole hours; 80 hours is 3.33 days
			// and prints as 3 days, while exactly 72 hours stays at 72 hours.
			double ageHours = (( (new Date()).getTime() - date.getTime()) / 1000 / 60 / 60);
			double ageDays = ageHours / 24;
			if (ageDays > 3)
				result = String.format("%d%s", (int)ageDays, dayString);
			else
				result = String.format("%d%s", (int)ageHours, hourString);
		}
		
		return result;
	}
	
	/**
	 * John 
	 * John and Jim
	 * John, Jim and Jack
	 */
	public static String joinHuman(ArrayList list) {
		String result = "";
		
		if (list.size() == 0)
			result = "";
		else {
			result = list.get(0).toString();
			int ls = list.size();
			// For [John, Jim, Jack] this loop adds ", Jim", and then the last element is appended
			// after " and ".
			for (int i = 1; i < ls - 1; i++)
				result += ", " + list.get(i).toString();
			
			if (list.size() > 1)
				result += " and " + list.get(list.size() - 1).toString();
			else
				result = list.get(0).toString();
		}
		
		return result;
	}

	public static String Truncate(String text, int maxLen) {
		return Truncate(text, maxLen, "");
	}
	
	public static String Truncate(String text, int maxLen, String truncatePostFix) {
		return (text.length() > maxLen) ?  text.substring(0, maxLen) + truncatePostFix : text;
	}

}
