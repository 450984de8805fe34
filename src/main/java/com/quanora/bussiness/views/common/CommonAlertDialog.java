/*
 * Wraps a title-less Dialog that shows the dialog_common_alert layout, with one message and two
 * buttons. The constructor shows the dialog first, so the window's views exist before they are
 * looked up. After that, the setters fill in text and listeners. The caller closes the dialog with
 * dismiss.
 */
package com.quanora.bussiness.views.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.quanora.bussiness.R;

/**
 * Message dialog with a negative and a positive button; the buttons only run their listeners.
 */
public class CommonAlertDialog {
	private Dialog mAlertDialog;
	private TextView mTxtMessage;
	private Button mBtnNegative;
	private Button mBtnPositive;

	public CommonAlertDialog(Context context) {
		mAlertDialog = new Dialog(context);
		// The window feature has to be requested before show, because showing creates the window's
		// content.
		mAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Like the other dialogs here, constructing it displays it.
		mAlertDialog.show();
		Window window = mAlertDialog.getWindow();
		// The layout is set on the window after show, and the findViewById calls below read their
		// views from it.
		window.setContentView(R.layout.dialog_common_alert);
		mTxtMessage = (TextView) window.findViewById(R.id.tv_message);
		mBtnNegative = (Button) window.findViewById(R.id.btn_negative);
		mBtnPositive = (Button) window.findViewById(R.id.btn_positive);
	}

	public void setMessage(int resId) {
		mTxtMessage.setText(resId);
	}

	public void setMessage(String msg, int gravity) {
		mTxtMessage.setText(msg);
		mTxtMessage.setGravity(gravity);
	}

	public void setNegativeButton(int resId, View.OnClickListener l) {
		mBtnNegative.setText(resId);
		// The listener receives the Button as its View, and a null listener makes a tap do
		// nothing.
		mBtnNegative.setOnClickListener(l);
	}

	public void setNegativeButton(String text, View.OnClickListener l) {
		mBtnNegative.setText(text);
		mBtnNegative.setOnClickListener(l);
	}

	public void setPositiveButton(int resId, View.OnClickListener l) {
		mBtnPositive.setText(resId);
		mBtnPositive.setOnClickListener(l);
	}

	public void setPositiveButton(String text, View.OnClickListener l) {
		mBtnPositive.setText(text);
		mBtnPositive.setOnClickListener(l);
	}

	/**
	 * dismiss keeps the views, so show can display the same dialog again.
	 */
	public void dismiss() {
		mAlertDialog.dismiss();
	}

	public void show() {
		// A freshly built dialog is already showing, so show does nothing until dismiss has been
		// called.
		if (!mAlertDialog.isShowing()) {
			mAlertDialog.show();
		}
	}
}
