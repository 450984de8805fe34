/*
 * Builds plain TextView rows from KeyValue items, showing each item's value. Each row is full
 * width, with a fixed height and a left padding derived from dp through DensityUtil.dip2px. The
 * row at mSelecton gets the highlighted text and background colours; all other rows are grey on
 * white.
 */
package com.quanora.bussiness.views.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.quanora.bussiness.http.bean.KeyValue;
import com.quanora.bussiness.utils.DensityUtil;
import com.quanora.bussiness.views.adapter.base.CommonBaseAdapter;

public class PopListAdapter extends CommonBaseAdapter<KeyValue> {
	/**
	 * -1 matches no position, since positions start at 0, so no row is highlighted until
	 * setSelecton is called.
	 */
	private int mSelecton = -1;

	public PopListAdapter(Context context) {
		super(context);
	}

	/**
	 * Only stores the index; the highlight shows on rows rebuilt after this call, for example
	 * after the caller notifies a data change.
	 */
	public void setSelecton(int position) {
		this.mSelecton = position;
	}

	@SuppressLint("InlinedApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new TextView is built on every call, and convertView is not reused.
		TextView textView = new TextView(mContext);

		textView.setText(getItem(position).getValue());
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 40));
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setLayoutParams(params);

		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		// The selected-row colours apply only when the row's position equals the stored index
		// exactly.
		if (mSelecton == position) {// 选中
			textView.setTextColor(Color.parseColor("#3DBE8A"));
			textView.setBackgroundColor(Color.parseColor("#EEEEEE"));
		} else {// 未选中
			textView.setTextColor(Color.GRAY);
			textView.setBackgroundColor(Color.WHITE);
		}
		textView.setPadding(DensityUtil.dip2px(mContext, 13), 0, 0, 0);
		return textView;
	}
}
