package com.ellaza.zswq.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.util.DateTimeUtil;
import com.ellaza.zswq.app.util.ScreenUtil;
import com.ellaza.zswq.app.widget.xlistview.XListView;

/**
 * Fragment 基类：导航栏与列表刷新的公共方法
 */
public abstract class BaseFragment extends Fragment {

	protected Context mContext;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	protected abstract void initViews();

	protected abstract void initDatas();

	protected View findViewById(int id) {
		return getView().findViewById(id);
	}

	/** support-v4 r7 没有嵌套 Fragment：子页面交给宿主 Activity 的 FragmentManager */
	protected FragmentManager getChildFragmentManager() {
		return getFragmentManager();
	}

	protected void initNavHeader() {
		LinearLayout navHeader = (LinearLayout) findViewById(R.id.navHeader);
		navHeader.setBackgroundResource(R.color.app_navcolor);
		navHeader.setGravity(Gravity.CENTER_HORIZONTAL);
		int with = ScreenUtil.getScreenWidth(mContext);
		navHeader.setLayoutParams(new LinearLayout.LayoutParams(with, with * 100 / 800));
		int padding = ScreenUtil.getPixel(mContext, 10);
		navHeader.setPadding(padding, padding, padding, padding);
	}

	protected void initNav(boolean leftBtnIsShow, String title, boolean rightBtnIsShow) {
		((TextView) findViewById(R.id.Nav_title)).setText(title);
		findViewById(R.id.Nav_left).setVisibility(leftBtnIsShow ? View.VISIBLE : View.INVISIBLE);
		findViewById(R.id.Nav_right).setVisibility(rightBtnIsShow ? View.VISIBLE : View.INVISIBLE);
	}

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
