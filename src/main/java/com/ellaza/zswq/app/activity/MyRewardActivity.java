/*
 * Lists the user's lottery prizes page by page from the server into an XListView backed by mData
 * through MyRewardAdapter. Before each request, state records the kind of load (0 initial, 1
 * pull-to-refresh, 2 load more). doRes reads state when the response arrives to decide whether to
 * replace the list or append to it and advance pgnm. The empty view and load-more footer are
 * updated from the merged data. Tapping a row opens MyRewardDetailActivity with that prize's ID.
 */
package com.ellaza.zswq.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.adapter.MyRewardAdapter;
import com.ellaza.zswq.app.bean.RewardBean;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的抽奖列表
 */
public class MyRewardActivity extends BaseActivity {
	private Context mContext;
	
	private XListView xlistview;
    private MyRewardAdapter mAdapter;
    private List<RewardBean> mData;
    
    /**
     * 0 initial load, 1 refresh, 2 load more; passed to onComplete to stop the matching list
     * indicator.
     */
    private int state;
    /**
     * Last page merged into mData. Load more requests pgnm+1, and only a successful parse in doRes
     * advances it, so a failed load-more asks for the same page again.
     */
    private int pgnm;
  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_my_reward);
		mContext = MyRewardActivity.this;
		
		initNav("我的抽奖", 0, 0);
		
		initView();
		initData();
	}
	
	
	private void initView(){
		// The empty view stays hidden until the first response decides it.
		toggleEmptyView(findViewById(R.id.contanierEmpty), false);
		mData = new ArrayList<RewardBean>();
		mAdapter = new MyRewardAdapter(mContext, mData);
		xlistview = (XListView) findViewById(R.id.xlistview);
		// Load more stays off until a response reports more items (tnum) than mData holds.
		xlistview.setPullLoadEnable(false);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				pgnm = 1;
				state = 1;
				loadPro(pgnm);
			}

			@Override
			public void onLoadMore() {
				state = 2;
				loadPro(pgnm+1);
			}
		});

		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The row id is used as an index into mData; negative ids are ignored.
				int which = (int)l;
				if(which >= 0){
					RewardBean rb = mData.get(which);
					Intent intent = new Intent(MyRewardActivity.this, MyRewardDetailActivity.class);
					intent.putExtra(MyRewardDetailActivity.KEY_ID, rb.getID());
					startActivity(intent);
				}
			}
		});
		xlistview.setAdapter(mAdapter);
	}
	
	private void initData() {
		pgnm = 1;
		state = 0;
		// Clears and redraws so the list is empty before the first page arrives.
		mData.clear();
		mAdapter.notifyDataSetChanged();
		loadPro(pgnm);
	}
	
	private void loadPro(int page) {
		RequestParams params = new RequestParams();
		params.put("pgnm", String.valueOf(page));
		params.put("uid", MyApp.uid);
	
		AsyncHttpClient client = new AsyncHttpClient();
		client.get("http://zswqapp.example/zswq/api/luckyWheel_listPrize", params, new DefaultAsyncCallback(MyRewardActivity.this) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				// Indicators stop before parsing; the empty view is checked after doRes so it
				// reflects the merged list. On failure it reflects whatever was already loaded.
				onComplete(xlistview, state);
				doRes(s);
				toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
			}
			
			@Override
			public void onFail(int code, String s) {
				super.onFail(code, s);
				onComplete(xlistview, state);
				toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
			}
		});
	}
	
	private void doRes(String s) {
		JSONObject json;
		String msg = "";
		try {
			json = new JSONObject(s);
			if (json.getInt("code") == 200) {
				JSONObject res = new JSONObject(json.getString("data"));
				// tnum is read from the top-level object while the items come from inside data.
				// Example: tnum 25 with 10 items after page 1 keeps load more on; after page 3
				// brings 25 items it turns off.
				int tnum = json.getInt("tnum");
				// Without an items key the list, page number and footer are left as they were.
				if(res.has("items")){
					String data = res.getString("items");
					Type typeOfT = new TypeToken<List<RewardBean>>() {
					}.getType();
					List<RewardBean> focus = new Gson().fromJson(data, typeOfT);
					// 加载更多时追加并前进页码，否则替换
					if (state == 2) pgnm++; else mData.clear();
					mData.addAll(focus);
					mAdapter.notifyDataSetChanged();
				    if(tnum > mData.size()){
                        xlistview.setPullLoadEnable(true);
					}else{
                        xlistview.setPullLoadEnable(false);
					}
				}
			} else {
				// A non-200 code shows the server's msg as a toast, and nothing when msg is empty.
				msg = json.getString("msg");
				if (msg == null || msg.length() == 0)
					return;
				Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void initViews() {
	}


	@Override
	protected void initDatas() {
	}
}
