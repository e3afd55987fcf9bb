/*
 * Shifts dates by whole hours or days as millisecond offsets, and moves the current time back by
 * an HH:mm span.
 */
package com.syrano.lang;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class DateUtil {
	static long MillisInDay = 24 * 60 * 60 * 1000;
	static long MillisInHour = 60 * 60 * 1000;

	public static Date nowPlusHours(int hours) {
		return datePlusHours(new Date(), hours);
	}

	public static Date nowPlusDays(int days) {
		return datePlusDays(new Date(), days);
	}

	public static Date datePlusHours(Date date, int hours) {
		// The int count is multiplied by a long constant, so the product is computed in long
		// arithmetic.
		long millis = hours * MillisInHour;
		return new Date(date.getTime() + millis);
	}

	public static Date datePlusDays(Date date, int days) {
		long millis = days * MillisInDay;
		return new Date(date.getTime() + millis);
	}

	/**
	 * @param timeHhMm
	 *            HH:MM
	 * @throws ParseException
	 */
	public static Date nowMinusHhMm(String timeHhMm) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		// Parsing in GMT makes the result's epoch millis equal the span: "01:30" gives 5,400,000,
		// which is then subtracted from now.
		Date span = sdf.parse(timeHhMm);

		Calendar cal = GregorianCalendar.getInstance();
		cal.add(GregorianCalendar.MILLISECOND, (int) -span.getTime());
		return cal.getTime();
	}

}
