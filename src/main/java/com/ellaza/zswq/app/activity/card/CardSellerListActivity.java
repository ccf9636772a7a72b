/*
 * Lists card sellers fetched in a single request; tapping a row opens the party list for that
 * row's card id. initDatas empties the list, puts the XListView into its first-refresh state and
 * loads, and pull-to-refresh loads again. Load-more is switched off and its listener is empty, so
 * each reply replaces the whole list. After each reply the empty-state view is shown or hidden by
 * list size, and onComplete receives the state of the call that started it.
 */
package com.ellaza.zswq.app.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.activity.BaseActivity;
import com.ellaza.zswq.app.adapter.CardSellerListAdapter;
import com.ellaza.zswq.app.bean.CardSellerBean;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.net.AsyncHttpClientUtil;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** 卡商户列表 */
public class CardSellerListActivity extends BaseActivity {
	private XListView xlistview;
	private CardSellerListAdapter mAdapter;
	private List<CardSellerBean> mData;
	/**
	 * state is handed to onComplete: initDatas sets 0 for the first load and onRefresh sets 1 for
	 * a pull refresh.
	 */
	private int pgnm, state;
	private RelativeLayout noDataView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cardseller_list);
		initNav("卡商户");
		initNavHeader();
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mData = new ArrayList<CardSellerBean>();
		mAdapter = new CardSellerListAdapter(mContext, mData);
		xlistview = (XListView) findViewById(R.id.xlistview);
		xlistview.setPullLoadEnable(false);
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row id, not the position, indexes mData, and negative ids start nothing.
				int pst = (int) id;
				if (pst >= 0) {
					Intent intent = AppIntent
							.getPartyListActivity(mContext);
					// Passed under the literal key "KEY_ID" for the party list screen to read.
					intent.putExtra("KEY_ID", mData
							.get(pst).getCardId());
					startActivity(intent);
				}
			}
		});
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				pgnm = 0;
				state = 1;
				loadData(pgnm);
			}

			@Override
			public void onLoadMore() {
			}
		});
		xlistview.setAdapter(mAdapter);
		noDataView = (RelativeLayout) findViewById(R.id.noDataView);
		noDataView.setVisibility(View.GONE);
	}
	
	@Override
	protected void initDatas() {
		pgnm = 0;
		state = 0;
		mData.clear();
		mAdapter.notifyDataSetChanged();
		// Puts the list view into its refresh state before the request; the matching onComplete
		// call comes with state 0.
		xlistview.fisrtRefresh();
		loadData(pgnm);
	}

	private void loadData(final int pg) {
		AsyncHttpClientUtil
				.getInstance(mContext)
				.loadCardSellerList(
						new DefaultAsyncCallback(mContext) {
							@Override
							public void onSuccess(String content) {
								super.onSuccess(content);
								try {
									JSONObject json = new JSONObject(content);
									if (json.getInt("code") == 200) {
										JSONObject jsonObj = new JSONObject(
												json.getString("data"));
										String items = jsonObj.getString("items");
										Type type = new TypeToken<List<CardSellerBean>>() {
										}.getType();
										// Gson turns the "items" JSON array into beans, which then
										// replace the old rows.
										List<CardSellerBean> temp = new Gson().fromJson(items, type);
										mData.clear();
										mData.addAll(temp);
										mAdapter.notifyDataSetChanged();
									} else {
										// A non-200 code leaves an empty list, so the empty view
										// appears below.
										mData.clear();
										mAdapter.notifyDataSetChanged();
									}
								} catch (JSONException e) {
								} finally {
									// This finally block runs for success, non-200 codes and JSON
									// errors alike, so the empty view and onComplete always
									// update; for example, 0 rows shows noDataView and 3 rows
									// hides it.
									noDataView.setVisibility(mData.size() > 0 ? View.GONE : View.VISIBLE);
									onComplete(xlistview, state);
								}
							}
						});
	}
}
