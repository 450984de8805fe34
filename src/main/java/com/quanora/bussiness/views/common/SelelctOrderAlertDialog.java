/*
 * Shows a dialog that lists a room's orders in one of three modes, chosen by the type passed to
 * the constructor. In mode 1 it also lets the user create an order that starts now. The
 * constructor builds the dialog and shows it right away. setData must then supply the rows and the
 * room before the add button is used, because the click reads the room id. The add button turns
 * the typed number of hours into an end time and posts it with the stored start time; success
 * sends a broadcast and failures show as toasts.
 */
package com.quanora.bussiness.views.common;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quanora.bussiness.R;
import com.quanora.bussiness.http.base.IHttpResponseHandler;
import com.quanora.bussiness.http.bean.RoomInfo;
import com.quanora.bussiness.http.bean.RoomOrderInfo;
import com.quanora.bussiness.http.task.AddOrderAndBeginUseTask;
import com.quanora.bussiness.http.task.AddOrderTask;
import com.quanora.bussiness.utils.BroadCastUtil;
import com.quanora.bussiness.utils.LoggerUtil;
import com.quanora.bussiness.utils.ToastUtil;
import com.quanora.bussiness.views.widget.OrderView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;

public class SelelctOrderAlertDialog {
	private Context mContext;
	private Dialog mAlertDialog;
	private ListView mListView;
	private List<RoomOrderInfo> mList;
	private OrderAdapter mAdapter;
	private int mType;//0 取消订单 1开始使用 其他结束使用
	private TextView mTxtTitle;
	private ImageView mImgAddNew;
	private TextView mTxtNowTime;
	/**
	 * Set only in mode 1, together with mTimeLong, to the moment the dialog was built; a new order
	 * starts then, not at the click.
	 */
	private String mStartTime;
	private long mTimeLong;
	private EditText mEditTime;
	private RoomInfo mRoomInfo;

	public SelelctOrderAlertDialog(Context context,int type) {
		this.mType = type;
		this.mContext = context;
		mAlertDialog = new Dialog(mContext);
		mAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The dialog is already visible when the constructor returns; show() only matters after a
		// dismiss.
		mAlertDialog.show();
		Window window = mAlertDialog.getWindow();
		window.setContentView(R.layout.dialog_select_order);
		mListView = (ListView) window.findViewById(R.id.lv_order);
		mAdapter = new OrderAdapter();
		mListView.setAdapter(mAdapter);
		mTxtTitle = (TextView) window.findViewById(R.id.tv_title);
		LinearLayout mLLNew = (LinearLayout) window.findViewById(R.id.ll_new);
		mImgAddNew = (ImageView) window.findViewById(R.id.iv_add_new);
		mEditTime = (EditText) window.findViewById(R.id.et_time_len);
		mImgAddNew.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Calendar c = null;
				String endTime;
				String time = mEditTime.getText().toString();
				if(TextUtils.isEmpty(time)){//默认  时间 到当日结束
					c = Calendar.getInstance();
					c.setTimeInMillis(System.currentTimeMillis());
					// Setting HOUR_OF_DAY to 24 on the lenient calendar lands on 00:00 of the next
					// day, e.g. a click at 15:40 gives tomorrow 00:00; the seconds are left as
					// they are, but the format drops them.
					c.set(Calendar.HOUR_OF_DAY,24);
					c.set(Calendar.MINUTE,0);
					long timeL = c.getTimeInMillis();
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
					endTime = formatter.format(timeL);
				}else{
					// Text that is not a number makes Integer.parseInt throw
					// NumberFormatException.
					int hoursL = Integer.parseInt(time);
					c = Calendar.getInstance();
					// Counts from the time the dialog opened, not from the click.
					c.setTimeInMillis(mTimeLong);
					int hours = c.get(Calendar.HOUR_OF_DAY);
					if(hours+hoursL>23){//跨天了
						c.add(Calendar.DAY_OF_MONTH,1);
					}
					// roll wraps the hour within 0 to 23 without touching the date, which is why
					// the day was added by hand above. Opened at 22:15 with 3 hours, 22+3=25>23
					// adds a day and the roll gives 01:15 tomorrow; with 1 hour it gives 23:15
					// today.
					c.roll(Calendar.HOUR_OF_DAY, hoursL);
					long timeL = c.getTimeInMillis();
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
					endTime = formatter.format(timeL);
				}
				LoggerUtil.i("test", "endTime:"+endTime);
				// Depends on setData having been called, since mRoomInfo is read here; the start
				// time is the stored opening time.
				AddOrderAndBeginUseTask task = new AddOrderAndBeginUseTask("0", "0", mStartTime, endTime, 1, mRoomInfo.getRoom_id(), null, null);
				task.setParserType(AddOrderTask.TYPE_NONE_RETURN);
				task.setCallBack(new IHttpResponseHandler<String>() {

					@Override
					public void onSuccess(int status, Header[] heades, String result) {
						// Success is reported only through this broadcast; the dialog stays open
						// and its list is not refreshed here.
						BroadCastUtil.sendBroadCast(mContext, "action_add_now_order_success");
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onFinish() {

					}

					@Override
					public void onDataError(int status, Object object) {
						ToastUtil.showMessage(mContext, object.toString());
					}

					@Override
					public void onError(int statusCode, String content) {

						ToastUtil.showMessage(mContext, content);
					}
				});
				task.doPost(mContext);
			}
		});
		// Only mode 1 keeps the new-order row visible and fills the start time; mode 0 and every
		// other value hide the row, so mStartTime and mTimeLong stay unset there.
		if(type==1){
			mTxtTitle.setText("开始使用");
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.getDefault());
			String dateString = formatter.format(new Date(System.currentTimeMillis()));
			mStartTime = dateString;
			mTimeLong = System.currentTimeMillis();
			mTxtNowTime = (TextView) window.findViewById(R.id.tv_now_time);
			mTxtNowTime.setText(dateString);

		}else if(type==0){
			mTxtTitle.setText("取消订单");
			mLLNew.setVisibility(View.GONE);
		}else{
			mTxtTitle.setText("结束使用");
			mLLNew.setVisibility(View.GONE);
		}
	}

	/**
	 * Stores the rows and the room used for new orders, and shows the rows.
	 */
	public void setData(List<RoomOrderInfo> list,RoomInfo roomInfo){
		this.mList = list;
		this.mRoomInfo = roomInfo;
		mAdapter.notifyDataSetChanged();
	}

	public void setTitle(String str){
		mTxtTitle.setText(str);
	}

	public void dismiss(){
		if(mAlertDialog!=null){
			mAlertDialog.dismiss();
		}
	}
	public void show(){
		// The constructor has already shown the dialog, so this only reopens it after a dismiss
		// and does nothing while it is showing.
		if(mAlertDialog!=null&&!mAlertDialog.isShowing()){
			mAlertDialog.show();
		}
	}
	private class OrderAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// A null list counts as empty, so the list shows no rows until setData supplies one.
			return mList==null?0:mList.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId return placeholders; getView reads the rows straight from
			// mList.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Builds a new OrderView for every row and ignores convertView; mType lets each row
			// render for the current mode.
			OrderView view = new OrderView(mContext);
			view.setData(mList.get(position),mType);
			return view;
		}

	}
}
