package com.quanora.bussiness.views.xlistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a pull-to-refresh header. The header is list row 0 and cannot be clicked.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	private TextView mHeaderView;
	private int mHeaderHeight;
	/**
	 * Pull distance past which a release refreshes; also the header height while refreshing.
	 */
	private int mRefreshHeight;
	private float mLastY = -1;
	private boolean mEnablePullRefresh = true;
	private boolean mEnableAutoRefresh;
	private boolean mRefreshing;
	private IXListViewListener mListener;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRefreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
		mHeaderView = new TextView(context);
		mHeaderView.setGravity(Gravity.CENTER);
		mHeaderView.setTextColor(Color.GRAY);
		// A list measures a header row of height 0 as unspecified, so the text sits in a wrapper
		// that gives it an exact height.
		LinearLayout header = new LinearLayout(context);
		header.addView(mHeaderView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);
		setHeaderDividersEnabled(false);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			onRefreshComplete();
		}
	}

	/**
	 * No load-more footer is offered; every caller passes false.
	 */
	public void setPullLoadEnable(boolean enable) {
	}

	/**
	 * When true, the list refreshes once by itself when it is first attached.
	 */
	public void setAutoRefreshEnable(boolean enable) {
		mEnableAutoRefresh = enable;
	}

	/**
	 * No load-more footer is offered; every caller passes false.
	 */
	public void setAutoLoadMoreEnable(boolean enable) {
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	/**
	 * Hides the refreshing header.
	 */
	public void onRefreshComplete() {
		mRefreshing = false;
		setHeaderHeight(0);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mEnableAutoRefresh) {
			mEnableAutoRefresh = false;
			startRefresh();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (mEnablePullRefresh && !mRefreshing && getFirstVisiblePosition() == 0
					&& (mHeaderHeight > 0 || deltaY > 0)) {
				// The header grows by half the finger's travel.
				setHeaderHeight(mHeaderHeight + (int) (deltaY / 2));
				mHeaderView.setText(mHeaderHeight > mRefreshHeight ? "松开刷新" : "下拉刷新");
				return true;
			}
			break;
		default:
			mLastY = -1;
			if (!mRefreshing && mHeaderHeight > 0) {
				if (mHeaderHeight > mRefreshHeight) {
					startRefresh();
				} else {
					setHeaderHeight(0);
				}
				// The pull ends as a cancel for the list, so no row is clicked.
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void startRefresh() {
		mRefreshing = true;
		mHeaderView.setText("正在刷新...");
		setHeaderHeight(mRefreshHeight);
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	private void setHeaderHeight(int height) {
		mHeaderHeight = Math.max(height, 0);
		mHeaderView.getLayoutParams().height = mHeaderHeight;
		mHeaderView.requestLayout();
	}
}
