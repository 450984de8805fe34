/*
 * Shows three full-screen intro images in a ViewPager built in code. When the user leaves from the
 * last page, it records that the intro has been seen and opens LoginActivity. The pager adapter
 * reuses one prebuilt ImageView per image. A scroll-state flag decides when a drag counts as
 * leaving.
 */
package com.quanora.bussiness.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quanora.bussiness.R;
import com.quanora.bussiness.ui.activity.base.BaseActivity;
import com.quanora.bussiness.utils.PrefersUtil;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity {

    /**
     * The array order is the page order, and its length sets the page count.
     */
    private static final int[] IMAGE_RES_IDS=new int[]{
            R.drawable.intro1,
            R.drawable.intro2,
            R.drawable.intro3
    };

    private ViewPager mViewPager;

    /**
     * Built once in initViews; the adapter adds and removes these same views instead of creating
     * new ones.
     */
    private List<ImageView> mImageViewList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initExtras() {

    }

    @Override
    protected boolean isHideActionbar() {
        return true;
    }

    @Override
    protected void initActionBar() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mViewPager = new ViewPager(mActivity);
        setContentView(mViewPager);
        mImageViewList = new ArrayList<>();

        for (int i = 0; i < IMAGE_RES_IDS.length; i++) {
            ImageView imageView = new ImageView(mActivity);
            imageView.setImageResource(IMAGE_RES_IDS[i]);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            mImageViewList.add(imageView);
        }
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public int getCount() {
                return mImageViewList.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The view is removed from the container but kept in the list, so instantiateItem
                // can add it again later.
                container.removeView(mImageViewList.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(mImageViewList.get(position));
                // The view itself is returned as the page key, which matches the identity check in
                // isViewFromObject.
                return mImageViewList.get(position);
            }

            @Override
            public int getItemPosition(Object object) {
                return super.getItemPosition(object);
            }
        });

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Set to false when a drag starts and to true on settling or idle.
            boolean scrollState;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        scrollState = false;
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:
                        // DRAGGING then IDLE with no SETTLING between them leaves scrollState
                        // false on the last page, which triggers the exit; drag, settle, idle sets
                        // it true and does not.
                        if (mViewPager.getCurrentItem() == mViewPager.getAdapter().getCount() - 1 && !scrollState) {
                            // With "is_first" false, SplashActivity will skip these pages next
                            // time and try the saved login.
                            PrefersUtil.getInstance().setValue("is_first", false);
                            startActivity(new Intent(WelcomeActivity.this,LoginActivity.class));
                            finish();
                        }
                        // Set to true after idle, so a later idle with no new drag does not open
                        // the login screen again.
                        scrollState = true;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        scrollState = true;
                        break;
                }
            }
        });

    }
}
