package com.quanora.bussiness.views.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quanora.bussiness.emchat.beans.OrderMessage;
import com.quanora.bussiness.views.widget.RoomMessageView;

import java.util.List;

public class RoomMessageAdapter extends BaseAdapter {

	private Context mContext;
	private List<OrderMessage> mList;

	public RoomMessageAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Keeps the caller's list in its order (the caller has already reversed it). A null list shows as empty.
	 */
	public void setData(List<OrderMessage> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row view is built on every call; convertView is not reused.
		RoomMessageView view = new RoomMessageView(mContext);
		view.setData(mList.get(position));
		return view;
	}
}
