/*
 * Gives fragments the same toast helper and reusable progress dialog as BaseActivity, with the
 * host activity as their Context.
 */
package com.quanora.bussiness.ui.fragment.base;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

import com.quanora.bussiness.utils.ToastUtil;

/**
 * Base of the side-menu fragments, with the toast and progress helpers of BaseActivity.
 */
public class BaseSlidngFragment extends Fragment {
	private ProgressDialog mProgressDialog;

	protected void showToastMsg(String msg) {
		// getActivity returns null once the fragment is detached, so these helpers work only while
		// it is attached.
		ToastUtil.showMessage(getActivity(), msg);
	}

	protected void showProgreessDialog(String msg) {
		if (mProgressDialog == null) {
			// The dialog is bound to the activity present at its first use and reused after that.
			mProgressDialog = new ProgressDialog(getActivity());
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
