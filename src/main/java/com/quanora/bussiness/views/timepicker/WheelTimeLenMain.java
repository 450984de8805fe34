/*
 * Shows a single wheel in the layout's hour view for choosing a duration of 1 to 12 hours and
 * returns the choice as a whole number of hours. initDateTimePicker must be called after the
 * constructor to find and fill the wheel before getSelectedTimeLen is read.
 */
package com.quanora.bussiness.views.timepicker;

import android.view.View;

import com.quanora.bussiness.R;

public class WheelTimeLenMain {
	private View view;
	private WheelView wv_hours;
	public int screenheight;
	private static int START_YEAR = 1990, END_YEAR = 2100;

	private ArrayWheelAdapter<String> hourAdapter;
	/**
	 * Here it only chooses the font scale; the wheel is shown either way.
	 */
	private boolean hasSelectTime;
	/**
	 * The label at index i stands for i+1 hours; getSelectedTimeLen relies on this order.
	 */
	private String[] hours = { "1小时", "2小时", "3小时", "4小时", "5小时", "6小时", "7小时", "8小时", "9小时", "10小时", "11小时","12小时" };

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public static int getSTART_YEAR() {
		return START_YEAR;
	}

	public static void setSTART_YEAR(int sTART_YEAR) {
		START_YEAR = sTART_YEAR;
	}

	public static int getEND_YEAR() {
		return END_YEAR;
	}

	public static void setEND_YEAR(int eND_YEAR) {
		END_YEAR = eND_YEAR;
	}

	public WheelTimeLenMain(View view) {
		super();

		this.view = view;
		hasSelectTime = false;
		setView(view);
	}

	public WheelTimeLenMain(View view, boolean hasSelectTime) {
		super();

		this.view = view;
		this.hasSelectTime = hasSelectTime;
		setView(view);
	}

	public void initDateTimePicker() {
		wv_hours = (WheelView) view.findViewById(R.id.hour);

		wv_hours.setVisibility(View.VISIBLE);
		hourAdapter = new ArrayWheelAdapter<String>(hours);
		wv_hours.setAdapter(hourAdapter);
		wv_hours.setCurrentItem(0);
		
		int fontSize;
		// Integer division truncates first: a screenheight of 1920 gives 57 or 76; screenheight
		// must be set before this call, or the size is 0.
		if (hasSelectTime) {
			fontSize = screenheight / 100 * 3;
		} else {
			fontSize = screenheight / 100 * 4;
		}
		wv_hours.TEXT_SIZE = fontSize;
	}

	/**
	 * Index 0 is the first label, so index 4 returns 5.
	 */
	public int getSelectedTimeLen(){
		// 选项从1小时开始
		return wv_hours.getCurrentItem()+1;
	}
}
