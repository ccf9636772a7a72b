/*
 * Fragment pager adapter over a replaceable list of pages. setPagerItems swaps the list and, via
 * getItemPosition, makes the pager drop any fragment no longer in it. After
 * FragmentStatePagerAdapter restores saved state, the reload listener is told so the owner can
 * supply fresh pages.
 */
package com.ellaza.zswq.app.fragment.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * ViewPager 的 Fragment 适配器。恢复保存的状态后由 OnReloadListener 提供新的页面。
 */
public class MyPagerAdapter extends FragmentStatePagerAdapter {

	private List<Fragment> mItems;
	private OnReloadListener mReloadListener;

	public MyPagerAdapter(FragmentManager fm, List<Fragment> items) {
		super(fm);
		mItems = items;
	}

	@Override
	public Fragment getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages rather than throwing.
		return mItems == null ? 0 : mItems.size();
	}

	/** 已不在页面列表中的 Fragment 重新创建 */
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager destroy that page and ask getItem again; contains uses
		// equals, which for fragments is identity.
		return mItems.contains(object) ? POSITION_UNCHANGED : POSITION_NONE;
	}

	/** 替换全部页面 */
	public void setPagerItems(List<Fragment> items) {
		mItems = items;
		notifyDataSetChanged();
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		// The saved state is restored first, so the listener runs with the restored fragments
		// already in the manager.
		super.restoreState(state, loader);
		if (mReloadListener != null) {
			mReloadListener.onReload();
		}
	}

	public void setOnReloadListener(OnReloadListener listener) {
		mReloadListener = listener;
	}

	public interface OnReloadListener {
		void onReload();
	}
}
