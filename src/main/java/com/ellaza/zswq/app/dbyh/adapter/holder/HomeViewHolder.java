/*
 * Wraps one view of a home-screen block and hands the same view back through getView.
 */
package com.ellaza.zswq.app.dbyh.adapter.holder;

import android.view.View;

/**
 * 首页各块视图的持有者基类。
 */
public class HomeViewHolder {

	private View mView;

	public HomeViewHolder(View v) {
		mView = v;
	}

	public View getView() {
		return mView;
	}
}
