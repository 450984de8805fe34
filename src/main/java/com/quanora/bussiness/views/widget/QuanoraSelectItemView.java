/*
 * Wraps an inflated list layout so it can act as a selection panel. The caller supplies rows
 * through setAdapter and callbacks through setOnActionListener. A tap on the view_emp area reports
 * onClose. A tap on a row reads that row's item from the list's own adapter and reports onSelected
 * with the item and its position. Both handlers read the listener at tap time, so it can be set or
 * replaced after construction, and taps do nothing while it is null.
 */
package com.quanora.bussiness.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quanora.bussiness.R;
import com.quanora.bussiness.http.bean.KeyValue;

public class QuanoraSelectItemView extends LinearLayout {

	private Context mContext;

	private ListView mListView;

	private OnActionListener mOnActionListener;

	private View mViewEmp;

	public QuanoraSelectItemView(Context context) {
		super(context);
		mContext = context;
		initViews();
	}

	public QuanoraSelectItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initViews();
	}

	private void initViews() {
		View rootLayout = LayoutInflater.from(mContext).inflate(R.layout.tea_house_select_view, this);
		mListView = (ListView) rootLayout.findViewById(R.id.lv_list);
		mViewEmp = rootLayout.findViewById(R.id.view_emp);
		mViewEmp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnActionListener != null) {
					mOnActionListener.onClose();
				}
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mOnActionListener != null) {
					Adapter adapter = parent.getAdapter();
					// The adapter's getItem must return KeyValue objects, because any other type
					// makes this cast throw.
					KeyValue item = (KeyValue) adapter.getItem(position);
					mOnActionListener.onSelected(item, position);
				}
			}
		});
	}

	/**
	 * Makes the list only as tall as its rows instead of the height from the layout file. It edits
	 * the existing params, so it relies on the list already having them from inflation.
	 */
	public void setListViewWrapContent() {
		android.view.ViewGroup.LayoutParams layoutParams = mListView.getLayoutParams();
		layoutParams.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
		mListView.setLayoutParams(layoutParams);
	}

	/**
	 * Scrolls the list so the row at index is shown, passing the value straight to ListView.
	 */
	public void setSelection(int index) {
		mListView.setSelection(index);
	}

	public void setAdapter(BaseAdapter adapter) {
		mListView.setAdapter(adapter);
	}

	public void setOnActionListener(OnActionListener onActionListener) {
		this.mOnActionListener = onActionListener;
	}

	public ListView getListView() {
		return mListView;
	}

	public interface OnActionListener {

		public void onClose();

		public void onSelected(KeyValue item, int position);

	}

}
