/*
 * Shows one new order as a row: setData stores the NewOrder and at once reformats its begin, end
 * and creation timestamps through DateUtil into a time-range line and a creation-time line.
 */
package com.quanora.bussiness.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanora.bussiness.R;
import com.quanora.bussiness.http.bean.NewOrder;
import com.quanora.bussiness.utils.DateUtil;

public class NewOrderItemView extends RelativeLayout {

	private TextView mTxtTime,mTxtOrderTime;
	private NewOrder mNewOrder;
	
	
	public NewOrderItemView(Context context) {
		super(context);
		initViews(context);
	}
	
	public NewOrderItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_new_order_item, this);
		mTxtTime=(TextView) findViewById(R.id.tv_time);
		mTxtOrderTime=(TextView) findViewById(R.id.tv_order_time);

	}

	public void setData(NewOrder order){
		mNewOrder=order;
		refreshViews();
	}
	
	private void refreshViews() {
		
		
		// All inputs are parsed as yyyy-MM-dd HH:mm:ss; the start keeps month/day and time while
		// the end keeps only a time with a leading space, so the range reads like MM/dd HH:mm-
		// HH:mm.
		String strStartTime=DateUtil.format(mNewOrder.getBegin_order_time(), "yyyy-MM-dd HH:mm:ss", "MM/dd HH:mm");
		String strEndTime=DateUtil.format(mNewOrder.getEnd_order_time(), "yyyy-MM-dd HH:mm:ss", " HH:mm");
		String strOrderTime=DateUtil.format(mNewOrder.getCreate_time(), "yyyy-MM-dd HH:mm:ss", "MM/dd HH:mm");
		String strType="";
				

		// An area outside 0 to 3 leaves strType empty, giving empty parentheses after the range.
		switch (mNewOrder.getArea()) {
		case 0:
			strType="小包间";
			break;
		case 1:
			strType="中包间";
			break;
		case 2:
			strType="大包间";
			break;
		case 3:
			strType="豪包间";
			break;

		default:
			break;
		}
		

		mTxtTime.setText(strStartTime+"-"+strEndTime+"("+strType+")");
		mTxtOrderTime.setText(strOrderTime);
	
		
	}

	
	
}
