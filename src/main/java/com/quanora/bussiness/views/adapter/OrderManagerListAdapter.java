/*
 * Adapts RoomOrderInfo items to OrderManagerListAdapterView rows, reusing recycled row views and
 * refilling them through refreshViews.
 */
package com.quanora.bussiness.views.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quanora.bussiness.http.bean.RoomOrderInfo;
import com.quanora.bussiness.views.adapter.base.CommonBaseAdapter;
import com.quanora.bussiness.views.adapterview.OrderManagerListAdapterView;

public class OrderManagerListAdapter extends CommonBaseAdapter<RoomOrderInfo> {
	public OrderManagerListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast assumes that any convertView the list hands back is one of this adapter's own
		// row views. A new row is built only when there is none to recycle.
		OrderManagerListAdapterView view = (OrderManagerListAdapterView) convertView;
		if (view == null) {
			view = new OrderManagerListAdapterView(mContext);
		}
		view.refreshViews(getItem(position));
		return view;
	}

}
