/*
 * Shows a list of NewOrder items as rows in a list view. CommonBaseAdapter holds the list, counts
 * rows and refreshes the view; setData replaces the list through setList, and getView fills one
 * NewOrderItemView per position.
 */
package com.quanora.bussiness.views.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quanora.bussiness.http.bean.NewOrder;
import com.quanora.bussiness.views.adapter.base.CommonBaseAdapter;
import com.quanora.bussiness.views.widget.NewOrderItemView;

import java.util.List;

public class NewOrderAdapter extends CommonBaseAdapter<NewOrder> {

	public NewOrderAdapter(Context context) {
		super(context);
	}

	/**
	 * Keeps the caller's list in its order. A null list shows as empty.
	 */
	public void setData(List<NewOrder> list) {
		setList(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row view is built on every call and convertView is ignored, so no data from an
		// earlier row carries over.
		NewOrderItemView view = new NewOrderItemView(mContext);
		view.setData(getItem(position));
		return view;
	}
}
