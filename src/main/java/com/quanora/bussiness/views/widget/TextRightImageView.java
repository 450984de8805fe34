/*
 * A text label followed by an arrow image that switches between two looks. setSelection() shows
 * green text with the selected arrow. setNoSelection and setSelection(String) both give grey text
 * and the down arrow. The String overloads replace the label text first, while the no-argument
 * forms keep the current text.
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

public class TextRightImageView extends LinearLayout {

	private Context mContext;

	private TextView mTxtName;
	private ImageView ivArr;

	public TextRightImageView(Context context) {
		super(context);
		mContext = context;
		initViews();
	}

	public TextRightImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initViews();
	}

	private void initViews() {
		View rootLayout = LayoutInflater.from(mContext).inflate(R.layout.view_text_right_image, this);
		mTxtName = (TextView) rootLayout.findViewById(R.id.tv_name);
		ivArr = (ImageView) rootLayout.findViewById(R.id.iv_arr);
	}

	public void setName(String name) {
		mTxtName.setText(name);
	}

	/**
	 * Only the colour and arrow change here, so use setName or a String overload to change the
	 * text.
	 */
	public void setSelection() {
		mTxtName.setTextColor(mContext.getResources().getColor(R.color.color_green));
		ivArr.setImageResource(R.drawable.icon_arrow_selected);
	}

	/**
	 * Sets the title and applies the grey text and down arrow, the same look as
	 * setNoSelection(String).
	 */
	public void setSelection(String title) {
		mTxtName.setText(title);
		mTxtName.setTextColor(mContext.getResources().getColor(R.color.common_color_666666));
		ivArr.setImageResource(R.drawable.icon_arrowdown);
	}

	public void setNoSelection() {
		mTxtName.setTextColor(mContext.getResources().getColor(R.color.common_color_666666));
		ivArr.setImageResource(R.drawable.icon_arrowdown);
	}

	public void setNoSelection(String title) {
		mTxtName.setText(title);
		mTxtName.setTextColor(mContext.getResources().getColor(R.color.common_color_666666));
		ivArr.setImageResource(R.drawable.icon_arrowdown);
	}

}
