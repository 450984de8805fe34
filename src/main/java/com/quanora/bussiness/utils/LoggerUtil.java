/*
 * Wraps android.util.Log behind a static grade: each method logs only when LogGrade is above its
 * threshold (d 1, i 2, w 3, e 4).
 */
package com.quanora.bussiness.utils;

import android.util.Log;

public class LoggerUtil {
	/**
	 * At 5 all four levels log. At 3 only d and i would log, so lowering the grade silences e and
	 * w before d.
	 */
	private static int LogGrade = 5;

	public static void d(String tag, String msg) {
		if (LogGrade > 1)
			Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		if (LogGrade > 2)
			Log.i(tag, msg);
	}

	public static void w(String tag, String msg) {
		if (LogGrade > 3)
			Log.w(tag, msg);
	}

	public static void e(String tag, String msg) {
		if (LogGrade > 4)
			Log.e(tag, msg);
	}

}
