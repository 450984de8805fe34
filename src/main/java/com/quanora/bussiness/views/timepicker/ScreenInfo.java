package com.quanora.bussiness.views.timepicker;

import android.app.Activity;

/**
 * Screen size of an activity's display, used to size the wheel text.
 */
public class ScreenInfo {

	private Activity activity;

	public ScreenInfo(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Screen height in pixels.
	 */
	public int getHeight() {
		return activity.getResources().getDisplayMetrics().heightPixels;
	}
}
