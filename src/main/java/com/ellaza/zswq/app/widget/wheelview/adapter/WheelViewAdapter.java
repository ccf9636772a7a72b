/*
 * Gives WheelView an item count and the text for indexes 0 to count - 1.
 */
package com.ellaza.zswq.app.widget.wheelview.adapter;

/**
 * 滚轮数据：项数和每项文字
 */
public interface WheelViewAdapter {
	int getItemsCount();

	CharSequence getItemText(int index);
}
