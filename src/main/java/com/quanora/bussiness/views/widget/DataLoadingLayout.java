package com.quanora.bussiness.views.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Frame over the content declared inside it, with an overlay for the loading and failed states.
 */
public class DataLoadingLayout extends FrameLayout {

	private LinearLayout mOverlay;
	private ProgressBar mProgressBar;
	private TextView mTxtInfo;

	public DataLoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mOverlay = new LinearLayout(context);
		mOverlay.setOrientation(LinearLayout.VERTICAL);
		mOverlay.setGravity(Gravity.CENTER);
		mOverlay.setBackgroundColor(Color.WHITE);
		// Takes the touches so the content below cannot be used while the overlay shows.
		mOverlay.setClickable(true);
		mProgressBar = new ProgressBar(context);
		mOverlay.addView(mProgressBar);
		mTxtInfo = new TextView(context);
		mTxtInfo.setTextColor(Color.GRAY);
		mOverlay.addView(mTxtInfo);
		mOverlay.setVisibility(GONE);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Added after the XML children, so it is drawn above them.
		addView(mOverlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void showDataLoading() {
		mProgressBar.setVisibility(VISIBLE);
		mTxtInfo.setVisibility(GONE);
		mOverlay.setVisibility(VISIBLE);
	}

	public void showDataLoadSuccess() {
		mOverlay.setVisibility(GONE);
	}

	public void showDataLoadFailed(String msg) {
		mProgressBar.setVisibility(GONE);
		mTxtInfo.setText(msg);
		mTxtInfo.setVisibility(VISIBLE);
		mOverlay.setVisibility(VISIBLE);
	}
}
