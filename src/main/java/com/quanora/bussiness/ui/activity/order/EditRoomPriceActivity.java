/*
 * Lets the user edit an integer amount passed in under the "money" extra. It hands the amount back
 * as RESULT_OK under the same key, whether the user leaves by the toolbar back button or the
 * system back key.
 */
package com.quanora.bussiness.ui.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.quanora.bussiness.R;
import com.quanora.bussiness.ui.activity.base.BaseActivity;
import com.quanora.bussiness.views.common.CommonActionBar;

/**
 * 增加/编辑房间费用
 */
public class EditRoomPriceActivity extends BaseActivity {
	private EditText mEdtPrice;// 总金额
	private int mTotalMoney;// 总金额

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initExtras() {
		// A missing extra yields 0, and 0 is then what the field shows.
		mTotalMoney = getIntent().getIntExtra("money", 0);
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	protected void initActionBar() {
		CommonActionBar commonActionBar = new CommonActionBar(mActivity);
		commonActionBar.setActionBarTitle(R.string.txt_title_room_price);
		commonActionBar.setLeftImgBtn(R.drawable.ic_common_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditRoomPriceActivity.this.btnBackOnClick();
			}
		});
		mSupportActionBar.setCustomView(commonActionBar);
	}
	@Override
	protected void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.activity_edit_room_price);
		mEdtPrice = (EditText) findViewById(R.id.edt_price);
		mEdtPrice.setText(String.valueOf(mTotalMoney));
		// Places the cursor after the prefilled digits. For example, 150 gives the text "150" with
		// the cursor at position 3.
		mEdtPrice.setSelection(mEdtPrice.getText().toString().length());
	}

	@Override
	public void onBackPressed() {
		btnBackOnClick();
	}

	private void btnBackOnClick() {
		Intent intent = new Intent();
		try {
			// Surrounding spaces are trimmed first, so " 200 " becomes 200. Text that is empty or
			// not an integer leaves mTotalMoney at its previous value, so the caller gets back the
			// amount it sent.
			mTotalMoney = Integer.parseInt(mEdtPrice.getText().toString().trim());
		} catch (NumberFormatException ex) {
		}
		intent.putExtra("money", mTotalMoney);
		this.setResult(Activity.RESULT_OK, intent);
		this.finish();
	}
}
