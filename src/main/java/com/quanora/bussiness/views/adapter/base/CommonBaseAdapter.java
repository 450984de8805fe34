package com.quanora.bussiness.views.adapter.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseAdapter over a list of T; subclasses only build the row views.
 */
public abstract class CommonBaseAdapter<T> extends BaseAdapter implements CommonAdapterOptible<T> {

	protected Context mContext;
	private List<T> mList;

	public CommonBaseAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Keeps the caller's list itself. A null list shows as empty.
	 */
	@Override
	public void setList(List<T> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public void addList(List<T> list) {
		if (mList == null) {
			mList = new ArrayList<T>();
		}
		mList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public List<T> getList() {
		return mList;
	}

	@Override
	public void removeItem(int position) {
		mList.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
