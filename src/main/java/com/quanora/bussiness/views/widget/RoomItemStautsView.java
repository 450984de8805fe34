/*
 * Renders one room tile: setData stores a RoomInfo and refreshViews writes its name with a
 * room-size suffix, an icon for how busy it is, a status label with a matching background, and the
 * booking start time when both booking times are present. Only the Context constructor exists, and
 * it inflates the layout before any data is set.
 */
package com.quanora.bussiness.views.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanora.bussiness.R;
import com.quanora.bussiness.http.bean.RoomInfo;

public class RoomItemStautsView extends LinearLayout {

	private RoomInfo mInfo;
	private ImageView mStatusImg;
	private TextView mTxtName,mTxtStatus,mTxtOrderTime;
	private Context mContext;
	
	public RoomItemStautsView(Context context) {
		super(context);
		mContext=context;
		initViews();
	}

	
	/**
	 * 包间类型（0-小包间，1-中包间，2-大包间, 3-豪包间）
	 <br>状态（1-正在使用中，2-无预定，3-有预定）
	 <br>繁忙程度（1-空闲，2-一般，3-繁忙）
	 
	 */
	public void setData(RoomInfo info){
		
		mInfo=info;
		refreshViews();
	}
	
	
	private void refreshViews() {
		
		
		String name=mInfo.getRoom_name();
		
		// Both begin and end must be non-null, yet only the begin time is shown; otherwise the
		// field keeps whatever text it already had.
		if(mInfo.getBegin_order_time()!=null&&mInfo.getEnd_order_time()!=null){
			mTxtOrderTime.setText("预订时间："+mInfo.getBegin_order_time());
			}
		
		switch(mInfo.getArea()){
		case 0:
			name+="(小包间)";
			break;
		case 1:
			name+="(中包间)";
			break;
		case 2:
			name+="(大包间)";
			break;
		case 3:
			name+="(豪包间)";
			break;
		default:
			break;
		}
		
		mTxtName.setText(name);
		
		// Busy levels 1 to 3 each choose one of three icons; any other value keeps the current
		// image.
		switch(mInfo.getBusiest()){
		case 1:
			mStatusImg.setImageResource(R.drawable.icon_kx);
			break;
		case 2:
			mStatusImg.setImageResource(R.drawable.icon_yb);
			break;
		case 3:
			mStatusImg.setImageResource(R.drawable.icon_fm);
			break;
		default:
			break;
		}
		
		// Status codes 1, 2 and 3 each set text and background together; other codes change
		// neither.
		switch(mInfo.getStatus()){
		case 1:
			mTxtStatus.setText("使用中");
			mTxtStatus.setBackgroundResource(R.drawable.icon_bar1);
			break;
		case 2:
			mTxtStatus.setText("无预订");
			mTxtStatus.setBackgroundResource(R.drawable.icon_bar2);
			break;
		case 3:
			mTxtStatus.setText("有预订");
			mTxtStatus.setBackgroundResource(R.drawable.icon_bar);
			break;
		default:
			break;
		}
		
		
	}

	private void initViews() {
		View rootLayout=LayoutInflater.from(mContext).inflate(R.layout.item_index_menu, this);
		mTxtName=(TextView) rootLayout.findViewById(R.id.tv_name);
		mStatusImg=(ImageView) rootLayout.findViewById(R.id.iv_status);
		mTxtStatus=(TextView) rootLayout.findViewById(R.id.tv_status);
		mTxtOrderTime=(TextView) rootLayout.findViewById(R.id.tv_order_time);
		
	}

	
	
	
	
}
