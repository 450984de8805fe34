/*
 * A custom action bar for creating an order: a title text or logo in the middle, an optional left
 * image button, and a right side holding an image button and a text button. The layout is inflated
 * into this view at construction, and its child views are cached. Callers then set each part's
 * content and click listener and toggle its visibility; the title and logo are kept mutually
 * exclusive, since showing one hides the other.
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
 * Function   : 创建订单actionbar
 */
public class AddOrderActionBar extends RelativeLayout {

    private TextView mTxtViewTitle;
    private ImageButton mImgBtnLeft;
    private ImageView mImgViewLogo;
    private ImageButton mImgBtnRight;
    private TextView mTxtViewRight;

    public AddOrderActionBar(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        // inflate with this as root attaches the layout to this view and returns it, so the
        // lookups below search this view's own children.
        View rootLayout = LayoutInflater.from(context).inflate(R.layout.actionbar_add_order_layout, this);
        mImgBtnLeft = (ImageButton) rootLayout.findViewById(R.id.actionbar_img_btn_left);
        mTxtViewTitle = (TextView) rootLayout.findViewById(R.id.actionbar_txt_view_title);
        mImgViewLogo = (ImageView) rootLayout.findViewById(R.id.actionbar_img_view_logo);
        mImgBtnRight = (ImageButton) rootLayout.findViewById(R.id.actionbar_img_btn_right);
        mTxtViewRight = (TextView) rootLayout.findViewById(R.id.actionbar_txt_view_right);
    }

    /**
     * Showing a text title hides the logo; both overloads do the same thing.
     */
    public void setActionBarTitle(int titleResId) {
        mTxtViewTitle.setText(titleResId);

        mTxtViewTitle.setVisibility(View.VISIBLE);
        mImgViewLogo.setVisibility(View.GONE);
    }

    public void setActionBarTitle(String strTitle) {
        mTxtViewTitle.setText(strTitle);

        mTxtViewTitle.setVisibility(View.VISIBLE);
        mImgViewLogo.setVisibility(View.GONE);
    }

    public void setActionBarTitleOnClickListener(OnClickListener onClickListener) {
        mTxtViewTitle.setOnClickListener(onClickListener);
    }

    /**
     * The reverse of setting a title: the logo shows and the title text is hidden.
     */
    public void showImageLogoTitle() {
        mImgViewLogo.setVisibility(View.VISIBLE);
        mTxtViewTitle.setVisibility(View.GONE);
    }

    /**
     * Makes the left button visible, then sets its icon and listener in one call.
     */
    public void setLeftImgBtn(int imageResId, OnClickListener onClickListener) {
        mImgBtnLeft.setVisibility(View.VISIBLE);
        mImgBtnLeft.setImageResource(imageResId);
        mImgBtnLeft.setOnClickListener(onClickListener);
    }

    /**
     * Makes the right button visible and sets its icon and listener.
     */
    public void setRightImageBtn(int imageResId, OnClickListener onClickListener) {
        mImgBtnRight.setVisibility(View.VISIBLE);
        mImgBtnRight.setImageResource(imageResId);
        mImgBtnRight.setOnClickListener(onClickListener);
    }

    /**
     * Changes only the icon, leaving the visibility and listener as they are.
     */
    public void setRightImageBtn(int imageResId) {
        mImgBtnRight.setImageResource(imageResId);
    }

    public void hideRightImageBtn() {
        mImgBtnRight.setVisibility(View.GONE);
    }

    public void showRightImageBtn() {
        mImgBtnRight.setVisibility(View.VISIBLE);
    }

    public void hideLeftImageBtn() {
        mImgBtnLeft.setVisibility(View.GONE);
    }

    public void showLeftImageBtn() {
        mImgBtnLeft.setVisibility(View.VISIBLE);
    }

    /**
     * Makes the right text visible and sets its string resource and listener.
     */
    public void setRightTxtView(int txtResId, OnClickListener onClickListener) {
        mTxtViewRight.setVisibility(VISIBLE);
        mTxtViewRight.setText(txtResId);
        mTxtViewRight.setOnClickListener(onClickListener);
    }

    public void setRightTxtViewRightDrable(int resId) {
    }

    /**
     * Enables or disables the right text without changing whether it is shown.
     */
    public void setRightTxtViewEnabled(boolean enable) {
        mTxtViewRight.setEnabled(enable);
    }

    public void setRightImageBtnEnabled(boolean enable) {
        mImgBtnRight.setEnabled(enable);
    }

    public void hideRightTxtView() {
        mTxtViewRight.setVisibility(GONE);
    }
}
