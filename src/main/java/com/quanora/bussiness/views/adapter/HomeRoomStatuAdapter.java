/*
 * Feeds RoomInfo rows to a list, one RoomItemStautsView per row. setData sorts the given list in
 * place by RoomInfo's natural ordering and refreshes the list. A null list is treated as empty.
 */
package com.quanora.bussiness.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quanora.bussiness.http.bean.RoomInfo;
import com.quanora.bussiness.views.widget.RoomItemStautsView;

import java.util.Collections;
import java.util.List;

public class HomeRoomStatuAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<RoomInfo> mList;

	public HomeRoomStatuAdapter(Context context) {
		this.mContext = context;
		mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Sorting changes the caller's list object itself, since mList keeps that same reference.
	 */
	public void setData(List<RoomInfo> list) {
		mList = list;
		if (mList != null) {
			Collections.sort(mList);
		}

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the list never calls getItem or getView and the direct
		// mList.get calls there are not reached.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so row ids cannot tell rows apart.
		return 0;
	}

	/**
	 * A fresh RoomItemStautsView is built for every row, and convertView is not used.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RoomItemStautsView view = new RoomItemStautsView(mContext);
		view.setData(mList.get(position));
		return view;
	}
}
