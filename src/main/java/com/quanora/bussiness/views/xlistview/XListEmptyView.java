/*
 * Shows one centred line of grey text for an empty XListView: the constructor builds the only
 * TextView child, and setEmptyInfo changes its text alone.
 */
package com.quanora.bussiness.views.xlistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Empty view for an XListView, showing one line of text.
 */
public class XListEmptyView extends LinearLayout {

	private TextView mTxtInfo;

	public XListEmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		mTxtInfo = new TextView(context);
		mTxtInfo.setTextColor(Color.GRAY);
		addView(mTxtInfo);
	}

	/**
	 * Changes only the text; the gravity and colour set in the constructor stay as they are.
	 */
	public void setEmptyInfo(String info) {
		mTxtInfo.setText(info);
	}
}
