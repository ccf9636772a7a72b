/*
 * Shows a pageable list of shops for the category id in the KEY_ID extra, with pull-to-refresh and
 * load-more through XListView. state records what started the current request (0 first load, 1
 * refresh, 2 load more), and pgnm is the last page applied. A response replaces the list for
 * states 0 and 1 and appends to it for state 2. Load-more is enabled only while the server's total
 * exceeds the loaded count. Tapping a shop opens BookShopCateActivity with that shop's sid.
 */
package com.ellaza.zswq.app.bookshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.activity.BaseActivity;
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

public class BookShopListActivity extends BaseActivity {
	private List<BookShopListBean>	mData;
	private BookShopListAdapter		mAdapter;
	private XListView				xlistview;
	private String					cateID;
	private int						pgnm, state;
	private View					emptyView;
	public static final String		KEY_ID	= "KEY_ID";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookshop_list);
		initNav(true, "商家列表");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mData = new ArrayList<>();
		mAdapter = new BookShopListAdapter(mContext, mData);
		xlistview = (XListView) findViewById(R.id.xlistview);
		// Stays off until a response shows that more items exist than are loaded.
		xlistview.setPullLoadEnable(false);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				state = 1;
				loadShopList(0);
			}

			@Override
			public void onLoadMore() {
				state = 2;
				// pgnm advances only when a response arrives, so a failed load-more asks for the
				// same page again.
				loadShopList(pgnm + 1);
			}
		});
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List header rows shift the click position, so the adapter id, which equals the
				// data index, is used instead; non-data rows give a negative id, which the check
				// skips.
				int positionL = (int) id;
				if (positionL >= 0) {
					Intent in=AppIntent.getBookShopCateActivity(mContext);
					in.putExtra(BookShopCateActivity.KEY_ID, mData.get(positionL).getSid());
					startActivity(in);
				}
			}
		});
		xlistview.setAdapter(mAdapter);
		emptyView = findViewById(R.id.contanierEmpty);
	}

	@Override
	protected void initDatas() {
		cateID = getIntent().getStringExtra(KEY_ID);
		pgnm = 0;
		state = 0;
		mData.clear();
		mAdapter.notifyDataSetChanged();
		xlistview.fisrtRefresh();
		loadShopList(pgnm);
	}

	private void loadShopList(int pg) {
		AsyncHttpClientUtil.getInstance(mContext).loadBookShopList(cateID, "", pg, new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					if (json.getInt("code") == 200) {
						json = json.getJSONObject("data");
						int total = json.getInt("total");
						if (json.has("items")) {
							String its = json.getString("items");
							Type type = new TypeToken<List<BookShopListBean>>() {}.getType();
							List<BookShopListBean> temp = new Gson().fromJson(its, type);
							// For example, a load-more with pgnm 0 requests page 1 and, on
							// success, sets pgnm to 1. A refresh resets the list and pgnm to 0.
							if (state != 2) {
								mData.clear();
								pgnm = 0;
							}
							else {
								pgnm++;
							}
							mData.addAll(temp);
						}
						else {
							// Even with no items key, the page bookkeeping follows the same
							// replace-or-advance rule.
							if (state != 2) {
								mData.clear();
								pgnm = 0;
							}
							else {
								pgnm++;
							}
						}

						mAdapter.notifyDataSetChanged();
						// For example, total 25 with 20 loaded enables load-more, and 25 loaded
						// disables it.
						if (total > mData.size()) {
							xlistview.setPullLoadEnable(true);
						}
						else {
							xlistview.setPullLoadEnable(false);
						}
					}
				}
				catch (JSONException e) {
					e.printStackTrace();
				}
				finally {
					// Runs in every outcome, including a non-200 code or a JSON error, so the list
					// is always told the request ended and the empty view matches the data.
					onComplete(xlistview, state);
					emptyView.setVisibility(mData.size() > 0 ? View.GONE : View.VISIBLE);
				}
			}

			@Override
			public void onFail(int code, String s) {
				onComplete(xlistview, state);
				emptyView.setVisibility(mData.size() > 0 ? View.GONE : View.VISIBLE);
			}
		});
	}
}
