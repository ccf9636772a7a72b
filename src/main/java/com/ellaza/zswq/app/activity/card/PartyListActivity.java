/*
 * Shows a paged, pull-to-refresh list of PartyBean entries for the id passed in KEY_ID, plus a
 * search overlay and a service overlay whose buttons fetch links from the server and open them in
 * the card seller detail screen. onCreate wires the views, then initDatas starts the first page
 * load. Every list request goes through loadData, which tags it with a sequence number so only the
 * newest reply updates mData. The list listener and the reply handler share pgnm and state: state
 * says whether the pending request replaces or appends, and pgnm records the last page appended.
 */
package com.ellaza.zswq.app.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.activity.BaseActivity;
import com.ellaza.zswq.app.adapter.PartyListAdapter;
import com.ellaza.zswq.app.bean.PartyBean;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.net.AsyncHttpClientUtil;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.app.util.ScreenUtil;
import com.ellaza.zswq.app.widget.xlistview.XListView;
import com.ellaza.zswq.app.widget.xlistview.XListView.IXListViewListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PartyListActivity extends BaseActivity {

	/**
	 * Intent extra with the id sent on every request made here; getStringExtra yields null when it
	 * is absent.
	 */
	public static final String KEY_ID = "KEY_ID";
	
	private String keyID;

	private FrameLayout searchView,serviceView;
	
	private RelativeLayout noDataView;

	private XListView xlistview;
	private PartyListAdapter mAdapter;
	private List<PartyBean> mData;
	/**
	 * pgnm is the last page index merged into mData, counting from 0. state is 0 for the first
	 * load, 1 for pull-to-refresh and 2 for load-more, and decides in loadData whether results
	 * replace or extend the list.
	 */
	private int pgnm,state;
	/**
	 * Raised by each loadData call, so a reply can tell whether a newer request has been sent
	 * since.
	 */
	private int reqSeq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_party_list);

		keyID = getIntent().getStringExtra(KEY_ID);

		initNav("活动列表");
		initNavHeader();
		initViews();
		initDatas();
	}

	protected void initViews() {

		mData = new ArrayList<PartyBean>();

		mAdapter = new PartyListAdapter(mContext, mData);

		xlistview = (XListView) findViewById(R.id.xlistview);
		// Load-more stays off until a reply reports a total larger than the number of items held.
		xlistview.setPullLoadEnable(false);
		xlistview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter row id, not the list position, indexes mData; negative ids open
				// nothing.
				int pos = (int) id;
				if (pos >= 0) {
					Intent _intent = AppIntent
							.getCardSellerDetailActivity(mContext);
					_intent.putExtra("KEY_ACID", mData
							.get(pos).getActivityId());
					startActivity(_intent);
				}
			}
		});
		xlistview.setXListViewListener(new IXListViewListener() {

			public void onRefresh() {
				state = 1;
				// Refresh always asks for page 0, and its reply then replaces mData and resets
				// pgnm.
				loadData(0);
			}

			public void onLoadMore() {
				state = 2;
				// Asks for the page after the last one merged. pgnm only advances when that page's
				// reply arrives, so a load-more that gets no successful reply requests the same
				// page next time.
				loadData(pgnm + 1);
			}
		});
		xlistview.setAdapter(mAdapter);

		searchView = (FrameLayout) findViewById(R.id.searchSellerView);
		searchView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				searchView.setVisibility(View.GONE);
			}
		});
		
		serviceView = (FrameLayout) findViewById(R.id.serviceView);
		serviceView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				serviceView.setVisibility(View.GONE);
			}
		});
		
		findViewById(R.id.newPartyBtn).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getNewPartyLink();
			}
		});
		
		findViewById(R.id.searchBtn).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchView.setVisibility(View.VISIBLE);
			}
		});

		findViewById(R.id.keySearch).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchView.setVisibility(View.GONE);
				startActivity(AppIntent.getKeySearchActivity(mContext));
			}
		});

		findViewById(R.id.poiSearch).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchView.setVisibility(View.GONE);
				startActivity(AppIntent.getLocationRoundActivity(mContext));
			}
		});
		
		findViewById(R.id.serviceBtn).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				serviceView.setVisibility(View.VISIBLE);
			}
		});
		
		findViewById(R.id.balanceQuery).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only starts the request; the overlay closes at once, before the reply arrives.
				loadCardBalance();
				serviceView.setVisibility(View.GONE);
			}
		});
		
		findViewById(R.id.detailQuery).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadCardDetail();
				serviceView.setVisibility(View.GONE);
			}
		});
		
		LinearLayout conView = (LinearLayout) findViewById(R.id.serviceCon);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) conView.getLayoutParams();
		// The service menu gets a third of the screen width, e.g. 360 px on a 1080 px wide screen.
		lp.width = ScreenUtil.getScreenWidth(mContext) / 3;
		conView.setLayoutParams(lp);

		noDataView = (RelativeLayout) findViewById(R.id.noDataView);
		noDataView.setVisibility(View.GONE);
	}

	/**
	 * Resetting state to 0 makes the first reply take the replace path, since only state 2
	 * appends.
	 */
	protected void initDatas() {
		pgnm = 0;
		state = 0;
		mData.clear();
		mAdapter.notifyDataSetChanged();
		xlistview.fisrtRefresh();
		loadData(pgnm);
	}

	private void loadData(int pg) {
		// The captured number lets the callback drop a stale reply: if a refresh (seq 3) is
		// followed by a load-more (seq 4), the reply to 3 returns without touching mData.
		final int seq = ++reqSeq;
		AsyncHttpClientUtil.getInstance(mContext).loadPartyList(keyID, pg,
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						if (seq != reqSeq) {
							return;
						}
						try {
							JSONObject response = new JSONObject(result);
							// The payload arrives as a string under data, so it is parsed a second
							// time before total and items are read.
							if (response.getInt("code") == 200) {
								JSONObject data = new JSONObject(response
										.getString("data"));
								int total = data.getInt("total");
								if (data.has("items")) {
									String items = data.getString("items");
									Type t = new TypeToken<List<PartyBean>>() {
									}.getType();
									List<PartyBean> temp = new Gson().fromJson(
											items, t);
									// A non-append request replaces the list and resets pgnm to 0.
									// A load-more appends and advances pgnm by one, e.g. from 0 to
									// 1 after page 1 arrives.
									if (state != 2) {
										mData.clear();
										pgnm = 0;
									} else {
										pgnm += 1;
									}
									mData.addAll(temp);
								} else {
									// With no items key the page bookkeeping still runs, so a
									// refresh empties the list and a load-more still moves pgnm
									// forward.
									if (state != 2) {
										mData.clear();
										pgnm = 0;
									} else {
										pgnm += 1;
									}
								}
								mAdapter.notifyDataSetChanged();

								// Example: total 25 with 20 items held keeps load-more on; at 25
								// of 25 it is turned off.
								if (total > mData.size()) {
									xlistview.setPullLoadEnable(true);
								} else {
									xlistview.setPullLoadEnable(false);
								}
							} else {
								// Any other code empties the list whatever the state, leaving pgnm
								// unchanged.
								mData.clear();
								mAdapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
						} finally {
							// Being in finally, this still runs after a JSONException, so the
							// empty-state view always matches mData and the list's loading state
							// is closed.
							noDataView
									.setVisibility(mData.size() <= 0 ? View.VISIBLE
											: View.GONE);
							onComplete(xlistview, state);
						}
					}
				});
	}
	
	// 获取新活动链接
	private void getNewPartyLink() {
		// Reads the link from data.obj.link, unlike the balance and detail requests, which read
		// data.link, and opens it through KEY_URL with no title. A non-200 code shows the server's
		// msg; parse errors give no feedback.
		AsyncHttpClientUtil.getInstance(mContext).loadNewPartyDetail(keyID, new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						try {
							JSONObject response = new JSONObject(result);
							if (response.getInt("code") == 200) {
								JSONObject data = new JSONObject(response.getString("data"));
								String link = data.getJSONObject("obj").getString("link");
								Intent _intent = AppIntent.getCardSellerDetailActivity(mContext);
								_intent.putExtra("KEY_URL", link);
								mContext.startActivity(_intent);
							} else {
								Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
						}
					}
				});
	}
	
	// 卡余额
	private void loadCardBalance() {
		// On code 200 it opens data.link in the detail screen with KEY_TITLE set; otherwise the
		// server's msg is shown.
		AsyncHttpClientUtil.getInstance(mContext).loadCardBalance(keyID,
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						try {
							JSONObject response = new JSONObject(result);
							if (response.getInt("code") == 200) {
								JSONObject data = new JSONObject(response.getString("data"));
								String link = data.getString("link");
								Intent _intent = AppIntent.getCardSellerDetailActivity(mContext);
								_intent.putExtra("KEY_URL", link);
								_intent.putExtra("KEY_TITLE", "卡余额");
								mContext.startActivity(_intent);
							} else {
								Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
						}
					}
				});
	}
	
	// 卡明细
	private void loadCardDetail() {
		AsyncHttpClientUtil.getInstance(mContext).loadCardDetail(keyID,
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						try {
							JSONObject response = new JSONObject(result);
							if (response.getInt("code") == 200) {
								JSONObject data = new JSONObject(response.getString("data"));
								String link = data.getString("link");
								Intent _intent = AppIntent.getCardSellerDetailActivity(mContext);
								_intent.putExtra("KEY_URL", link);
								_intent.putExtra("KEY_TITLE", "卡明细");
								mContext.startActivity(_intent);
							} else {
								Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
						}
					}
				});
	}
}
