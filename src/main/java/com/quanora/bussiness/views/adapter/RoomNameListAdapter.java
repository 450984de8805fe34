/*
 * Adapts RoomInfo items to RoomNameListAdapterView rows, recycling convertView when the list
 * supplies one and refilling it through refreshViews.
 */
package com.quanora.bussiness.views.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quanora.bussiness.http.bean.RoomInfo;
import com.quanora.bussiness.views.adapter.base.CommonBaseAdapter;
import com.quanora.bussiness.views.adapterview.RoomNameListAdapterView;

public class RoomNameListAdapter extends CommonBaseAdapter<RoomInfo> {

	public RoomNameListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast relies on this adapter having created every recycled view it receives; a
		// missing view triggers a new one.
		RoomNameListAdapterView view = (RoomNameListAdapterView) convertView;
		if (view == null) {
			view = new RoomNameListAdapterView(mContext);
		}
		view.refreshViews(getItem(position));
		return view;
	}

}
