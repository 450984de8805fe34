/*
 * Maps wheel index i to the number minValue + i, so a range of 0 to 59 gives 60 items and index 5
 * reads "5".
 */
package com.quanora.bussiness.views.timepicker;

/**
 * Wheel items for the numbers min to max inclusive, unpadded.
 */
public class NumericWheelAdapter implements WheelAdapter {

	private int minValue;
	private int maxValue;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		return String.valueOf(minValue + index);
	}

	@Override
	public int getMaximumLength() {
		// Counts the characters of maxValue: 59 gives 2.
		return String.valueOf(maxValue).length();
	}
}
