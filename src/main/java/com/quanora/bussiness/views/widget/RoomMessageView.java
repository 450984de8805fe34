/*
 * Shows one order notification row. setData first turns the order's start and end times into a
 * single range line, then picks a message text and icon by the order's message type. Types 1, 2
 * and 3 each set both the text and the icon. Any other type leaves whatever text and icon the row
 * already showed.
 */
package com.quanora.bussiness.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanora.bussiness.R;
import com.quanora.bussiness.emchat.beans.OrderMessage;
import com.quanora.bussiness.utils.DateUtil;
import com.quanora.bussiness.utils.LoggerUtil;

public class RoomMessageView extends LinearLayout {

	private Context mContext;

	private TextView mTxtTime, mTxtInfo;

	private ImageView mImgIcon;

	private OrderMessage message;

	public RoomMessageView(Context context) {
		super(context);
		mContext = context;
		initViews();
	}

	public RoomMessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initViews();
	}

	private void initViews() {
		View rootLayout = LayoutInflater.from(mContext).inflate(R.layout.item_room_message, this);
		mTxtTime = (TextView) rootLayout.findViewById(R.id.tv_time);
		mTxtInfo = (TextView) rootLayout.findViewById(R.id.tv_info);
		mImgIcon = (ImageView) rootLayout.findViewById(R.id.iv_icon);

	}

	public void setData(OrderMessage order) {
		LoggerUtil.i("test", "message:");
		// Each time is parsed with the first pattern and rewritten with the second, which drops
		// the year. The range line therefore reads start-end as month, day and time of day.
		String begin_order_time = DateUtil.format(order.getBegin_order_time(), "yyyy-MM-dd HH:mm", "MM月dd日HH:mm");
		String end_order_time = DateUtil.format(order.getEnd_order_time(), "yyyy-MM-dd HH:mm", "MM月dd日HH:mm");
		mTxtTime.setText(begin_order_time + "-" + end_order_time);
		if (order.getMsg_type() == 1) {
			mTxtInfo.setText("客户" + order.getPhone_number() + "预订了包间");
			// Resource id 0 leaves the icon empty for this type, so an icon left over from an
			// earlier type 2 or 3 message is not shown.
			mImgIcon.setImageResource(0);
		}
		if (order.getMsg_type() == 2) {
			mTxtInfo.setText("预订时间已经开始，请电话确认是否保留");
			mImgIcon.setImageResource(R.drawable.icon_phone);
		}
		if (order.getMsg_type() == 3) {
			mTxtInfo.setText("预订时间已过，请重新设置包间状态");
			mImgIcon.setImageResource(R.drawable.icon_time);
		}
	}

}
