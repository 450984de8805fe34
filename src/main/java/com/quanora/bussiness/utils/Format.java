/*
 * Formats the current time in the device's default time zone as 24-hour hours and minutes, for
 * example 14:05.
 */
package com.quanora.bussiness.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Format {

	/**
	 * The current time as "HH:mm".
	 */
	public static String getNowTime() {
		return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
	}
}
