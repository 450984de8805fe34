/*
 * Shows one pending booking request, passed in as a NewOrder extra, and lets the merchant confirm
 * it by choosing a room and entering a room fee. initExtras reads the order, and initViews fills
 * the phone, room size and time range from it. The room picker offers the order's own room list.
 * The toolbar's right button checks both choices and posts SureOrderTask. On success it broadcasts
 * "sure_order", the action NewOrderListActivity listens for to reload its list, and then closes.
 */
package com.quanora.bussiness.ui.activity.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanora.bussiness.R;
import com.quanora.bussiness.http.base.IHttpResponseHandler;
import com.quanora.bussiness.http.bean.NewOrder;
import com.quanora.bussiness.http.bean.RoomInfo;
import com.quanora.bussiness.http.task.SureOrderTask;
import com.quanora.bussiness.ui.activity.base.BaseActivity;
import com.quanora.bussiness.utils.BroadCastUtil;
import com.quanora.bussiness.utils.DateUtil;
import com.quanora.bussiness.utils.ToastUtil;
import com.quanora.bussiness.views.common.CommonActionBar;
import com.quanora.bussiness.views.common.SelelctUseAbleRoomAlertDialog;

import org.apache.http.Header;

public class NewOrderActivity extends BaseActivity {

	/**
	 * Intent extra key for the order. The same string is also one of the broadcast actions in
	 * NewOrderListActivity's filter.
	 */
	public static final String FLAG_NEW_ORDER = "new_order";

	private TextView mTxtPhone;
	private ImageView mImgCall;
	private TextView mTxtRoomType;// 房间类型
	private TextView mTxtEndTime;
	private TextView mTxtStartTime;
	private EditText mEdtMoney;
	private TextView mTxtSelectRoom;
	private RelativeLayout mRLSelectRoom;
	/**
	 * Stays null until a room is picked in the dialog, and confirming is refused while it is null.
	 */
	private RoomInfo mSelectedRoomInfo;
	private NewOrder mNewOrder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initExtras() {
		mNewOrder = (NewOrder) getIntent().getSerializableExtra(FLAG_NEW_ORDER);
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	protected void initActionBar() {
		CommonActionBar commonActionBar = new CommonActionBar(mActivity);
		commonActionBar.setActionBarTitle("预订申请");
		commonActionBar.setLeftImgBtn(R.drawable.ic_common_back, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				NewOrderActivity.this.finish();
			}
		});
		commonActionBar.setRightTxtView("确定", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in order, room first and then fee; the first failure shows a toast
				// and stops.
				if (mSelectedRoomInfo == null) {
					showToastMsg("请选择包间");
					return;
				}
				String price = mEdtMoney.getText().toString();
				// Only emptiness is checked, and the fee text is sent exactly as typed, without
				// trimming or parsing.
				if (TextUtils.isEmpty(price)) {
					showToastMsg("请输入包间费用");
					return;
				}
				// The room id is turned into a string by concatenating it with an empty string.
				SureOrderTask task = new SureOrderTask(mNewOrder.getOrder_id(), mSelectedRoomInfo.getRoom_id() + "", price);
				task.setParserType(SureOrderTask.TYPE_NONE_RETURN);
				task.setCallBack(new IHttpResponseHandler<String>() {

					@Override
					public void onSuccess(int status, Header[] heades, String result) {
						showToastMsg("订单确认成功，已发短信通知客户");
						BroadCastUtil.sendBroadCast(mActivity, "sure_order");
						finish();
					}

					@Override
					public void onStart() {
						showProgreessDialog("请稍候...");
					}

					@Override
					public void onFinish() {
						dismissProgressDialog();
					}

					@Override
					public void onDataError(int status, Object object) {
						showToastMsg(object.toString());
					}

					@Override
					public void onError(int statusCode, String content) {
						showToastMsg(content);
					}
				});
				task.doPost(mActivity);
			}
		});
		mSupportActionBar.setCustomView(commonActionBar);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.activity_new_order);
		mTxtPhone = (TextView) findViewById(R.id.tv_phone);
		mImgCall = (ImageView) findViewById(R.id.iv_call);
		mTxtRoomType = (TextView) findViewById(R.id.tv_room_type);
		mTxtStartTime = (TextView) findViewById(R.id.tv_start_time);
		mTxtEndTime = (TextView) findViewById(R.id.tv_end_time);
		mEdtMoney = (EditText) findViewById(R.id.et_money);

		mRLSelectRoom = (RelativeLayout) findViewById(R.id.rl_select_room);
		mTxtSelectRoom = (TextView) findViewById(R.id.txt_select_room);
		mRLSelectRoom.setOnClickListener(new View.OnClickListener() {
			// Held in the listener so the dialog is built and wired once, on the first tap, and
			// reused afterwards.
			private SelelctUseAbleRoomAlertDialog mSelectRoomDialog;

			@Override
			public void onClick(View v) {
				if (mSelectRoomDialog == null) {
					mSelectRoomDialog = new SelelctUseAbleRoomAlertDialog(mActivity);
					mSelectRoomDialog.setOnRoomSelectedListener(new SelelctUseAbleRoomAlertDialog.OnRoomSelectedListener() {

						@Override
						public void onSelectedRoom(RoomInfo info) {
							// Records the picked room and shows its name, so the confirm check in
							// the toolbar now passes.
							mSelectedRoomInfo = info;
							mTxtSelectRoom.setText(info.getRoom_name());
							mSelectRoomDialog.dismiss();
						}
					});
				}
				// The data is reset on every tap, so the dialog always shows the order's current
				// room list.
				mSelectRoomDialog.setData(mNewOrder.getRoom_list());
				mSelectRoomDialog.show();
			}
		});

		mTxtPhone.setText("电话号码：" + mNewOrder.getPhone_number());
		int area = mNewOrder.getArea();
		// Area codes 0 to 3 map to small, medium, large and deluxe rooms. Any other value leaves
		// the label as the layout set it.
		switch (area) {
		case 0:
			mTxtRoomType.setText("小包间");
			break;
		case 1:
			mTxtRoomType.setText("中包间");
			break;
		case 2:
			mTxtRoomType.setText("大包间");
			break;
		case 3:
			mTxtRoomType.setText("豪包间");
			break;
		}
		// The source pattern uses dashes and includes seconds; the display pattern uses slashes
		// and drops the seconds.
		String startTime = DateUtil.format(mNewOrder.getBegin_order_time(), "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm");
		String endTime = DateUtil.format(mNewOrder.getEnd_order_time(), "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm");

		mTxtStartTime.setText(startTime);
		mTxtEndTime.setText(endTime);

		// Stores the phone number as the call icon's tag, which onCallClick reads back.
		mImgCall.setTag(mNewOrder.getPhone_number());
	}

	public void onCallClick(View v) {
		String phone = (String) mImgCall.getTag();
		// An empty or null number shows a toast instead of opening the dialer.
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.showMessage(mActivity, "没有获取到该订单的电话号码");
			return;
		}
		callPhone((String) mImgCall.getTag());
	}

	private void callPhone(String phone) {
		Uri uri = Uri.parse("tel:" + phone);
		// ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
		// the user.
		Intent intent = new Intent(Intent.ACTION_DIAL, uri);
		startActivity(intent);
	}
}
