/*
 * Custom View that draws adapter items as a wheel five rows tall, with the current item between
 * two grey lines and an optional label beside it. During a drag the finger movement builds up in
 * scrollOffset; each time it passes half a row, currentItem moves by one and the offset drops back
 * by one row. When the gesture ends the offset resets, so the wheel comes to rest on a whole item.
 * Scroll listeners are told once when a drag starts and once when it ends. setAdapter must come
 * before setCurrentItem, which reads the adapter's count.
 */
package com.quanora.bussiness.views.timepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel of WheelAdapter items with the current one in the centre; dragging up or down moves it.
 */
public class WheelView extends View {

	/**
	 * This is the number of visible rows; measuring, drawing and the drag threshold all divide by
	 * it.
	 */
	private static final int VISIBLE_ITEMS = 5;

	/**
	 * Item text size in pixels; callers set it from the screen height.
	 */
	public int TEXT_SIZE = 24;

	/**
	 * Null until setAdapter is called; drawing, measuring and touch handling check for null, but
	 * setCurrentItem does not.
	 */
	private WheelAdapter adapter;
	private int currentItem;
	private String label;
	/**
	 * One Paint is shared by measuring and drawing, and each pass sets the size, colour and
	 * alignment it needs before use.
	 */
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	/**
	 * Holds the Y of the last touch event, so each move adds only the distance since the one
	 * before.
	 */
	private float lastY;
	/**
	 * How far the items are dragged from their rest place, less than half an item.
	 */
	private float scrollOffset;
	/**
	 * True from the first move of a gesture until it ends, so the start and the finish are each
	 * reported once.
	 */
	private boolean isScrolling;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		invalidate();
	}

	/**
	 * An index outside the adapter is moved to the nearest item.
	 */
	public void setCurrentItem(int index) {
		// Clamps to the valid range: 12 items and index 15 give 11, and an empty adapter gives 0.
		currentItem = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int getItemHeight() {
		// Rows are twice the text size: 24 px text gives 48 px rows and a preferred height of 240
		// px.
		return TEXT_SIZE * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		paint.setTextSize(TEXT_SIZE);
		float width = 0;
		// Finds the width of the widest item text at the current size; with no adapter it stays 0.
		for (int i = 0; adapter != null && i < adapter.getItemsCount(); i++) {
			width = Math.max(width, paint.measureText(adapter.getItem(i)));
		}
		if (label != null) {
			// Room for the label is added on both sides, so the item text can stay centred while
			// the label sits to its right.
			width += 2 * paint.measureText(label);
		}
		// TEXT_SIZE is added as padding, and resolveSize lets the parent's spec cap or replace
		// both sizes.
		setMeasuredDimension(resolveSize((int) width + TEXT_SIZE, widthMeasureSpec),
				resolveSize(getItemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Row height comes from the actual height, not from getItemHeight, so the rows fill
		// whatever height the parent gives: 300 px gives 60 px rows.
		int itemHeight = getHeight() / VISIBLE_ITEMS;
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		paint.setTextSize(TEXT_SIZE);
		paint.setColor(Color.LTGRAY);
		// The lines are drawn before the adapter check, so a wheel with no adapter still shows the
		// selection band.
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
		if (adapter == null) {
			return;
		}
		// Shifting by half of ascent plus descent, where ascent is negative, centres the text
		// vertically on centerY.
		float baseline = centerY - (paint.ascent() + paint.descent()) / 2;
		// i runs from -3 to 3, one row past each visible edge, so rows that slide in during a drag
		// are already drawn; i = 0 is the current item.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = currentItem + i;
			// Rows before the first item or after the last are skipped, which leaves blank space
			// at the ends.
			if (index < 0 || index >= adapter.getItemsCount()) {
				continue;
			}
			String text = adapter.getItem(index);
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			paint.setTextAlign(Paint.Align.CENTER);
			// Each row is placed i rows from the centre and then shifted by the drag offset.
			canvas.drawText(text, centerX, baseline + i * itemHeight + scrollOffset, paint);
			if (i == 0 && label != null) {
				paint.setTextAlign(Paint.Align.LEFT);
				// The label uses the fixed baseline with no scroll offset, so it stays still while
				// the current text moves. It starts a quarter of the text size to the right of
				// that text.
				canvas.drawText(label, centerX + paint.measureText(text) / 2 + TEXT_SIZE / 4, baseline, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no adapter, touches are still taken but nothing moves.
		if (adapter == null) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Only the start point is recorded here; a tap with no move sends no scroll events.
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isScrolling) {
				isScrolling = true;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingStarted(this);
				}
			}
			// Moving the finger down makes the offset positive, which pushes the items down toward
			// earlier indexes.
			scrollOffset += event.getY() - lastY;
			lastY = event.getY();
			// Dragging up by more than half an item brings the next item to the centre.
			float half = getHeight() / VISIBLE_ITEMS / 2f;
			// With a 300 px height, half is 30: an offset of -100 moves forward two items and
			// leaves 20.
			while (scrollOffset < -half && currentItem < adapter.getItemsCount() - 1) {
				currentItem++;
				scrollOffset += 2 * half;
			}
			// This is the mirror case for dragging down; each loop stops at the first or the last
			// item.
			while (scrollOffset > half && currentItem > 0) {
				currentItem--;
				scrollOffset -= 2 * half;
			}
			// At either end the offset is clamped, so the wheel can be pulled past its end by at
			// most half a row.
			scrollOffset = Math.max(-half, Math.min(scrollOffset, half));
			invalidate();
			break;
		default:
			// Up, cancel and any other action, including a second finger going down or up, land
			// here. They reset the offset at once with no animation, and currentItem keeps the
			// value reached during the drag.
			scrollOffset = 0;
			invalidate();
			// onScrollingFinished only follows a gesture that actually moved.
			if (isScrolling) {
				isScrolling = false;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(this);
				}
			}
			break;
		}
		// Returning true for every event keeps the rest of the gesture coming to this view.
		return true;
	}
}
