/*
 * Edits the booking type, phone number and note for OrderDetailActivity and hands them back as an
 * activity result. initExtras reads the incoming values and initViews binds two type buttons and
 * two text fields. refreshViews, called from onCreate after super.onCreate, shows the values by
 * clicking the matching type button. Leaving through the back key or the action bar's back button
 * checks the phone and returns all three values. A local broadcast receiver, registered in
 * onCreate and removed in onDestroy, closes the screen on action_add_order_success.
 */
package com.quanora.bussiness.ui.activity.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quanora.bussiness.R;
import com.quanora.bussiness.ui.activity.base.BaseActivity;
import com.quanora.bussiness.utils.ActivityUtil;
import com.quanora.bussiness.utils.ComUtil;
import com.quanora.bussiness.views.common.CommonActionBar;

/**
 * 预定信息
 * 
 */
public class OrderInfoActivity extends BaseActivity implements View.OnClickListener {

	private TextView mTxtTelOrder;
	private TextView mTxtPersonOrder;
	private EditText mEdtPhone;
	private EditText mEdtNote;
	// 信息
	private String mNote;
	// 手机
	private String mPhone;
	// 预定类型
	private int mOrderType;

	private BroadcastReceiver mBroadcastReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs the views from initViews and the values from initExtras to exist already.
		refreshViews();
		registBroadcastReciver();
	}

	@Override
	protected void initExtras() {
		// These literal keys must match OrderDetailActivity's FLAG_ORDER_TYPE, FLAG_PHONE and
		// FLAG_INFO values.
		mOrderType = getIntent().getIntExtra("order_type", 3);
		mPhone = getIntent().getStringExtra("phone");
		mNote = getIntent().getStringExtra("info");
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	protected void initActionBar() {
		CommonActionBar commonActionBar = new CommonActionBar(mActivity);
		commonActionBar.setActionBarTitle(R.string.txt_title_order_detail_info);
		commonActionBar.setLeftImgBtn(R.drawable.ic_common_back,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						btnBackOnClick();
					}
				});
		mSupportActionBar.setCustomView(commonActionBar);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.activity_order_info);
		mTxtTelOrder = (TextView) findViewById(R.id.tv_order_tel);
		mTxtTelOrder.setOnClickListener(this);
		mTxtPersonOrder = (TextView) findViewById(R.id.tv_order_person);
		mTxtPersonOrder.setOnClickListener(this);
		mEdtPhone = (EditText) findViewById(R.id.et_phone);
		mEdtNote = (EditText) findViewById(R.id.et_options);
	}

	private void refreshViews() {
		// performClick goes through onClick, so the highlight and mOrderType always agree; any
		// incoming type other than 3 becomes 4.
		if (mOrderType == 3) {
			mTxtTelOrder.performClick();
		} else {
			mTxtPersonOrder.performClick();
		}
		mEdtPhone.setText(mPhone);
		// Moves the cursor to the end of the prefilled text.
		mEdtPhone.setSelection(mEdtPhone.getText().toString().length());
		mEdtNote.setText(mNote);
		mEdtNote.setSelection(mEdtNote.getText().toString().length());
	}

	private void registBroadcastReciver() {
		mBroadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				ActivityUtil.finish(mActivity);
			}
		};

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_add_order_success");
		LocalBroadcastManager.getInstance(mActivity).registerReceiver(mBroadcastReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(
				mBroadcastReceiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_order_tel:
			mTxtTelOrder.setTextColor(getResources().getColor(
					R.color.color_green));
			mTxtTelOrder.setBackgroundResource(R.drawable.btn_bg_shape_order_checked);
			mTxtPersonOrder.setTextColor(getResources().getColor(
					R.color.common_color_666666));
			mTxtPersonOrder.setBackgroundResource(R.drawable.btn_bg_shape_order);

			mOrderType = 3;
			break;
		case R.id.tv_order_person:
			mTxtTelOrder.setTextColor(getResources().getColor(
					R.color.common_color_666666));
			mTxtTelOrder.setBackgroundResource(R.drawable.btn_bg_shape_order);
			mTxtPersonOrder.setTextColor(getResources().getColor(
					R.color.color_green));
			mTxtPersonOrder.setBackgroundResource(R.drawable.btn_bg_shape_order_checked);

			mOrderType = 4;
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		btnBackOnClick();
	}

	private void btnBackOnClick() {
		String sPhone = mEdtPhone.getText().toString().trim();
		// An empty phone is allowed; a non-empty one must pass isMobileNumber, and otherwise the
		// screen stays open with a toast.
		if (sPhone.length() > 0 && !ComUtil.isMobileNumber(sPhone)) {
			showToastMsg("请输入正确的手机号");
		} else {
			Intent intent = new Intent();
			intent.putExtra("order_type", mOrderType);
			intent.putExtra("phone", sPhone);
			intent.putExtra("info", mEdtNote.getText().toString().trim());
			// The result is always RESULT_OK, so backing out still overwrites the caller's type,
			// phone and note.
			setResult(RESULT_OK, intent);
			finish();
		}
	}

}
