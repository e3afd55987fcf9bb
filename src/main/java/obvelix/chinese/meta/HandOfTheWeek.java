/*
 * JPA entity naming the hand picked for one week, keyed by a six-character year-week string.
 * update swaps the hand and counts changes, and prepareForClientPresentation splits the key into
 * the transient Year and Week fields. The week string is computed in a fixed GMT-06:00 zone.
 */
package obvelix.chinese.meta;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Transient;

import obvelix.chinese.engine.entities.ChineseHand;

@Entity
public class HandOfTheWeek implements Serializable {

	private static final long serialVersionUID = 1L;

	public HandOfTheWeek() {

		GameType_2 = GameType.StandardChinese;
		UpdatedAt = new Date();

	}

	public HandOfTheWeek(ChineseHand hand) {

		this();

		HandId = hand.Id;
		// A record built from a hand is stamped with the current week.
		YearWeek = getCurrentYearWeek();

	}

	@Transient
	public ChineseHand Hand;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	public Long Id;

	public String YearWeek;

	public Long HandId;

	public int UpdateCount;

	public Date UpdatedAt;

	public GameType GameType_2;

	@Transient
	public String PlayerNick;

	@Transient
	public int Year;

	@Transient
	public int Week;

	public static String getCurrentYearWeek() {

		return getNowMinusWeeks(0);
	}

	public void update(Long handId) {

		this.HandId = handId;
		this.UpdatedAt = new Date();
		// UpdateCount counts replacements, not including the first hand.
		this.UpdateCount++;

	}

	public void prepareForClientPresentation() {

		if (YearWeek == null) {

			throw new IllegalStateException("YearWeek must not be null");
		}

		// Both checks guard the fixed layout: four digits of year, then two of week.
		if (YearWeek.length() != 6) {

			throw new IllegalStateException("YearWeek must have length of 6");
		}

		Year = Integer.parseInt(YearWeek.substring(0, 4));
		// A week below ten is stored zero-padded, so "07" parses back to 7.
		Week = Integer.parseInt(YearWeek.substring(4, 6));

	}

	// --------------------------------------------------------------------------

	public static String getNowMinusWeeks(int weekCount) {

		GregorianCalendar cal;
		int week;
		int year;
		String yearWeek;

		cal = new GregorianCalendar();
		// The zone is fixed, so the week rolls over at the same instant wherever the server runs.
		cal.setTimeZone(TimeZone.getTimeZone("GMT-06:00"));

		if (weekCount != 0) {

			cal.add((Calendar.WEEK_OF_YEAR), -weekCount);
		}

		week = cal.get(Calendar.WEEK_OF_YEAR);
		// The year the week belongs to, which differs from the calendar year around New Year
		year = cal.getWeekYear();

		// Zero padding keeps the result exactly six characters for four-digit years.
		yearWeek = String.format("%04d%02d", year, week);

		return yearWeek;
	}

}
