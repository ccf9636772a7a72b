package com.ellaza.zswq.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ellaza.zswq.app.util.DateTimeUtil;
import com.ellaza.zswq.app.widget.xlistview.XListView;

/**
 * 碎片基类：mContext 在子类 onActivityCreated 之前设好
 */
public abstract class BaseFragment extends Fragment {

	protected Context mContext;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		mContext = getActivity();
		super.onActivityCreated(savedInstanceState);
	}

	protected abstract void initViews();

	protected abstract void initDatas();

	// state: 1 下拉刷新, 0 首次刷新, 其他 加载更多
	public void onComplete(XListView listview, int state) {
		if (state == 1) {
			listview.stopRefresh();
			listview.setRefreshTime(DateTimeUtil.getCurrentTime());
		} else if (state == 0) {
			listview.updateBack();
			listview.setRefreshTime(DateTimeUtil.getCurrentTime());
		} else {
			listview.stopLoadMore();
		}
	}
}
