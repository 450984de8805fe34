/*
 * Custom action-bar view built from the add-order layout, with a left image button, a text title,
 * a logo and a right text link. Each setter makes its part visible and attaches its click
 * listener. Setting a text title hides the logo, and no method in this class hides a part again.
 */
package com.quanora.bussiness.views.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanora.bussiness.R;

/**
 * Function   : 通用actionbar, on AddOrderActionBar's layout
 */
public class CommonActionBar extends RelativeLayout {

    private TextView mTxtViewTitle;
    private ImageButton mImgBtnLeft;
    private ImageView mImgViewLogo;
    private TextView mTxtViewRight;

    public CommonActionBar(Context context) {
        super(context);
        // Inflating with this as the root attaches the layout's views to this RelativeLayout, so
        // rootLayout is this view itself.
        View rootLayout = LayoutInflater.from(context).inflate(R.layout.actionbar_add_order_layout, this);
        mImgBtnLeft = (ImageButton) rootLayout.findViewById(R.id.actionbar_img_btn_left);
        mTxtViewTitle = (TextView) rootLayout.findViewById(R.id.actionbar_txt_view_title);
        mImgViewLogo = (ImageView) rootLayout.findViewById(R.id.actionbar_img_view_logo);
        mTxtViewRight = (TextView) rootLayout.findViewById(R.id.actionbar_txt_view_right);
    }

    public void setActionBarTitle(int titleResId) {
        // Looks up the string resource and hands it on, so the logo is hidden here as well.
        setActionBarTitle(getResources().getString(titleResId));
    }

    /**
     * Shows the text title and hides the logo.
     */
    public void setActionBarTitle(String strTitle) {
        mTxtViewTitle.setText(strTitle);

        mTxtViewTitle.setVisibility(View.VISIBLE);
        mImgViewLogo.setVisibility(View.GONE);
    }

    public void setLeftImgBtn(int imageResId, OnClickListener onClickListener) {
        // The button stays visible after this call; no method in this class hides it again.
        mImgBtnLeft.setVisibility(View.VISIBLE);
        mImgBtnLeft.setImageResource(imageResId);
        mImgBtnLeft.setOnClickListener(onClickListener);
    }

    public void setRightTxtView(String txt, OnClickListener onClickListener) {
        // The right text likewise stays visible once set.
        mTxtViewRight.setVisibility(VISIBLE);
        mTxtViewRight.setText(txt);
        mTxtViewRight.setOnClickListener(onClickListener);
    }
}
