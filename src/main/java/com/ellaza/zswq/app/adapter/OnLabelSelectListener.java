/*
 * Callback shared by MainLabelAdapter and SubLabelAdapter, both of which pass the tapped position
 * and its list item.
 */
package com.ellaza.zswq.app.adapter;

/**
 * 标签选中监听：position 为标签位置，label 为该位置的数据
 */
public interface OnLabelSelectListener {
	void onLabelSelect(int position, Object label);
}
