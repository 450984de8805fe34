/*
 * One time cell. setTime sets its label, and the style methods recolour the background and text to
 * mark its state. Two flags record state for callers. usable starts true and is cleared by the
 * using and ordered styles, and isNew is set by the start style. No method sets either flag back,
 * so a cell keeps them even if a later style such as setFreeStyle is applied.
 */
package com.quanora.bussiness.views.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanora.bussiness.R;

public class TimeView extends LinearLayout {
	private static final String TAG = "TimeView";
	
	private Context mContext;

	private TextView mTxt;

	private LinearLayout mBgLayout;
	/**
	 * Package-private and read through useAble(). It stays true until setUsingStyle or
	 * setOrderedStyle runs.
	 */
	boolean usable = true;
	private boolean isNew;

	public TimeView(Context context) {
		super(context);
		mContext = context;
		initViews();
	}

	public TimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initViews();
	}

	private void initViews() {
		View rootLayout = LayoutInflater.from(mContext).inflate(R.layout.time_item_view, this);
		mTxt = (TextView) rootLayout.findViewById(R.id.tv_time);
		mBgLayout = (LinearLayout) rootLayout.findViewById(R.id.ll_time);
		// Every cell starts with a white background until one of the style methods recolours it.
		mBgLayout.setBackgroundColor(Color.WHITE);
	}

	public void setTime(String time) {
		mTxt.setText(time);
	}

	/**
	 * Only the text colour changes. The background and both flags keep whatever earlier calls set.
	 */
	public void setCloseTimeStyle() {
		mTxt.setTextColor(mContext.getResources().getColor(R.color.common_color_999999));
	}

	/**
	 * Leaves the flags alone, so a cell marked as using or ordered earlier still reports useAble()
	 * as false.
	 */
	public void setFreeStyle() {
		mBgLayout.setBackgroundColor(mContext.getResources().getColor(R.color.color_green));
		mTxt.setTextColor(mContext.getResources().getColor(R.color.white));
	}

	public void setUsingStyle() {
		usable = false;
		// 蓝色
		mBgLayout.setBackgroundColor(0xFF5BA3DD);
		mTxt.setTextColor(mContext.getResources().getColor(R.color.white));
	}
	public void setStartStyle() {
		// Marks the cell as new without clearing usable, so a cell can be both new and unusable.
		isNew = true;
		// 红色
		mBgLayout.setBackgroundColor(Color.RED);
		mTxt.setTextColor(mContext.getResources().getColor(R.color.white));
	}
	public void setOrderedStyle() {
		usable = false;
		// 橘色背景
		mBgLayout.setBackgroundColor(0xFFFEA724);
		mTxt.setTextColor(mContext.getResources().getColor(R.color.white));
	}
	
	public boolean useAble(){
		return usable;
	}

	public boolean isNew() {
		return isNew;
	}
}
