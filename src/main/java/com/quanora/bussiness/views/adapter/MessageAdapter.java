/*
 * Adapts a list of OrderMessage objects to a list view, one MessageView per row. setData sorts the
 * given list in place by OrderMessage's natural ordering, then notifies the list. A null list
 * counts as zero rows.
 */
package com.quanora.bussiness.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quanora.bussiness.emchat.beans.OrderMessage;
import com.quanora.bussiness.utils.LoggerUtil;
import com.quanora.bussiness.views.widget.MessageView;

import java.util.Collections;
import java.util.List;

public class MessageAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<OrderMessage> mMessageList;

	public MessageAdapter(Context context) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * The list is held by reference and sorted in place, so the caller's own list is reordered
	 * too.
	 */
	public void setData(List<OrderMessage> messageList) {
		this.mMessageList = messageList;
		if (mMessageList != null) {
			Collections.sort(mMessageList);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Returning 0 for a null list keeps getItem and getView from being called with no data.
		return mMessageList == null ? 0 : mMessageList.size();
	}

	@Override
	public Object getItem(int position) {
		return mMessageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row gets id 0, so ids carry no identity.
		return 0;
	}

	@Override
	public View getView(int position, View conView, ViewGroup parent) {
		final OrderMessage message = mMessageList.get(position);
		LoggerUtil.i("test","getView  message:" + message + "  position:" + position);
		MessageView view = new MessageView(mContext);
		view.refreshViews(message, position);
		return view;
	}

}
