/*
 * Serves a caller's array to WheelView: the count, the item text and the widest text all come from
 * that array, which is kept by reference, so later changes to it show up.
 */
package com.quanora.bussiness.views.timepicker;

/**
 * Wheel items taken from an array, shown with toString().
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

	private T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public String getItem(int index) {
		// A null element throws here.
		return items[index].toString();
	}

	@Override
	public int getMaximumLength() {
		int max = 0;
		for (T item : items) {
			max = Math.max(max, item.toString().length());
		}
		return max;
	}
}
