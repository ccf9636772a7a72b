/*
 * Pages a ViewPager through a ready-made list of views. instantiateItem adds the view at that
 * position to the container and returns it as the page key, and isViewFromObject matches by
 * identity. destroyItem removes the view again, which lets the same view be re-added when its page
 * returns.
 */
package com.ellaza.zswq.app.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 引导页/轮播页的适配器：每页一个现成的 View。
 */
public class SildAdapter extends PagerAdapter {

	private List<View> mViews;

	public SildAdapter(List<View> views) {
		mViews = views;
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = mViews.get(position);
		container.addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
