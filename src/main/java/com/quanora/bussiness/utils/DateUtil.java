package com.quanora.bussiness.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	/**
	 * Never throws: "" for null, the input unchanged when it does not parse. Text after the
	 * pattern is ignored, and unpadded fields such as "9:30:00" come out padded.
	 */
	public static String format(String time, String fromPattern, String toPattern) {
		if (time == null) {
			return "";
		}
		try {
			Date date = new SimpleDateFormat(fromPattern, Locale.getDefault()).parse(time);
			return new SimpleDateFormat(toPattern, Locale.getDefault()).format(date);
		} catch (ParseException e) {
			return time;
		}
	}

	/**
	 * True when the calendar date of dateTime ("yyyy-MM-dd HH:mm:ss") is before day ("yyyy-MM-dd").
	 */
	public static boolean isTimeBeforeToday(String dateTime, String day) {
		try {
			return parseDay(dateTime).before(parseDay(day));
		} catch (ParseException e) {
			return false;
		}
	}

	/**
	 * True when the calendar date of dateTime is after day.
	 */
	public static boolean isTimeAfterToday(String dateTime, String day) {
		try {
			return parseDay(dateTime).after(parseDay(day));
		} catch (ParseException e) {
			return false;
		}
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" as epoch milliseconds, 0 when it does not parse.
	 */
	public static long StringToLong(String dateTime) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(dateTime).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	private static Date parseDay(String time) throws ParseException {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(time);
	}
}
