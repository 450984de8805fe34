/*
 * Adapts DictItem entries to RoomTypeListAdapterView rows, recycling convertView when present and
 * filling each row through refreshViews.
 */
package com.quanora.bussiness.views.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quanora.bussiness.http.bean.DictItem;
import com.quanora.bussiness.views.adapter.base.CommonBaseAdapter;
import com.quanora.bussiness.views.adapterview.RoomTypeListAdapterView;

public class RoomTypeListAdapter extends CommonBaseAdapter<DictItem> {

	public RoomTypeListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast relies on recycled views coming only from this adapter; a null convertView
		// makes a new row view.
		RoomTypeListAdapterView view = (RoomTypeListAdapterView) convertView;
		if (view == null) {
			view = new RoomTypeListAdapterView(mContext);
		}
		view.refreshViews(getItem(position));
		return view;
	}

}
