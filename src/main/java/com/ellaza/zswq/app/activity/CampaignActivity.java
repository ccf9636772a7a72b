/*
 * Shows a paged, pull-to-refresh list of campaign items fetched from the server; tapping an item
 * opens the in-app web screen with that item's title and link. The field state records what
 * started a load (0 for the first load, 1 for pull-to-refresh, 2 for load-more), and pgnm is the
 * last page merged into the list. The success callback reads state to decide whether to replace
 * the list or append to it and advance pgnm. Load-more stays enabled only while the server's total
 * is greater than the number of items held.
 */
package com.ellaza.zswq.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.adapter.CampaignAdapter;
import com.ellaza.zswq.app.bean.CampaignBean;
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

public class CampaignActivity extends BaseActivity {
	private XListView xlistview;
	private CampaignAdapter mAdapter;
	private List<CampaignBean> mData;
	/**
	 * Set before each request and read when its response arrives; it chooses replace or append and
	 * is passed to onComplete so the matching indicator stops.
	 */
	private int state;
	/**
	 * Advanced only after a load-more response succeeds, so a failed load-more asks for the same
	 * page again next time.
	 */
	private int pgnm;
	private View emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookshop_list);
		initNav(true, "武清公益");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mData = new ArrayList<CampaignBean>();
		mAdapter = new CampaignAdapter(mContext, mData);
		xlistview = (XListView) findViewById(R.id.xlistview);
		xlistview.setPullLoadEnable(false);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				state = 1;
				pgnm = 0;
				loadCampaignList(pgnm);
			}

			@Override
			public void onLoadMore() {
				state = 2;
				// Requests the next page without changing pgnm; the success callback increments
				// it.
				loadCampaignList(pgnm + 1);
			}
		});
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row id, not the position, is used as the index into mData; a negative id
				// returns early so it never reaches mData.get.
				int ip = (int) id;
                if (ip < 0)
                	return;
                Intent intent = AppIntent.getInnerWebActivity(mContext);
				intent.putExtra("KEY_TITLE", mData.get(ip).getTitle());
				intent.putExtra("KEY_URL", mData.get(ip).getLink());
				startActivity(intent);
			}
		});
		xlistview.setAdapter(mAdapter);

		emptyView = findViewById(R.id.contanierEmpty);
	}

	@Override
	protected void initDatas() {
		// Resetting state to 0 makes the first response replace the list rather than append to it.
		state = 0;
		pgnm = 0;
		mData.clear();
		mAdapter.notifyDataSetChanged();
		xlistview.fisrtRefresh();
		loadCampaignList(pgnm);
	}

	private void loadCampaignList(int pg) {
		AsyncHttpClientUtil.getInstance(mContext).loadCampaign(
				pg, new DefaultAsyncCallback(mContext) {

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						try {
							JSONObject response = new JSONObject(result);
							int code = response.getInt("code");
							// Both 200 and 201 count as success; any other code leaves the list
							// unchanged, but the finally block still ends the indicator and
							// updates the empty view.
							if (code == 200 || code == 201) {
								JSONObject res = response.getJSONObject("data");
								int total = res.getInt("total");
								if (res.has("items")) {
									String items = res.getString("items");
									Type listType = new TypeToken<List<CampaignBean>>(){}.getType();
									List<CampaignBean> temp = new Gson().fromJson(items, listType);
									// Example: with pages 0 and 1 shown, a load-more response
									// appends and moves pgnm from 1 to 2; a refresh clears first,
									// and onRefresh has already reset pgnm to 0.
									if (state != 2) {
										mData.clear();
									} else {
										pgnm++;
									}
									mData.addAll(temp);
								} else {
									if (state != 2) {
										mData.clear();
									} else {
										pgnm++;
									}
								}
								mAdapter.notifyDataSetChanged();

								// Example: total 25 with 20 items held turns load-more on; once
								// all 25 are held it is turned off.
								if (total > mData.size())
									xlistview.setPullLoadEnable(true);
								else
									xlistview.setPullLoadEnable(false);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							// Runs even when parsing throws, so the list's indicator always stops
							// and the empty view matches mData.
							onComplete(xlistview, state);
							emptyView.setVisibility(mData.size() > 0 ? View.GONE : View.VISIBLE);
						}
					}

					@Override
					public void onFail(int code, String msg) {
						onComplete(xlistview, state);
						emptyView.setVisibility(mData.size() > 0 ? View.GONE : View.VISIBLE);
					}
				});
	}
}
