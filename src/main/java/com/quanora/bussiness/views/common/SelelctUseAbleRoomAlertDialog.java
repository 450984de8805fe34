/*
 * Shows a dialog that lists rooms and reports the one the user taps. The constructor builds the
 * dialog and shows it right away. setData fills or replaces the list and refreshes it, and a
 * listener set through setOnRoomSelectedListener receives the tapped RoomInfo. Taps made before a
 * listener is set are ignored.
 */
package com.quanora.bussiness.views.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.quanora.bussiness.R;
import com.quanora.bussiness.http.bean.RoomInfo;
import com.quanora.bussiness.views.widget.SelectRoomItemView;

import java.util.List;

public class SelelctUseAbleRoomAlertDialog {
	private Context mContext;
	private Dialog mAlertDialog;
	private ListView mListView;
	private List<RoomInfo> mList;
	private OnRoomSelectedListener mOnRoomSelectedListener;
	/**
	 * Reads mList on every call, so setData only has to swap the reference and notify; a null list
	 * shows no rows.
	 */
	private BaseAdapter roomAdapter = new BaseAdapter() {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Builds a new row view on each call and passes the position along with the room.
			SelectRoomItemView view=new SelectRoomItemView(mContext);
			view.setData(mList.get(position),position);
			return view;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public int getCount() {
			return mList==null?0:mList.size();
		}
	};
	public SelelctUseAbleRoomAlertDialog(Context context) {
		this.mContext = context;
		mAlertDialog = new Dialog(mContext);
		mAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mAlertDialog.show();
		Window window = mAlertDialog.getWindow();
		window.setContentView(R.layout.dialog_select_room);
		mListView = (ListView) window.findViewById(R.id.lv_order);
		mListView.setAdapter(roomAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes mList directly, which lines up with the rows because
				// getCount counts the same list.
				if(mOnRoomSelectedListener!=null){
					mOnRoomSelectedListener.onSelectedRoom(mList.get(position));
				}
			}
		});
	}

	public void setData(List<RoomInfo> list) {
		this.mList = list;
		roomAdapter.notifyDataSetChanged();
	}

	public void dismiss() {
		if (mAlertDialog != null) {
			mAlertDialog.dismiss();
		}
	}

	public void show() {
		// Reopens the dialog only after a dismiss, since the constructor has already shown it.
		if (mAlertDialog != null && !mAlertDialog.isShowing()) {
			mAlertDialog.show();
		}
	}

	public void setOnRoomSelectedListener(OnRoomSelectedListener l){
		this.mOnRoomSelectedListener = l;
	}
	public interface OnRoomSelectedListener{
		public void onSelectedRoom(RoomInfo info);
	}
}
