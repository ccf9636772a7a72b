/*
 * Lists the user's coupons in an XListView, filtered by a type of 1, 2 or 3 chosen with three tab
 * labels. A tab click recolours the labels, sets type and calls firstLoad, which empties the list
 * and requests page 0. loadData sends type and pgnm to myCoupon. For a reply whose type still
 * matches, doRes merges the page into mData, onComplete ends the list's refresh or load-more, and
 * the empty view is toggled from mData.
 */
package com.ellaza.zswq.app.activity.user;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.activity.BaseActivity;
import com.ellaza.zswq.app.activity.user.adapter.PrivilegeAdapter;
import com.ellaza.zswq.app.bean.PrivilegeBean;
import com.ellaza.zswq.app.net.AsyncHttpClientUtil;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.app.util.AnimationUtil;
import com.ellaza.zswq.app.util.SharedPreferencesUtil;
import com.ellaza.zswq.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 我的优惠券
 * 
 */
public class MyPrivilegeActivity extends BaseActivity {

	private XListView xListView;
	private List<PrivilegeBean> mData;
	private LinearLayout ll_privilege_change;
	// 0: 首次加载, 1: 下拉刷新, 2: 加载更多
	private int state;
	private int pgnm;

	private PrivilegeAdapter mAdapter;

	private TextView tv_use;
	private TextView tv_used;
	private TextView tv_weast;
	private int type = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_privilege);
		initNavHeader();
		initNav("我的优惠券");
		initViews();
		initDatas();
		// firstLoad clears mData and notifies mAdapter, so it must come after initDatas creates
		// them.
		firstLoad();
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
		ll_privilege_change = (LinearLayout) findViewById(R.id.ll_privilege_change);
		tv_use = (TextView) findViewById(R.id.tv_use);
		tv_used = (TextView) findViewById(R.id.tv_used);
		tv_weast = (TextView) findViewById(R.id.tv_weast);
		tv_use.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ll_privilege_change.setBackgroundResource(R.drawable.sellercollect_icon);
				tv_use.setTextColor(Color.parseColor("#FFFFFF"));
				tv_used.setTextColor(Color.parseColor("#18B4ED"));
				tv_weast.setTextColor(Color.parseColor("#18B4ED"));
				type = 1;
				firstLoad();
			}
		});
		tv_used.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ll_privilege_change.setBackgroundResource(R.drawable.productcollect_icon);
				tv_used.setTextColor(Color.parseColor("#FFFFFF"));
				tv_use.setTextColor(Color.parseColor("#18B4ED"));
				tv_weast.setTextColor(Color.parseColor("#18B4ED"));
				type = 2;
				firstLoad();
			}
		});
		tv_weast.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ll_privilege_change.setBackgroundResource(R.drawable.infocollect);
				tv_weast.setTextColor(Color.parseColor("#FFFFFF"));
				tv_use.setTextColor(Color.parseColor("#18B4ED"));
				tv_used.setTextColor(Color.parseColor("#18B4ED"));
				type = 3;
				firstLoad();
			}
		});
	}

	@Override
	protected void initDatas() {
		mData = new ArrayList<PrivilegeBean>();
		mAdapter = new PrivilegeAdapter(mContext, mData);
		xListView.setAdapter(mAdapter);
	}

	private void firstLoad() {
		pgnm = 0;
		state = 0;
		mData.clear();
		mAdapter.notifyDataSetChanged();
		xListView.fisrtRefresh();
		loadData();
	}

	private void loadData() {

		SharedPreferencesUtil.getUser(mContext);
		// The request's type is captured so the callback can drop a late reply. Example: tab 1 is
		// loading when tab 2 is tapped, so the tab 1 reply arrives with reqType 1 while type is 2,
		// and it is ignored.
		final int reqType = type;
		AsyncHttpClientUtil.getInstance(mContext).myCoupon(type, pgnm,
				new DefaultAsyncCallback(mContext) {

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						if (reqType != type) {
							return;
						}
						doRes(content);
						onComplete(xListView, state);
						AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty),
								mData.isEmpty());
					}

					@Override
					public void onFail(int errorNo, String content) {
						super.onFail(errorNo, content);
						if (reqType != type) {
							return;
						}
						// A failed load-more steps pgnm back so the next load-more asks for the
						// same page. For example, a request for page 3 fails, pgnm returns to 2,
						// and the next load-more requests 3 again.
						if (state == 2) {
							pgnm -= 1;
						}
						onComplete(xListView, state);
						AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty),
								mData.isEmpty());
					}

					@Override
					public void sendStartMessage() {
						super.sendStartMessage();
						// Only a first load pauses one second here; refresh and load-more go on at
						// once.
						if (state == 0) {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	private void doRes(String content) {

		try {
			JSONObject json = new JSONObject(content);
			// Only code 200 changes the list. Any other code leaves mData and the load-more
			// setting as they were, though the callback still completes the list.
			if (json.getInt("code") == 200) {
				JSONObject object = json.getJSONObject("data");
				String data = object.getString("items");
				int pagesize = object.getInt("pageSize");
				Type type = new TypeToken<List<PrivilegeBean>>() {}.getType(); 
				List<PrivilegeBean> temp = new Gson().fromJson(data, type);
				// First load and refresh replace the list, while load-more (state 2) appends the
				// page.
				if (state != 2) {
					mData.clear();
				}
				mData.addAll(temp);

				// A full page, for example 10 items with pageSize 10, keeps load-more enabled.
				// Fewer items disables it.
				if (temp.size() >= pagesize) {
					xListView.setPullLoadEnable(true);
				} else {
					xListView.setPullLoadEnable(false);
				}

				mAdapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
