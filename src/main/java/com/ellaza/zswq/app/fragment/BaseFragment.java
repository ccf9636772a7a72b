/*
 * Base for the app's fragments: it sets mContext from the host activity, wires the shared title
 * bar, sizes the header strip and ends XListView refresh or load-more states. Subclasses inflate a
 * layout holding the nav ids, then call initNav or initNavHeader after onActivityCreated, because
 * both read views through getView() and initNavHeader also needs mContext.
 */
package com.ellaza.zswq.app.fragment;

import android.content.Context;
import android.os.Bundle;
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
 * Fragment基类：mContext 在子类 onActivityCreated 之前设好，导航栏与列表刷新完成同 BaseActivity。
 */
public abstract class BaseFragment extends Fragment {

	/**
	 * Null until onActivityCreated runs; subclasses must call super.onActivityCreated before using
	 * it.
	 */
	protected Context mContext;
	protected LinearLayout navHeader;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mContext = getActivity();
	}

	protected abstract void initViews();

	protected abstract void initDatas();

	public View findViewById(int id) {
		// getView() is null before onCreateView returns a view or after the view is destroyed, so
		// calling this outside that window throws.
		return getView().findViewById(id);
	}

	/** 标题栏：左侧返回（关闭所在Activity）、标题、右侧按钮 */
	protected void initNav(boolean isShowLeft, String title, boolean isShowRight) {
		((TextView) findViewById(R.id.Nav_title)).setText(title);
		findViewById(R.id.Nav_left).setVisibility(isShowLeft ? View.VISIBLE : View.INVISIBLE);
		findViewById(R.id.Nav_right).setVisibility(isShowRight ? View.VISIBLE : View.INVISIBLE);
		findViewById(R.id.Nav_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back closes the whole host activity, not just this fragment.
				getActivity().finish();
			}
		});
	}

	/** support-v4 r7 没有嵌套 Fragment：子页面交给宿主 Activity 的 FragmentManager */
	protected FragmentManager getChildFragmentManager() {
		// Child pages share the host activity's FragmentManager, so their transactions sit
		// alongside the activity's own fragments.
		return getFragmentManager();
	}

	protected void initNavHeader() {
		navHeader = (LinearLayout) findViewById(R.id.navHeader);
		navHeader.setBackgroundResource(R.color.app_navcolor);
		navHeader.setGravity(Gravity.CENTER_HORIZONTAL);
		int with = ScreenUtil.getScreenWidth(mContext);
		// Height is one eighth of the screen width, e.g. 1080 px wide gives 1080 * 100 / 800 = 135
		// px.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(with, with * 100 / 800);
		int padding = ScreenUtil.getPixel(mContext, 10);
		navHeader.setPadding(padding, padding, padding, padding);
		navHeader.setLayoutParams(params);
	}

	/** state: 0首次加载，1刷新，其他为加载更多 */
	public void onComplete(XListView listview, int state) {
		// Any state other than 0 or 1, e.g. 2, is treated as load-more and only stops the footer.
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
