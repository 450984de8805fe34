/*
 * Drives a wheel picker over the last seven days plus today, with an optional hour wheel and a
 * minute wheel, and reads the choice back as a string or a Calendar. The constructor fills the day
 * labels and the matching date strings. initDateTimePicker must then be called to bind the wheels
 * in the given view, after screenheight is set, because the text size comes from it. Scrolling the
 * day wheel swaps the hour range, so today stops at the given hour while earlier days allow 0 to
 * 23.
 */
package com.quanora.bussiness.views.timepicker;

import android.view.View;
import android.widget.TextView;

import com.quanora.bussiness.R;
import com.quanora.bussiness.utils.LoggerUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class SelectOrderTimeWheelMain {

	private View view;

	private WheelView wv_month;
	private WheelView wv_hours;
	private WheelView wv_mins;
	private TextView mTxtSelectedTime;

	private String[] mins = new String[] { "00", "30" };

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	/**
	 * Static, so setting either bound changes it for every instance.
	 */
	private static int START_YEAR = 1990, END_YEAR = 2100;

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
	 * True shows the hour wheel and uses a smaller text size; false hides the hour wheel.
	 */
	private boolean hasSelectTime;
	public SelectOrderTimeWheelMain(View view) {
		super();
		this.view = view;
		this.hasSelectTime = false;
		initData();
		setView(view);
	}
	public SelectOrderTimeWheelMain(View view,boolean hasSelectTime) {
		super();
		this.view = view;
		this.hasSelectTime = hasSelectTime;
		initData();
		setView(view);

	}

	/**
	 * Delegates with hour and minute 0, so for today the hour wheel offers only 0.
	 */
	public void initDateTimePicker(int year, int month, int day) {
		initDateTimePicker(year, month, day, 0, 0);
	}
	private int currentTime;
	/**
	 * Filled by initData, with index 7 as today and index 0 as seven days earlier. mRealDate holds
	 * the same days as yyyy-MM-dd plus a trailing space, so an hour can be appended directly.
	 * initData appends to mRealDate, so its indexes match mDaysList only because initData runs
	 * once, from the constructor.
	 */
	String[] mDaysList = new String[8];
	List<String> mRealDate = new ArrayList<String>();
	/**
	 * Passes year 0 and minute 0; of these arguments, only the hour reaches the picker.
	 */
	public void initDateTimePicker(int month, int day, int hour,String flag) {
		initDateTimePicker(0, month, day, hour, 0);
	}

	// 最近七天加今天，最后一项显示为“今天”
	public void initData(){
		for (int i = 0; i < 8; i++) {
			GregorianCalendar ca = new GregorianCalendar();
			// The offset i-7 runs from -7 at i=0 to 0 at i=7, so the oldest day comes first.
			ca.add(GregorianCalendar.DAY_OF_YEAR,(i - 7));

			String week = getWeekDay(ca);
			SimpleDateFormat format = new SimpleDateFormat("MM 月 dd 日  "+week+" ",Locale.getDefault());
			this.mDaysList[i]=format.format(ca.getTime());
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd ",Locale.getDefault());
			this.mRealDate.add(formatter.format(ca.getTime()));
		}
		// Only the label changes to the today text; mRealDate keeps the real date at the same
		// index.
		mDaysList[mDaysList.length-1] = "今天";
	}
	@SuppressWarnings("deprecation")
	public void initDateTimePicker(int year, int month, int day, int h, int m) {

		// year, month and day are not read. The day wheel always starts on today, and h caps the
		// hours offered for today.
		this.currentTime = h;
		wv_month= (WheelView) view.findViewById(R.id.month);
		wv_month.setAdapter(new ArrayWheelAdapter<String>(mDaysList));
		wv_month.setCurrentItem(mDaysList.length - 1);

		wv_hours = (WheelView) view.findViewById(R.id.hour);
		// getTime and getTimeCalendar read hourAdapter, so it is set even when the hour wheel is
		// hidden.
		hourAdapter = new NumericWheelAdapter(0, currentTime);
		wv_hours.setAdapter(hourAdapter);
		// With the range 0..h, index h is the hour h itself, e.g. h=14 selects 14.
		wv_hours.setCurrentItem(currentTime);
		if(hasSelectTime){
			wv_hours.setVisibility(View.VISIBLE);
			wv_hours.setLabel("时");
		}else{
			wv_hours.setVisibility(View.GONE);
		}
		wv_mins = (WheelView) view.findViewById(R.id.min);
		wv_mins.setAdapter(new NumericWheelAdapter(0, 59));
		wv_mins.setLabel("分");
		wv_mins.setCurrentItem(m);

		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
			}

			public void onScrollingFinished(WheelView wheel) {
				LoggerUtil.i("test", " day:"+ mDaysList[wv_month.getCurrentItem()]);
				// 今天只能选到当前小时，其他日期可选全天
				if ("今天".equals(mDaysList[wv_month.getCurrentItem()])) {
					hourAdapter = new NumericWheelAdapter(0, currentTime);
					wv_hours.setAdapter(hourAdapter);
					wv_hours.setCurrentItem(currentTime);
				} else{
					hourAdapter = new NumericWheelAdapter(0, 23);


					wv_hours.setAdapter(hourAdapter);
					// Other days start at hour 0, so moving away from today drops the earlier hour
					// choice.
					wv_hours.setCurrentItem(0);
				}
			}
		};

		wv_month.addScrollingListener(scrollListener);

		int textSize = 0;
		if(hasSelectTime){
			 // The division happens first on integers: a screenheight of 1920 gives 19, so 57 with
			 // the hour wheel and 76 without; a screenheight of 0 gives 0.
			 textSize = (screenheight / 100) * 3;
		}else{
			textSize = (screenheight / 100) * 4;
		}

		wv_month.TEXT_SIZE = textSize;
		wv_hours.TEXT_SIZE = textSize;
		wv_mins.TEXT_SIZE = textSize;

	}

	/**
	 * Must be set before initDateTimePicker, which reads it once to set the text size.
	 */
	public int screenheight;
	private NumericWheelAdapter hourAdapter ;
	public String getTime() {
		StringBuffer sb = new StringBuffer();
		// The minute is the wheel index, which equals the minute because its adapter starts at 0.
		// It is appended without padding, e.g. index 5 gives ":5:00".
		sb.append(mRealDate.get(wv_month.getCurrentItem())).append(hourAdapter.getItem(wv_hours.getCurrentItem())).append(":").append(wv_mins.getCurrentItem()).append(":00");
		return sb.toString();
	}
	/**
	 * Parses the day, the hour and the minute wheel's minute into a Calendar.
	 */
	public Calendar getTimeCalendar(){
		StringBuffer sb = new StringBuffer();
		sb.append(mRealDate.get(wv_month.getCurrentItem())).append(hourAdapter.getItem(wv_hours.getCurrentItem())).append(":").append(wv_mins.getCurrentItem()).append(":00");
		Calendar c=Calendar.getInstance();
		// Uses the default locale; because the numeric fields are separated by colons, HH and mm
		// also parse the unpadded hour and minute that getTime's layout produces.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date s = null;
		try {
			s = formatter.parse( sb.toString() );
		} catch (ParseException e) {
			e.printStackTrace();
		}
		c.setTime(s);
		return c;
	}
	private String getWeekDay(Calendar c) {
		// A null Calendar and any unmatched day value both fall back to Monday's label.
		String week = "周一";
		if (c == null)
			return week;

		if (GregorianCalendar.MONDAY == c.get(GregorianCalendar.DAY_OF_WEEK)) {
			week = "周一";
		} else if (GregorianCalendar.TUESDAY == c.get(GregorianCalendar.DAY_OF_WEEK)) {
			week = "周二";
		} else if (GregorianCalendar.WEDNESDAY == c.get(GregorianCalendar.DAY_OF_WEEK)) {
			week = "周三";
		} else if (GregorianCalendar.THURSDAY == c.get(GregorianCalendar.DAY_OF_WEEK)) {
			week = "周四";
		} else if (GregorianCalendar.FRIDAY == c.get(GregorianCalendar.DAY_OF_WEEK)) {
			week = "周五";
		} else if (GregorianCalendar.SATURDAY == c.get(GregorianCalendar.DAY_OF_WEEK)) {
			week = "周六";
		} else if (GregorianCalendar.SUNDAY == c.get(GregorianCalendar.DAY_OF_WEEK)) {
			week = "周日";
		} else {
			week = "周一";
		}

		return week;
	}

}
