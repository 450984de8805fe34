/*
 * Shows a list of OrderMessage items as rows in a list view. CommonBaseAdapter holds the list,
 * counts rows and refreshes the view; setData replaces the list through setList, and getView fills
 * one RoomMessageView per position.
 */
package com.quanora.bussiness.views.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quanora.bussiness.emchat.beans.OrderMessage;
import com.quanora.bussiness.views.adapter.base.CommonBaseAdapter;
import com.quanora.bussiness.views.widget.RoomMessageView;

import java.util.List;

public class RoomMessageAdapter extends CommonBaseAdapter<OrderMessage> {

	public RoomMessageAdapter(Context context) {
		super(context);
	}

	/**
	 * Keeps the caller's list in its order. A null list shows as empty.
	 */
	public void setData(List<OrderMessage> list) {
		setList(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row view is built on every call and convertView is ignored, so no data from an
		// earlier row carries over.
		RoomMessageView view = new RoomMessageView(mContext);
		view.setData(getItem(position));
		return view;
	}
}
