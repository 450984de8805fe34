/*
 * Static helpers that start an activity from an explicit Intent, optionally with extras, with a
 * request code for a result, or by finishing the calling activity afterwards.
 */
package com.quanora.bussiness.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ActivityUtil {

	public static void next(Activity from, Class<?> to) {
		from.startActivity(new Intent(from, to));
	}

	public static void next(Activity from, Class<?> to, boolean finishCurrent) {
		next(from, to);
		// finish runs after startActivity, so the new screen has already been requested when this
		// one closes.
		if (finishCurrent) {
			from.finish();
		}
	}

	public static void next(Activity from, Class<?> to, int requestCode) {
		from.startActivityForResult(new Intent(from, to), requestCode);
	}

	public static void next(Activity from, Class<?> to, Bundle extras) {
		from.startActivity(new Intent(from, to).putExtras(extras));
	}

	/**
	 * When finishCurrent is true the caller finishes, so it is not there to get onActivityResult
	 * for requestCode.
	 */
	public static void next(Activity from, Class<?> to, Bundle extras, boolean finishCurrent, int requestCode) {
		from.startActivityForResult(new Intent(from, to).putExtras(extras), requestCode);
		if (finishCurrent) {
			from.finish();
		}
	}

	/**
	 * Finishes without setting a result.
	 */
	public static void finish(Activity activity) {
		activity.finish();
	}
}
