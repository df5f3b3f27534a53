/*
 * Produces date strings: ISO-style local timestamps, day/month/year text from tick counts or from
 * milliseconds embedded in bracketed text, and a six-digit string from the shuffled digits of the
 * current time. All methods are static, and the ones that format build their formatter per call,
 * so calls share no state.
 */
package com.quaralio.mcf.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public final class DateUtilities {
	
	/**
	 * Ticks are 100-nanosecond units, so 10,000 make a millisecond.
	 */
	private static final long TICKS_PER_MILLISECOND = 10000L;
	private static final long TICKS_AT_EPOCH = 621355968000000000L; // 1970
	private static String LOG_TAG = "Quaralio-" + DateUtilities.class.getSimpleName();
	
	/**
	 * Month is zero-based as in Calendar, so (1970, 0, 1) gives "1970-01-01T00:00:00"; the result
	 * has no zone offset.
	 */
	public static String getISODateFromYYYYMMDD(int year, int month, int day) {
		final String ISODATE = "yyyy-MM-dd'T'HH:mm:ss";
		DateFormat iso = new SimpleDateFormat(ISODATE, new Locale("Hindi"));
		Calendar cal = Calendar.getInstance();
		cal.set(year, month, day, 0, 0, 0);
		return iso.format(cal.getTime());
	}

	public static String currentTime() {
		long currentTime = new Date().getTime();
		return String.valueOf(currentTime);
	}

	public static String getISODateForNow() {
		final String ISODATE = "yyyy-MM-dd'T'HH:mm:ss";
		DateFormat iso = new SimpleDateFormat(ISODATE, new Locale("Hindi"));
		Calendar cal = Calendar.getInstance();
		return iso.format(cal.getTime());
	}

	/**
	 * Keeps characters 3 to 8 of the shuffled digits, so the millisecond string needs at least 9
	 * digits; the 6 digits returned may start with 0.
	 */
	public static String shufflecurrentTime() {
		List<String> letters = Arrays.asList(currentTime().split(""));
		Collections.shuffle(letters);

		String shuffled = "";
		for (String letter : letters) {

			shuffled += letter;

		}
		return shuffled.substring(3, 9);
	}

	public static String getISODateForEpoch() {
		return getISODateFromYYYYMMDD(1970,0,1);
	}

	/**
	 * Parses a leading yyyy-MM-dd and rewrites it as dd-MMM-yyyy, e.g. "1970-01-01" to
	 * "01-Jan-1970" in an English locale; any exception yields "--".
	 */
	public static String getCalendarFromISODate(String oldDateString) {

		String newDateString;
		try {

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date d = sdf.parse(oldDateString);
			sdf.applyPattern("dd-MMM-yyyy");
			newDateString = sdf.format(d);


		} catch (Exception e) {
			newDateString = "--";
			e.printStackTrace();
		}
		return newDateString;

	}

	public static String getDatewithTime(long ticks) {
		// The argument is in ticks; convert to milliseconds since the epoch
		Date date = new Date((ticks - TICKS_AT_EPOCH) / TICKS_PER_MILLISECOND);

		// UTC time zone
		TimeZone tz = TimeZone.getTimeZone("UTC");

		Calendar cal = Calendar.getInstance(tz);

		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		// Formatted in the default time zone
		return sdf.format(calendar.getTime());

	}

	/**
	 * Reads the digits between the first '(' and the first '+', which must come after it, as epoch
	 * milliseconds, so "/Date(0+0000)/" gives "01/01/1970" when the default zone is UTC.
	 */
	public static String getDate(String DateformatGhmc){
		String subDate = "" ;
		SimpleDateFormat formatter = null ;
		Calendar calendar = null ;
		int idx1 = DateformatGhmc.indexOf("(");
		int idx2 = DateformatGhmc.indexOf("+");
		if(idx1 > 0 && idx1 < idx2 && idx2 < DateformatGhmc.length()){
			subDate = DateformatGhmc.substring(idx1+1, idx2);
		}
		if(!(subDate.equalsIgnoreCase("null"))) {
			Long milliseconds = Long.parseLong(subDate);
			formatter = new SimpleDateFormat("dd/MM/yyyy");
			calendar = Calendar.getInstance();
			calendar.setTimeInMillis(milliseconds);
		}
		// A "null" date gives "--", as getCalendarFromISODate does for a date it cannot read.
		return formatter == null ? "--" : formatter.format(calendar.getTime());

	}
}
