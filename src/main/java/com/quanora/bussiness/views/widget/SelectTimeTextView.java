/*
 * A LinearLayout that logs touch events through LoggerUtil. Both overrides return the superclass
 * result unchanged, so touch handling is exactly that of LinearLayout.
 */
package com.quanora.bussiness.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.quanora.bussiness.utils.LoggerUtil;

public class SelectTimeTextView extends LinearLayout{
	private static final String TAG = "SelectTimeTextView";
	
	public SelectTimeTextView(Context context) {
		super(context);
	}
	
	public SelectTimeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		LoggerUtil.i(TAG, "onTouchEvent "+event.getAction());
		// getAction is not masked, so multi-touch pointer actions match none of the cases and go
		// straight to the superclass.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_UP:
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_CANCEL:
				LoggerUtil.i(TAG, "ACTION_CANCEL");
				break;
		}
		
		return super.onTouchEvent(event);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Interception is left entirely to LinearLayout, and only move events are logged here.
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_UP:
				break;
			case MotionEvent.ACTION_MOVE:
				LoggerUtil.i(TAG, "move1");
				break;
			case MotionEvent.ACTION_CANCEL:
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}
	
}
