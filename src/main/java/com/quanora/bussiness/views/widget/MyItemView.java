/*
 * A settings-style row that inflates an icon, a name, an arrow and a hint into this
 * RelativeLayout. Both constructors store the context and inflate before any setter can run, and
 * the setters then change each part's content or visibility.
 */
package com.quanora.bussiness.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanora.bussiness.R;

public class MyItemView extends RelativeLayout {

	private ImageView mIcon;
	private TextView mTxtName,mTxtHint;
	private ImageView mImgArr;
	private Context mContext;

	public MyItemView(Context context) {
		super(context);
		mContext = context;
		initViews();
	}

	public MyItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initViews();
	}

	private void initViews() {
		View rootLayout = LayoutInflater.from(mContext).inflate(
				R.layout.item_my_item_bar, this);
		mIcon = (ImageView) rootLayout.findViewById(R.id.iv_icon);
		mTxtName = (TextView) rootLayout.findViewById(R.id.tv_item_name);
		mImgArr = (ImageView) rootLayout.findViewById(R.id.iv_arr);
		mTxtHint=(TextView) findViewById(R.id.tv_item_hint);
		// The hint stays GONE until setHint, which shows it and sets its text in one call.
		mTxtHint.setVisibility(View.GONE);
	}

	public void setIcon(int id) {
		mIcon.setImageResource(id);
	}

	public void setItemName(String name) {
		mTxtName.setText(name);
	}

	public void hideIconView() {
		mIcon.setVisibility(View.GONE);
	}

	public void hideArr() {
		// INVISIBLE, unlike the icon's GONE, keeps the arrow's space so the rest of the row does
		// not shift.
		mImgArr.setVisibility(View.INVISIBLE);
	}
	
	public void setHint(String hint){
		mTxtHint.setVisibility(View.VISIBLE);
		mTxtHint.setText(hint);
	}
	
	public void setHintColorRed(){
		mTxtHint.setTextColor(0xffe51c22);
	}
	
	public void setHintColorGreen(){
		mTxtHint.setTextColor(0xff3dbe8a);
	}

}
