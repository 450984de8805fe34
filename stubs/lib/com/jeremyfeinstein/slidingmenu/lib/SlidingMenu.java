// Stand-in for the sliding side menu's view (com.jeremyfeinstein.slidingmenu.lib.SlidingMenu), written from the app's calls.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the menu behind the content; showMenu slides the content aside and a touch on it slides it back.
 */
public class SlidingMenu extends FrameLayout {
    public static final int TOUCHMODE_FULLSCREEN = 1;
    private View mBehind;
    private View mAbove;
    private int mBehindOffset;
    private int mShadowWidth;
    private Drawable mShadow;
    private boolean mMenuShowing;

    public SlidingMenu(Context context) {
        super(context);
    }

    /**
     * Puts the menu view behind the content; it is hidden until showMenu.
     */
    public void setMenu(View view) {
        if (mBehind != null) {
            removeView(mBehind);
        }
        mBehind = view;
        mBehind.setVisibility(mMenuShowing ? VISIBLE : INVISIBLE);
        addView(mBehind, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        applyBehindOffset();
    }

    public void setContent(View view) {
        if (mAbove != null) {
            removeView(mAbove);
        }
        mAbove = view;
        addView(mAbove);
    }

    public void setShadowWidthRes(int resId) {
        mShadowWidth = getResources().getDimensionPixelSize(resId);
    }

    public void setShadowDrawable(int resId) {
        mShadow = getResources().getDrawable(resId);
    }

    /**
     * The menu is as wide as this view less the offset, which stays visible as a strip of content.
     */
    public void setBehindOffsetRes(int resId) {
        mBehindOffset = getResources().getDimensionPixelSize(resId);
        applyBehindOffset();
    }

    /**
     * The menu opens without sliding, so there is no fade to apply.
     */
    public void setFadeDegree(float degree) {
    }

    /**
     * The menu opens only through showMenu; no swipe is tracked.
     */
    public void setTouchModeAbove(int mode) {
    }

    public void showMenu() {
        mMenuShowing = true;
        mBehind.setVisibility(VISIBLE);
        mAbove.setTranslationX(getWidth() - mBehindOffset);
        invalidate();
    }

    private void showContent() {
        mMenuShowing = false;
        mBehind.setVisibility(INVISIBLE);
        mAbove.setTranslationX(0);
        invalidate();
    }

    private void applyBehindOffset() {
        if (mBehind != null) {
            ((LayoutParams) mBehind.getLayoutParams()).rightMargin = mBehindOffset;
            mBehind.requestLayout();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mMenuShowing && ev.getX() >= mAbove.getX()) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                showContent();
            }
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mMenuShowing && mShadow != null) {
            int left = (int) mAbove.getX();
            mShadow.setBounds(left - mShadowWidth, 0, left, getHeight());
            mShadow.draw(canvas);
        }
    }
}
