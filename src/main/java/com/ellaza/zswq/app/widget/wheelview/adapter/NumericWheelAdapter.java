/*
 * Item index i reads as minValue + i followed by label. For example, 2000 to 2005 with label "y"
 * gives six items, and index 3 shows "2003y".
 */
package com.ellaza.zswq.app.widget.wheelview.adapter;

import android.content.Context;

/**
 * 数字滚轮：minValue 到 maxValue（含），每项文字为数字加单位
 */
public class NumericWheelAdapter implements WheelViewAdapter {
	private int minValue, maxValue;
	private String label = "";

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public CharSequence getItemText(int index) {
		return (minValue + index) + label;
	}
}
