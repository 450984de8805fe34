/*
 * Shows a room booking for confirmation, works out its fee and posts it to the server. Start and
 * end times, the room, and the booking type, phone and note come from the launching intent in
 * initExtras, and initViews fills the rows from them. getTotalPrice, called from onCreate after
 * super.onCreate, needs mStartTime, mEndTime, mRoomInfo and mMoneyView already set; it prices the
 * span and writes the fee row. Tapping the type, phone or note row opens OrderInfoActivity, and
 * its result replaces those three values. Submitting checks the phone length, then sends
 * everything through AddOrderTask and, on success, broadcasts action_add_order_success and closes.
 */
package com.quanora.bussiness.ui.activity.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quanora.bussiness.R;
import com.quanora.bussiness.http.base.IHttpResponseHandler;
import com.quanora.bussiness.http.bean.RoomInfo;
import com.quanora.bussiness.http.task.AddOrderTask;
import com.quanora.bussiness.ui.activity.base.BaseActivity;
import com.quanora.bussiness.utils.ActivityUtil;
import com.quanora.bussiness.utils.BroadCastUtil;
import com.quanora.bussiness.utils.LoggerUtil;
import com.quanora.bussiness.utils.ToastUtil;
import com.quanora.bussiness.views.common.CommonActionBar;
import com.quanora.bussiness.views.widget.MyItemView;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.apache.http.Header;

/**
 * 预定详情
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Keys of the launching intent's extras, read in initExtras; the room itself arrives under the
	 * literal key room_info.
	 */
	public static final String FLAG_START_TIME = "start_time";
	public static final String FLAG_END_TIME = "end_time";
	public static final String FLAG_TIME_LEN = "time_len";

	/**
	 * OrderInfoActivity reads and writes these same literal strings, so a renamed value here must
	 * be renamed there too.
	 */
	public static final String FLAG_ORDER_TYPE = "order_type";
	public static final String FLAG_PHONE = "phone";
	public static final String FLAG_INFO = "info";

	/**
	 * Request code for OrderInfoActivity; onActivityResult handles no other code.
	 */
	public static final int REQUEST_CODE_PHONE = 100;

	// 包间信息
	private MyItemView mRoomNameView;
	private MyItemView mRoomTypeView;
	private MyItemView mStartTimeView;
	private MyItemView mEndTimeView;
	private MyItemView mOrderTypeView;
	private MyItemView mPhoneView;
	private MyItemView mNoteView;
	private MyItemView mMoneyView;

	/**
	 * getTotalPrice rewrites mStartTime with its last seconds digit set to 0, and that rewritten
	 * value is the one submitted.
	 */
	private String mStartTime;
	private String mEndTime;
	private String mSelectedTimeLen;

	/**
	 * 3 is shown as a phone booking and any other value as a visitor booking; OrderInfoActivity
	 * only ever returns 3 or 4.
	 */
	private int mSelectedOrderType;
	private String mPhone;
	private String mInfo;

	private RoomInfo mRoomInfo;
	/**
	 * Fee in whole currency units; it stays 0 if a time fails to parse and is sent to the server
	 * as a string.
	 */
	private long mTotalPrice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Runs after super.onCreate because it reads the extras and mMoneyView, and throws if they
		// are not yet set.
		getTotalPrice();
	}

	@SuppressLint("SimpleDateFormat")
	private void getTotalPrice() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			mTotalPrice = 0;
			// Sets the last seconds digit to 0, so "12:30:05" becomes "12:30:00"; a null or empty
			// start time throws here.
			mStartTime = mStartTime.substring(0, mStartTime.length() - 1);
			mStartTime += "0";
			LoggerUtil.i("test", "getTotalPrice mStartTime:" + mStartTime);
			long start = formatter.parse(mStartTime).getTime();
			long end = formatter.parse(mEndTime).getTime();
			// Both values truncate, so 5h59m gives mins 359 and hour 5.
			long mins = (end - start) / (60 * 1000);
			long hour = mins / 60;
			// 每小时
			if (hour / 4 > 0) {
				if(mRoomInfo.getAll_hour_price() != 0){
					mTotalPrice = hour / 4 * mRoomInfo.getAll_hour_price();
				}else if( mRoomInfo.getAll_hour_price_tea() != 0){
					mTotalPrice = hour / 4 * mRoomInfo.getAll_hour_price_tea();
				}else{
					mTotalPrice = mRoomInfo.getHour_price() * (hour / 4 * 4);
				}
				// Leftover hours (0 to 3) use the hourly price, or else a quarter of a block price
				// with integer division, so 190 / 4 gives 47.
				if(mRoomInfo.getHour_price() != 0){
					mTotalPrice += hour % 4 * mRoomInfo.getHour_price();
				}else if( mRoomInfo.getAll_hour_price() != 0){
					mTotalPrice += hour % 4 * (mRoomInfo.getAll_hour_price() / 4);
				}else if( mRoomInfo.getAll_hour_price_tea() != 0){
					mTotalPrice += hour % 4 * (mRoomInfo.getAll_hour_price_tea() / 4);
				}
				LoggerUtil.i("money", "hour mTotalPrice1: " + mTotalPrice);
			} else {
				// Under four hours, each whole hour uses the same fallback order as the leftover
				// hours above.
				if (mRoomInfo.getHour_price() != 0) {
					mTotalPrice += mRoomInfo.getHour_price() * hour;
				}else if(mRoomInfo.getAll_hour_price() != 0){
					mTotalPrice += (mRoomInfo.getAll_hour_price()/ 4) * hour;
				}else if(mRoomInfo.getAll_hour_price_tea() != 0){
					mTotalPrice += (mRoomInfo.getAll_hour_price_tea()/ 4) * hour;
				}
				LoggerUtil.i("money", "hour mTotalPrice1:" + mTotalPrice + "  hour:" + hour);
			}
			// 不满一小时的部分
			if (mins % 60 != 0) {
				if(mRoomInfo.getHour_price() != 0 ){
					mTotalPrice += mRoomInfo.getHour_price() / 2;
				}else if(mRoomInfo.getAll_hour_price() != 0){
					mTotalPrice += mRoomInfo.getAll_hour_price() / 8;
				}else if( mRoomInfo.getAll_hour_price_tea() != 0){
					mTotalPrice += mRoomInfo.getAll_hour_price_tea() / 8;
				}
			}
			mMoneyView.setHint("￥" + mTotalPrice);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.acttvity_order_detail);

		mRoomNameView = (MyItemView) findViewById(R.id.view_room_name);
		mRoomNameView.setItemName("包间名称");
		mRoomNameView.hideArr();
		// Throws if the intent carried no room_info.
		mRoomNameView.setHint(mRoomInfo.getRoom_name());

		mRoomTypeView = (MyItemView) findViewById(R.id.view_room_type);
		mRoomTypeView.setItemName("包间类型");
		mRoomTypeView.hideArr();
		// Area codes 0 to 3 map to small, medium, large and luxury; any other code leaves the row
		// blank.
		if (mRoomInfo.getArea() == 0) {
			mRoomTypeView.setHint("小包间");
		}
		if (mRoomInfo.getArea() == 1) {
			mRoomTypeView.setHint("中包间");
		}
		if (mRoomInfo.getArea() == 2) {
			mRoomTypeView.setHint("大包间");
		}
		if (mRoomInfo.getArea() == 3) {
			mRoomTypeView.setHint("豪包间");
		}

		mStartTimeView = (MyItemView) findViewById(R.id.view_start_time);
		mStartTimeView.setItemName("开始时间");
		mStartTimeView.hideArr();
		String showStartTime = mStartTime;
		// Drops the last three characters, the ":ss" of the yyyy-MM-dd HH:mm:ss form, so the row
		// shows minutes only.
		showStartTime = showStartTime.substring(0, showStartTime.length() - 3);
		mStartTimeView.setHint(showStartTime);

		mEndTimeView = (MyItemView) findViewById(R.id.view_end_time);
		mEndTimeView.setItemName("结束时间");
		mEndTimeView.hideArr();
		String showEndTime = mEndTime;
		showEndTime = showEndTime.substring(0, showEndTime.length() - 3);
		mEndTimeView.setHint(showEndTime);
		
		mOrderTypeView = (MyItemView) findViewById(R.id.view_order_type);
		mOrderTypeView.setItemName("预订类型");
		// Uses the same mapping as onActivityResult, so both paths label the type alike.
		if (mSelectedOrderType == 3) {
			mOrderTypeView.setHint("电话预订");
		} else {
			mOrderTypeView.setHint("访客预订");
		}
		mOrderTypeView.setOnClickListener(this);

		mPhoneView = (MyItemView) findViewById(R.id.view_phone);
		mPhoneView.setItemName("电话号码");
		mPhoneView.setHint(mPhone);
		mPhoneView.setOnClickListener(this);

		mNoteView = (MyItemView) findViewById(R.id.view_note);
		mNoteView.setItemName("备注信息");
		mNoteView.setOnClickListener(this);
		mNoteView.setHint(mInfo);
		
		mMoneyView = (MyItemView) findViewById(R.id.view_money);
		mMoneyView.setItemName("包间费用");
		mMoneyView.hideArr();
		
		MyItemView timeLenView = (MyItemView) findViewById(R.id.view_timeLen);
		timeLenView.setItemName("选择时长:");
		timeLenView.hideArr();
		timeLenView.setHint(mSelectedTimeLen);
		
		MyItemView priceView = (MyItemView) findViewById(R.id.view_price);
		priceView.setItemName("包间单价:");
		priceView.hideArr();
		// Lists every non-zero tariff side by side; if all three are zero the row is empty.
		String price = "";
		if(mRoomInfo.getHour_price() != 0){
			price += mRoomInfo.getHour_price() + "元/小时  ";
		}
		if( mRoomInfo.getAll_hour_price() != 0){
			price += mRoomInfo.getAll_hour_price() + "元/4小时  ";
		}
		if( mRoomInfo.getAll_hour_price_tea() != 0){
			price += mRoomInfo.getAll_hour_price_tea() + "元/四小时(含茶)";
		}
		priceView.setHint(price);
	}

	/**
	 * 添加包间预定
	 */
	private void httpInsertOrderData() {
		// Area and fee go out as strings, and the start time carries the seconds zeroed by
		// getTotalPrice.
		AddOrderTask addOrderTask = new AddOrderTask("" + mRoomInfo.getArea(),
				"" + mTotalPrice, mStartTime, mEndTime, mSelectedOrderType, mRoomInfo.getRoom_id(), mPhone, mInfo);
		addOrderTask.setParserType(String.class);
		addOrderTask.setCallBack(new IHttpResponseHandler<String>() {

			@Override
			public void onSuccess(int status, Header[] headers, String result) {
				ToastUtil.showMessage(OrderDetailActivity.this, "预订成功");
				// OrderInfoActivity listens for this same action string and closes itself when it
				// arrives.
				BroadCastUtil.sendBroadCast(OrderDetailActivity.this, "action_add_order_success");
				finish();
			}

			@Override
			public void onStart() {
				showProgreessDialog("提交中..");
			}

			@Override
			public void onFinish() {
				dismissProgressDialog();
			}

			@Override
			public void onDataError(int status, Object object) {
				ToastUtil.showMessage(OrderDetailActivity.this, object.toString());
			}

			@Override
			public void onError(int statusCode, String content) {
				ToastUtil.showMessage(OrderDetailActivity.this, content);
			}
		});
		addOrderTask.doPost(this);
	}

	@Override
	protected void initActionBar() {
		CommonActionBar commonActionBar = new CommonActionBar(mActivity);
		commonActionBar.setActionBarTitle("预定详情");
		commonActionBar.setLeftImgBtn(R.drawable.ic_common_back,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		mSupportActionBar.setCustomView(commonActionBar);
	}

	public void onBtnAddClick(View v) {
		// Only checks for 11 characters after trimming; OrderInfoActivity can return an empty
		// phone, and this check blocks it.
		if (mPhone == null || mPhone.trim().length() != 11) {
			showToastMsg("请输入正确的电话号码");
			return;
		}
		httpInsertOrderData();
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	public void onClick(View v) {
		// All three rows open the same editing screen, prefilled with the current values.
		switch (v.getId()) {
		case R.id.view_order_type:
		case R.id.view_phone:
		case R.id.view_note:
			Bundle bundle = new Bundle();
			bundle.putInt(FLAG_ORDER_TYPE, mSelectedOrderType);
			bundle.putString(FLAG_PHONE, mPhone);
			bundle.putString(FLAG_INFO, mInfo);
			ActivityUtil.next(mActivity, OrderInfoActivity.class, bundle, false,
					REQUEST_CODE_PHONE);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored and keep the current values.
		if (RESULT_OK == resultCode) {
			if (data == null) {
				return;
			}
			switch (requestCode) {
			case REQUEST_CODE_PHONE:// 选择预订信息
				// Defaults to 3 if the extra is missing, and phone and note are replaced even when
				// absent, which leaves them null.
				mSelectedOrderType = data.getIntExtra(FLAG_ORDER_TYPE, 3);
				if (mSelectedOrderType == 3) {
					mOrderTypeView.setHint("电话预订");
				} else {
					mOrderTypeView.setHint("访客预订");
				}

				mPhone = data.getStringExtra(FLAG_PHONE);
				mPhoneView.setHint(mPhone);

				mInfo = data.getStringExtra(FLAG_INFO);
				mNoteView.setHint(mInfo);
				break;
			}
		}
	}

	@Override
	protected void initExtras() {
		mStartTime = getIntent().getStringExtra(FLAG_START_TIME);
		mEndTime = getIntent().getStringExtra(FLAG_END_TIME);
		mRoomInfo = (RoomInfo) getIntent().getSerializableExtra(
				"room_info");
		// A missing type counts as 3, a phone booking.
		mSelectedOrderType = getIntent().getIntExtra(FLAG_ORDER_TYPE, 3);
		mPhone = getIntent().getStringExtra(FLAG_PHONE);
		mInfo = getIntent().getStringExtra(FLAG_INFO);
		mSelectedTimeLen = getIntent().getStringExtra(FLAG_TIME_LEN);
	}
}
