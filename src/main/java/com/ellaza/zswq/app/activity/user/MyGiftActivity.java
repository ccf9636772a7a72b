/*
 * Lists the user's gift cards in a pull-to-refresh XListView, backed by mData through
 * MyGiftCardAdapter. initViews must run before initDatas, because initDatas sets the adapter on
 * xListView and starts the first load. Refresh and first load reset pgnm to 0, and load-more
 * raises it by one before calling loadData.
 */
package com.ellaza.zswq.app.activity.user;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.activity.BaseActivity;
import com.ellaza.zswq.app.activity.user.adapter.MyGiftCardAdapter;
import com.ellaza.zswq.app.bean.GiftCardBean;
import com.ellaza.zswq.app.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 我的礼品卡
 * 
 */
public class MyGiftActivity extends BaseActivity {

	private XListView xListView;
	private List<GiftCardBean> mData;

	// 0: 首次加载, 1: 下拉刷新, 2: 加载更多
	private int state;
	private int pgnm;

	private MyGiftCardAdapter mAdapter;

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_giftcard);
		initNavHeader();
		initNav("我的礼品卡");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		xListView = (XListView) findViewById(R.id.xlistview);
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				state = 1;
				pgnm = 0;
				loadData();
			}

			@Override
			public void onLoadMore() {
				state = 2;
				pgnm += 1;
				loadData();
			}
		});
	}

	@Override
	protected void initDatas() {
		mData = new ArrayList<GiftCardBean>();
		mAdapter = new MyGiftCardAdapter(mContext, mData);
		xListView.setAdapter(mAdapter);
		firstLoad();
	}

	private void firstLoad() {
		state = 0;
		xListView.fisrtRefresh();
		pgnm = 0;
		loadData();
	}

	private void loadData() {
	}

	private void doRes(String content) {
	}

}
