/*
 * Limits XListView's load-more footer: it stays enabled only while not everything is loaded and
 * the last number given to setxListViewItemNum is above zero.
 */
package com.ellaza.zswq.app.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * XListView，另外可以显示“已全部加载”的底部。
 */
public class XFListView extends XListView {

	private int mItemNum;

	public XFListView(Context context) {
		super(context);
	}

	public XFListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setxListViewItemNum(int num) {
		mItemNum = num;
	}

	/** true：已全部加载，不能再加载更多 */
	public void BottomVisible(boolean allLoaded) {
		setPullLoadEnable(!allLoaded && mItemNum > 0);
	}

	public void BottomVisible22(boolean allLoaded) {
		BottomVisible(allLoaded);
	}
}
