/*
 * Builds a day-and-time picker over three wheel views found in the given layout: a day wheel
 * covering seven days before to seven days after today, an optional hour wheel, and a minute wheel
 * offering only :00 and :30. The constructor fills the parallel day-label and real-date lists.
 * initDateTimePicker must then run before getTime or getTimeCalendar, because it finds the wheels
 * and creates the hour adapter they read. Scrolling the day wheel rebuilds the hour adapter, so
 * the hours offered depend on whether today is selected.
 */
package com.quanora.bussiness.views.timepicker;

import android.view.View;

import com.quanora.bussiness.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class WheelEditTimePicker {
	private View view;
	private WheelView wheelViewMonth;
	private WheelView wheelViewHours;
	private WheelView wv_mins;
	public int screenheight;
	/**
	 * Filled by initData: index 7 is today, indexes 0 to 6 are past days and 8 to 14 are future
	 * days.
	 */
	String[] mDaysList = new String[15];//主要绑定日期，也就是将来要选择的日期集合。
	/**
	 * Kept at the same index as mDaysList; each entry ends with a space so the hour can be
	 * appended directly.
	 */
	List<String> mRealDate = new ArrayList<String>();//绑定真实的日期，例如mDaysList是-7天后的日期，而mRealDate就是整个日期
	private static int START_YEAR = 1990, END_YEAR = 2100;
	
	private NumericWheelAdapter hourAdapter;
	private boolean hasSelectTime;
	/**
	 * Hour passed to initDateTimePicker; it is the starting hour item and the first hour offered
	 * when today is selected.
	 */
	private  int currentTime;
	private  String [] mins= {"00","30"};
	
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

	/**
	 * With hasSelectTime false, initDateTimePicker hides the hour wheel.
	 */
	public WheelEditTimePicker(View view) {
		super();
		this.view = view;
		hasSelectTime=false;
		initData();
		setView(view);
	}
	
	public WheelEditTimePicker(View view,boolean hasSelectTime) {
		super();
		this.view = view;
		this.hasSelectTime=hasSelectTime;
		initData();
		setView(view);
	}

	public void initDateTimePicker(int year, int month, int day) {
		initDateTimePicker(year, month, day,0,0);

	}

	/**
	 * The string argument is ignored; hour is forwarded and minutes are passed as 0.
	 */
	public void initDateTimePicker(int month, int day, int hour,String test) {
		initDateTimePicker(0, month, day,hour,0);

	}

	
	/**
	 * Each constructor calls this once; mRealDate is appended to rather than cleared, so its
	 * indexes line up with mDaysList only after a single call.
	 */
	public void initData() {
		int dayIndex=0;
		// Offsets -7 to 7 give 15 days, and offset i lands at index i+7; for example offset 0 is
		// index 7 and gets the today label instead of a formatted date.
		for (int i = -7; i < 8; i++) {
			GregorianCalendar calendar = new GregorianCalendar();
			calendar.add(Calendar.DAY_OF_YEAR, i);
			String week = getWeekDay(calendar);
			// The weekday label is built into the pattern; its characters are not ASCII letters,
			// so SimpleDateFormat copies them as literal text.
			SimpleDateFormat timeFormat = new SimpleDateFormat(
					"MM 月 dd 日  "+week+" ",Locale.getDefault() );
			if (i==0) {
				mDaysList[dayIndex] = "今天";
			}else {
				mDaysList[dayIndex] = timeFormat.format(calendar.getTime());
			}
			SimpleDateFormat timeFormat2 = new SimpleDateFormat(
					"yyyy-MM-dd ",Locale.getDefault() );
			mRealDate.add(timeFormat2.format(calendar.getTime()));
			dayIndex++;
		}
	}

	public void initDateTimePicker(int changeYears,int changeMouth, int changeDays, int currentHour,int currentMins) {
		// Only currentHour is used here, stored as currentTime.
		currentTime=currentHour;

		wheelViewMonth = (WheelView) view.findViewById(R.id.month);
		wheelViewMonth.setAdapter(new ArrayWheelAdapter<String>(mDaysList));
		// Item 7 is today, matching the order built by initData.
		wheelViewMonth.setCurrentItem(7);

		wheelViewHours = (WheelView) view.findViewById(R.id.hour);
		// Set even when the hour wheel is hidden, because getTime reads it. The adapter starts at 0
		// here, so the item index equals the hour.
		hourAdapter = new NumericWheelAdapter(0, 23);
		wheelViewHours.setAdapter(hourAdapter);
		wheelViewHours.setCurrentItem(currentTime);
		if (hasSelectTime) {
			wheelViewHours.setVisibility(View.VISIBLE);
			wheelViewHours.setLabel("时");
		} else {
			wheelViewHours.setVisibility(View.GONE);
		}

		wv_mins = (WheelView) view.findViewById(R.id.min);
		wv_mins.setAdapter(new ArrayWheelAdapter<String>(mins));
		wv_mins.setLabel("分");
		wv_mins.setCurrentItem(0);

		// When the day wheel stops, the hour adapter is replaced: today offers currentTime to 23,
		// for example 15 gives 9 hours, and other days offer 0 to 23; the hour wheel then returns
		// to item 0.
		wheelViewMonth.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}
			@Override
			public void onScrollingFinished(WheelView wheel) {
				if ("今天".equals(mDaysList[wheelViewMonth.getCurrentItem()])) {
					hourAdapter = new NumericWheelAdapter(currentTime, 23);
					wheelViewHours.setAdapter(hourAdapter);
				}else {
					hourAdapter = new NumericWheelAdapter(0, 23);
					wheelViewHours.setAdapter(hourAdapter);
				}
				wheelViewHours.setCurrentItem(0);
			}
		});

		// 设置字体大小
		int fontSize;
		// Integer division truncates before scaling: a screenheight of 1920 gives 19*3 = 57 with
		// the hour wheel shown and 76 without; screenheight must be set before this call, or the
		// size is 0.
		if (hasSelectTime) {
			fontSize = screenheight / 100 * 3;
		}else {
			fontSize = screenheight / 100 * 4;
		}
		wheelViewMonth.TEXT_SIZE = fontSize;
		wheelViewHours.TEXT_SIZE = fontSize;
		wv_mins.TEXT_SIZE = fontSize;
	}

	/**
	 * The hour text comes from whichever hourAdapter is current, so the same wheel index means a
	 * different hour on today than on other days.
	 */
	public String getTime(){
		// The result looks like "yyyy-MM-dd 9:30:00".
		return mRealDate.get(wheelViewMonth.getCurrentItem())+hourAdapter.getItem(wheelViewHours.getCurrentItem())+":"+mins[wv_mins.getCurrentItem()]+":"+"00";
	}
	
	/**
	 * Builds the same string as getTime and parses it with yyyy-MM-dd HH:mm:ss into a Calendar; a
	 * ParseException is only printed, leaving d null.
	 */
	public Calendar getTimeCalendar(){
		String time=mRealDate.get(wheelViewMonth.getCurrentItem())+hourAdapter.getItem(wheelViewHours.getCurrentItem())+":"+mins[wv_mins.getCurrentItem()]+":"+"00";
		Calendar c=Calendar.getInstance();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d = null;
		try {
			d = formatter.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		c.setTime(d);
		return c;
	}

	
	/**
	 * Maps DAY_OF_WEEK to a short Chinese weekday label; null or an unmatched value falls back to
	 * the Monday label.
	 */
	private String getWeekDay(Calendar calendar){
		if (calendar == null)
			return "周一";

		if (Calendar.MONDAY == calendar.get(Calendar.DAY_OF_WEEK)) {
			return "周一";
		}else if (Calendar.TUESDAY == calendar.get(Calendar.DAY_OF_WEEK)) {
			return "周二";
		}else if (Calendar.WEDNESDAY == calendar.get(Calendar.DAY_OF_WEEK)) {
			return "周三";
		}else if (Calendar.THURSDAY == calendar.get(Calendar.DAY_OF_WEEK)) {
			return "周四";
		}else if (Calendar.FRIDAY == calendar.get(Calendar.DAY_OF_WEEK)) {
			return "周五";
		}else if (Calendar.SATURDAY == calendar.get(Calendar.DAY_OF_WEEK)) {
			return "周六";
		}else if (Calendar.SUNDAY == calendar.get(Calendar.DAY_OF_WEEK)) {
			return "周日";
		}else {
			return "周一";
		}
	}

}
