/*
 * Shows a paged list of sellers for the id passed in the starting intent, fetched with the current
 * city's longitude and latitude. onCreate reads the id, initViews builds the adapter over the
 * shared mData list and wires click, refresh and load-more listeners, then initDatas resets paging
 * and requests page 0. The loadData callback replaces or extends mData, updates the page counter
 * pgnm, swaps the list for the empty view when nothing is held, and allows load-more while the
 * server total exceeds the items held.
 */
package com.ellaza.zswq.app.activity.shoping;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.activity.BaseActivity;
import com.ellaza.zswq.app.adapter.SellerListAdapter;
import com.ellaza.zswq.app.bean.SellerListBean;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.dbyh.net.AsyncHttpClientUtil;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//商家列表
public class SellerListActivity extends BaseActivity
{
	public static final String KEY_ID = "KEY_ID";

	private XListView xlistview;
	private View emptyLayout;

	private String tid;
	private int state;// 加载数据的方式：0：默认加载；1：顶部刷新；2：底部刷新
	private int pgnm;

	private List<SellerListBean> mData;
	private SellerListAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seller_list);

		// 上个页面传来的param
		tid = getIntent().getStringExtra(KEY_ID);

		initNav("商家列表", 0, 0);
		// initViews must run before initDatas, which uses mData, mAdapter and xlistview.
		initViews();
		initDatas();
	}

	private void toggleEmptyView(boolean isOpen)
	{
		xlistview.setVisibility(isOpen ? View.GONE : View.VISIBLE);
		emptyLayout.setVisibility(isOpen ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void initViews()
	{
		mData = new ArrayList<SellerListBean>();
		mAdapter = new SellerListAdapter(mContext, mData);

		xlistview = (XListView) findViewById(R.id.xlistview);
		emptyLayout = findViewById(R.id.rl_empty_view);

		// Load-more stays off until a response reports more items than are held.
		xlistview.setPullLoadEnable(false);
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long l)
			{
				// The row id, not the position, indexes mData, so a negative id opens nothing and
				// other ids must match list indexes.
				int p = (int) l;
				if (p >= 0)
				{
					Intent intent = AppIntent.getGoodsListActivity(mContext);
					intent.putExtra("KEY_SID", mData.get(p).getSid());
					startActivity(intent);
				}
			}
		});
		xlistview.setXListViewListener(new XListView.IXListViewListener()
		{

			@Override
			public void onRefresh()
			{
				state = 1;
				loadData(0);
			}

			@Override
			public void onLoadMore()
			{
				state = 2;
				// Requests the page after the last one loaded; pgnm itself only advances when the
				// response succeeds.
				loadData(pgnm + 1);
			}
		});
		xlistview.setAdapter(mAdapter);
	}

	@Override
	protected void initDatas()
	{
		pgnm = 0;
		state = 0;
		mData.clear();
		mAdapter.notifyDataSetChanged();
		xlistview.fisrtRefresh();
		loadData(pgnm);
	}

	private void loadData(int pg)
	{
		AsyncHttpClientUtil.getInstance(mContext).getSellerList(
				tid,
				MyApp.cityLocationBean.getLongitude() + "," + MyApp.cityLocationBean.getLatitude(),
				pg, new DefaultAsyncCallback(mContext)
				{
					@Override
					public void onSuccess(String response)
					{
						super.onSuccess(response);
						try
						{
							JSONObject object = new JSONObject(response);
							int code = object.getInt("code");
							if (code == 200)
							{
								JSONObject dataObject = new JSONObject(object.getString("data"));
								int total = dataObject.getInt("total");
								if (dataObject.has("items"))
								{
									String items = dataObject.getString("items");
									Type type = new TypeToken<List<SellerListBean>>()
									{
									}.getType();
									List<SellerListBean> lN = new Gson().fromJson(items, type);
									// An initial load or refresh replaces the list and restarts
									// paging; a load-more appends. For example, pgnm 0 with a
									// load-more requests page 1, and success sets pgnm to 1.
									if (state != 2)
									{
										mData.clear();
										pgnm = 0;
									}
									else
									{
										pgnm++;
									}
									mData.addAll(lN);
								}
								else
								{
									if (state != 2)
									{
										mData.clear();
										pgnm = 0;
									}
									else
									{
										pgnm++;
									}
								}
								toggleEmptyView(mData.isEmpty());
								mAdapter.notifyDataSetChanged();

								// With a total of 25 and 10 items held, load-more is enabled; at
								// 25 it is turned off.
								if (total > mData.size())
								{
									xlistview.setPullLoadEnable(true);
								}
								else
								{
									xlistview.setPullLoadEnable(false);
								}
							}
							else
							{
								// A failed load-more keeps the rows already shown and leaves pgnm
								// unchanged, so the next load-more asks for the same page.
								if (state != 2)
								{
									mData.clear();
								}
								toggleEmptyView(mData.isEmpty());
								mAdapter.notifyDataSetChanged();
							}
						}
						catch (JSONException e)
						{
							// malformed response: keep the current list
						}
						finally
						{
							// Runs whether parsing succeeded, the code was not 200, or a
							// JSONException was thrown.
							SellerListActivity.this.onComplete(xlistview, state);
						}
					}
				});
	}
}
