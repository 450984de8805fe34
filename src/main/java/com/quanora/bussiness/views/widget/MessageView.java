/*
 * Renders one order message as a list row. initViews, run by both constructors, inflates the
 * layout into this LinearLayout and looks up the four text fields; refreshViews then fills them
 * from an OrderMessage with a letter badge built from the room name, the room name, a room-size
 * label and an optional booking time.
 */
package com.quanora.bussiness.views.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanora.bussiness.R;
import com.quanora.bussiness.emchat.beans.OrderMessage;
import com.quanora.bussiness.utils.ChineseToEnUtils;

public class MessageView extends LinearLayout {

	private TextView mTxtOrderTime,mTxtRoomName,mTxtRoomType,mTxtType;
	
	public MessageView(Context context) {
		super(context);
		initViews(context);
	}
	
	public MessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.item_message, this);
		mTxtType=(TextView) findViewById(R.id.tv_type);
		mTxtRoomName=(TextView) findViewById(R.id.tv_room_name);
		mTxtRoomType=(TextView) findViewById(R.id.tv_room_type);
		mTxtOrderTime=(TextView) findViewById(R.id.tv_order_time);
	}

	public void refreshViews(OrderMessage msg,int index){
		
		mTxtType.setText(ChineseToEnUtils.getAllFirstLetter(msg.getRoom_name()));
		// The badge background rotates with index % 3, so rows 0, 3 and 6 share one drawable; a
		// negative index matches no branch and keeps the old background.
		if(index%3==0){
			mTxtType.setBackgroundResource(R.drawable.message_cycle);
		}else if(index%3==1){
			mTxtType.setBackgroundResource(R.drawable.message_cycle1);
		}else if(index%3==2){
			mTxtType.setBackgroundResource(R.drawable.message_cycle3);
		}
		
		mTxtRoomName.setText(msg.getRoom_name());
		
		
		if(msg.getArea()==0){
			mTxtRoomType.setText("(小包间)");
		}
		if(msg.getArea()==1){
			mTxtRoomType.setText("(中包间)");
		}
		if(msg.getArea()==2){
			mTxtRoomType.setText("(大包间)");
		}if(msg.getArea()==3){
			mTxtRoomType.setText("(豪包间)");
		}
		
		
		
		String order_time=msg.getBegin_order_time();
		if(!TextUtils.isEmpty(order_time)){
			// A time longer than 16 characters loses its last three, so a 19-character yyyy-MM-dd
			// HH:mm:ss value shows as yyyy-MM-dd HH:mm.
			if(order_time.length()>16)
			order_time=order_time.substring(0,order_time.length()-3);
			mTxtOrderTime.setVisibility(View.VISIBLE);
			mTxtOrderTime.setText("预订时间:"+order_time);
		}else{
		mTxtOrderTime.setVisibility(View.GONE);
		}
	
	
		
		
	
	
	
	}
	
	
	
}
