/*
 * Collects a room type, a start time and a booking length, posts them as an availability query,
 * and opens SearchResultActivity with the rooms returned. The four room-type labels behave as a
 * single choice: onClick stores a code from 0 to 3 in mSelectedRoomType and greens only the tapped
 * label. The start-time and length labels open bottom dialogs whose wheel pickers write mStartTime
 * and selectedTimeLen. onBtnAddClick checks those two fields, builds the task from all three
 * values as strings, and forwards the successful result list as an Intent extra.
 */
package com.quanora.bussiness.ui.activity.search;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quanora.bussiness.R;
import com.quanora.bussiness.http.base.IHttpResponseHandler;
import com.quanora.bussiness.http.bean.RoomInfo;
import com.quanora.bussiness.http.task.QueryUsAbleRoomStatusTask;
import com.quanora.bussiness.ui.activity.base.BaseActivity;
import com.quanora.bussiness.utils.DateUtil;
import com.quanora.bussiness.utils.ToastUtil;
import com.quanora.bussiness.views.common.CommonActionBar;
import com.quanora.bussiness.views.timepicker.ScreenInfo;
import com.quanora.bussiness.views.timepicker.WheelMain;
import com.quanora.bussiness.views.timepicker.WheelTimeLenMain;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

public class SearchUsableActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView mTxtLuxury;
	private TextView mTxtBig;
	private TextView mTxtMid;
	private TextView mTxtSmall;
	/**
	 * Room type code sent with the query: 0 small, 1 mid, 2 big, 3 luxury. It is set only in
	 * onClick and starts at 0 because initViews clicks the small label.
	 */
	private int mSelectedRoomType;
	private TextView mTxtStartTime;
	private TextView mTxtTimeLen;
	/**
	 * Null until the start-time dialog is confirmed, which is what onBtnAddClick tests; holds the
	 * time as yyyy-MM-dd HH:mm:ss for the request.
	 */
	private String mStartTime;
	private WheelMain mWheelMain;
	private WheelTimeLenMain mWheelTimeMain;
	/**
	 * Booking length in hours. Starting at 1 lets a query go out without opening the length
	 * picker, and the value 0 is what triggers the length prompt.
	 */
	private int selectedTimeLen = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
	}

	@Override
	protected void initExtras() {
	}

	/**
	 * Shows the length wheel in a full-width, undimmed dialog at the bottom; confirm copies the
	 * chosen length into selectedTimeLen and the label, while cancel keeps the previous value.
	 */
	private void showTimeLenPickerDialog() {
		final View timepickerview = LayoutInflater.from(this).inflate(
				R.layout.wheel_time_len_picker, null, false);

		ScreenInfo screenInfo = new ScreenInfo(this);
		mWheelTimeMain = new WheelTimeLenMain(timepickerview, true);
		mWheelTimeMain.screenheight = screenInfo.getHeight();
		mWheelTimeMain.initDateTimePicker();
		final Dialog dialog = new Dialog(this, R.style.DatetimePickerDialog);
		Window window = dialog.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// NO_GRAVITY is 0, so the OR leaves plain BOTTOM.
		lp.gravity = Gravity.NO_GRAVITY | Gravity.BOTTOM;
		dialog.getWindow().setAttributes(lp);
		dialog.setContentView(timepickerview);
		dialog.show();
		timepickerview.findViewById(R.id.btn_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
		timepickerview.findViewById(R.id.btn_ensure).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.cancel();
						// For example a chosen length of 3 shows as "3小时".
						selectedTimeLen = mWheelTimeMain.getSelectedTimeLen();
						mTxtTimeLen.setText(selectedTimeLen + "小时");
					}
				});
	}

	/**
	 * Same dialog setup as the length picker, but the wheel is seeded with today's date and the
	 * next hour at minute 0, and confirm fills mStartTime.
	 */
	private void showTimePickerDialog() {
		final View timepickerview = LayoutInflater.from(this).inflate(
				R.layout.wheel_timepicker, null, false);

		ScreenInfo screenInfo = new ScreenInfo(this);
		mWheelMain = new WheelMain(timepickerview, true);
		mWheelMain.screenheight = screenInfo.getHeight();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		// Default to the start of the next hour
		mWheelMain
				.initDateTimePicker(year, month, day, hour + 1, 0);
		final Dialog dialog = new Dialog(this, R.style.DatetimePickerDialog);
		Window window = dialog.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.NO_GRAVITY | Gravity.BOTTOM;
		dialog.getWindow().setAttributes(lp);
		dialog.setContentView(timepickerview);
		dialog.show();
		timepickerview.findViewById(R.id.btn_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
		timepickerview.findViewById(R.id.btn_ensure).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						dialog.cancel();
						// The same picker time is formatted twice: unchanged for the request, and
						// as month/day above hour/minute for the label, so 14:30 appears as 14时30分
						// on the second line.
						mStartTime = DateUtil.format(mWheelMain.getTime(),
								"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss");
						String mStartTimeShow = DateUtil.format(
								mWheelMain.getTime(), "yyyy-MM-dd HH:mm:ss",
								"MM月dd日\nHH时mm分");
						mTxtStartTime.setText(mStartTimeShow);
					}
				});

	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.activity_order_review);
		mTxtLuxury = (TextView) findViewById(R.id.tv_room_luxury);
		mTxtBig = (TextView) findViewById(R.id.tv_room_big);
		mTxtMid = (TextView) findViewById(R.id.tv_room_mid);
		mTxtSmall = (TextView) findViewById(R.id.tv_room_small);

		mTxtLuxury.setOnClickListener(this);
		mTxtBig.setOnClickListener(this);
		mTxtMid.setOnClickListener(this);
		mTxtSmall.setOnClickListener(this);
		// Small room is selected by default
		mTxtSmall.performClick();
		mTxtStartTime = (TextView) findViewById(R.id.tv_start_time);
		mTxtStartTime.setOnClickListener(this);
		mTxtTimeLen = (TextView) findViewById(R.id.tv_time_len);
		mTxtTimeLen.setOnClickListener(this);
	}

	/**
	 * Greys all four labels so the caller can then green exactly one.
	 */
	public void cleanRoomStatus() {
		mTxtLuxury.setTextColor(getResources().getColor(
				R.color.common_color_666666));
		mTxtBig.setTextColor(getResources().getColor(R.color.common_color_666666));
		mTxtMid.setTextColor(getResources().getColor(R.color.common_color_666666));
		mTxtSmall.setTextColor(getResources().getColor(
				R.color.common_color_666666));
	}

	@Override
	protected void initActionBar() {

		CommonActionBar commonActionBar = new CommonActionBar(this.mActivity);
		commonActionBar.setActionBarTitle("预订查询");
		commonActionBar.setLeftImgBtn(R.drawable.ic_common_back,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		mSupportActionBar.setCustomView(commonActionBar);
	}

	/**
	 * Checks the start time before the length, showing one prompt and sending nothing if either is
	 * missing. Otherwise all three values become strings, e.g. type 2 and length 3 become "2" and
	 * "3", and the task is posted with this activity as context.
	 */
	public void onBtnAddClick(View v) {
		if (mStartTime == null) {
			ToastUtil.showMessage(this, "请输入开始时间");
		} else if (selectedTimeLen == 0) {
			ToastUtil.showMessage(this, "请输入预订时长");
		} else {
			QueryUsAbleRoomStatusTask task = new QueryUsAbleRoomStatusTask(
					mSelectedRoomType + "", mStartTime + "", selectedTimeLen
							+ "");
			// The parser builds a list of RoomInfo, matching the List<RoomInfo> the callback
			// receives.
			task.setParserType(QueryUsAbleRoomStatusTask.TYPE_OBJ_LIST,
					RoomInfo.class);
			task.setCallBack(new IHttpResponseHandler<List<RoomInfo>>() {

				@Override
				public void onStart() {
					
				}

				@Override
				public void onSuccess(int status, Header[] heades,
						List<RoomInfo> result) {
					Intent intent = new Intent(SearchUsableActivity.this,
							SearchResultActivity.class);
					// The list is passed as a Serializable extra under the key that
					// SearchResultActivity reads in initExtras.
					intent.putExtra(SearchResultActivity.FLAG_SEARCH_RESULT,
							(Serializable) result);
					startActivity(intent);
				}

				@Override
				public void onFinish() {
				
				}

				@Override
				public void onDataError(int status, Object object) {
					// Data errors show the object's text, transport errors the raw response
					// content.
					ToastUtil.showMessage(SearchUsableActivity.this, object.toString());
				}

				@Override
				public void onError(int statusCode, String content) {
					ToastUtil.showMessage(SearchUsableActivity.this, content);
				}
			});
			task.doPost(this);
		}
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_start_time:
			showTimePickerDialog();
			break;
		case R.id.tv_room_small:
			mSelectedRoomType = 0;
			cleanRoomStatus();
			mTxtSmall.setTextColor(getResources().getColor(R.color.color_green));
			break;
		case R.id.tv_room_mid:
			mSelectedRoomType = 1;
			cleanRoomStatus();
			mTxtMid.setTextColor(getResources().getColor(R.color.color_green));
			break;
		case R.id.tv_room_big:
			mSelectedRoomType = 2;
			cleanRoomStatus();
			mTxtBig.setTextColor(getResources().getColor(R.color.color_green));
			break;
		case R.id.tv_room_luxury:
			mSelectedRoomType = 3;
			cleanRoomStatus();
			mTxtLuxury.setTextColor(getResources().getColor(R.color.color_green));
			break;
		case R.id.tv_time_len:
			showTimeLenPickerDialog();
			break;
		default:
			break;
		}
	}
}
