/*
 * Abstract base for the app's activities. onCreate fixes the order of setup: initExtras first,
 * then either a window with no title or the action bar in custom-view mode with initActionBar, and
 * finally initViews. Subclasses supply those four steps. They also share a toast helper and a
 * progress dialog that is created once and then reused.
 */
package com.quanora.bussiness.ui.activity.base;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Window;

import com.quanora.bussiness.utils.ToastUtil;

/**
 * Base of the screens: reads extras, builds or hides the action bar, then the views.
 */
public abstract class BaseActivity extends Activity {
	protected Activity mActivity;
	protected String TAG = getClass().getSimpleName();
	protected ActionBar mSupportActionBar;
	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		// initExtras runs first, so isHideActionbar and the later init methods can use the values
		// it reads.
		initExtras();
		if (isHideActionbar()) {
			// requestWindowFeature must run before any content view is set, which is why it comes
			// ahead of initViews; called later, it throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		} else {
			// getActionBar returns null when the theme has no action bar, and the next line would
			// then throw, so such screens must return true from isHideActionbar.
			mSupportActionBar = getActionBar();
			// DISPLAY_SHOW_CUSTOM on its own turns off the default title, home icon and logo, so
			// only a custom view set in initActionBar is shown.
			mSupportActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			initActionBar();
		}
		initViews(savedInstanceState);
	}

	protected abstract void initExtras();

	protected abstract boolean isHideActionbar();

	protected abstract void initActionBar();

	protected abstract void initViews(Bundle savedInstanceState);

	protected void showToastMsg(String msg) {
		ToastUtil.showMessage(this, msg);
	}

	protected void showProgreessDialog(String msg) {
		// The dialog is created on first use; later calls only change its message and show it
		// again.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
		}
		mProgressDialog.setMessage(msg);
		mProgressDialog.show();
	}

	protected void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
}
