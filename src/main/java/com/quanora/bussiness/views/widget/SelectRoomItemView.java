/*
 * Fills one row of a room picker. setData colours the badge by list position and sets the size
 * label from the room's area code. It then puts the first letters of the room name, as
 * ChineseToEnUtils returns them, in the badge and the full name beside it.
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
import com.quanora.bussiness.http.bean.RoomInfo;
import com.quanora.bussiness.utils.ChineseToEnUtils;

public class SelectRoomItemView extends LinearLayout {

	private TextView mTxtType, mTxtRoomName, mTxtRoomType;
	private ImageView mImgSure;

	public SelectRoomItemView(Context context) {
		super(context);
		initViews(context);
	}

	public SelectRoomItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		View rootLayout = LayoutInflater.from(context).inflate(R.layout.item_select_room, this);
		mTxtType = (TextView) rootLayout.findViewById(R.id.tv_type);
		mTxtRoomName = (TextView) rootLayout.findViewById(R.id.tv_room_name);
		mTxtRoomType = (TextView) rootLayout.findViewById(R.id.tv_room_type);
		mImgSure=(ImageView)this.findViewById(R.id.tv_sure);
	}

	public void setData(RoomInfo info, int positon) {
		// The three badge backgrounds cycle with position: position 4 gives 4 % 3 = 1 and the
		// second drawable. A negative position gives a negative remainder, which matches no branch
		// and keeps the current background.
		if (positon % 3 == 0) {
			mTxtType.setBackgroundResource(R.drawable.message_cycle);
		} else if (positon % 3 == 1) {
			mTxtType.setBackgroundResource(R.drawable.message_cycle1);
		} else if (positon % 3 == 2) {
			mTxtType.setBackgroundResource(R.drawable.message_cycle3);

		}
		// Area codes 0 to 3 map to small, medium, large and deluxe room labels. Any other code
		// leaves the label text unchanged.
		if (info.getArea() ==0) {
			mTxtRoomType.setText("(小包间)");
		}
		if (info.getArea() == 1) {
			mTxtRoomType.setText("(中包间)");
		}
		if (info.getArea() == 2) {
			mTxtRoomType.setText("(大包间)");
		}
		if(info.getArea() == 3){
			mTxtRoomType.setText("(豪包间)");
		}
		// The badge text is derived from the room name, so two rooms whose names share initials
		// show the same badge.
		mTxtType.setText(ChineseToEnUtils.getAllFirstLetter(info.getRoom_name()));
		mTxtRoomName.setText(info.getRoom_name());
	}

}
