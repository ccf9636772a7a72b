/*
 * Loads recharge packages from a fixed endpoint into a pull-to-refresh list with load-more turned
 * off. onCreate must call initViews before loadCharge, because the response handling uses mData,
 * mAdapter and xListView. The field state is 0 for the first load and 1 after a pull-to-refresh,
 * and it is passed to onComplete so the list ends the matching indicator.
 */
package com.ellaza.zswq.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.adapter.ChargeListAdapter;
import com.ellaza.zswq.app.bean.ChargeBean;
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

public class ChargeListActivity extends BaseActivity {

	private ChargeListAdapter mAdapter;
	private List<ChargeBean> mData;
	private XListView xListView;
	private int state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charge_list);
		initNav("在线购买", 0, 0);
		initViews();
		state = 0;
		xListView.fisrtRefresh();
		loadCharge();
	}

	private void initView() {

	}

	private void loadCharge() {
		RequestParams params = new RequestParams();
		// The acode parameter is always sent as "1".
		params.put("acode", "1");
		// Builds a new AsyncHttpClient for each call instead of using the shared
		// AsyncHttpClientUtil instance.
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(
				"http://app-server.example/zswq/api/reqData?action=listRechargeSetMeal",
				params, new DefaultAsyncCallback(this) {

					@Override
					public void onSuccess(String result) {
						doRes(result);
					}

					@Override
					public void sendStartMessage() {
						// After the default start handling, sleeps for one second on whichever
						// thread calls this, which delays every request by that amount.
						super.sendStartMessage();
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(int code, String msg) {
						// A failure only stops the indicator; the rows already shown stay in
						// place.
						onComplete(xListView, state);
					}

				});
	}

	private void doRes(String res) {
		try {
			JSONObject json = new JSONObject(res);
			int code = json.getInt("code");
			// Only code 200 updates the list; any other code shows the server's msg text as a
			// toast.
			if (code == 200) {
				// The data value is read as a string and parsed again, so it must be a JSON object
				// or a string that holds one.
				JSONObject data = new JSONObject(json.getString("data"));
				if (data.has("items")) {
					String items = data.getString("items");
					Type listType = new TypeToken<List<ChargeBean>>() {
					}.getType();
					List<ChargeBean> pros = new Gson().fromJson(items,
							listType);
					// Replaces the list instead of appending to it; when items is absent, the old
					// rows stay.
					mData.clear();
					mData.addAll(pros);
				}
				mAdapter.notifyDataSetChanged();
			} else {
				Toast.makeText(this, json.getString("msg"), Toast.LENGTH_SHORT).show();
			}

		} catch (JSONException e) {

		} finally {
			// Runs even when a JSONException is caught and ignored, so the indicator always stops.
			onComplete(xListView, state);
		}
	}

	@Override
	protected void initViews() {
		xListView = (XListView) findViewById(R.id.xlistview);
		xListView.setPullLoadEnable(false);
		mData = new ArrayList<ChargeBean>();
		mAdapter = new ChargeListAdapter(this, mData);
		xListView.setAdapter(mAdapter);
		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				state = 1;
				loadCharge();
			}

			@Override
			public void onLoadMore() {

			}
		});
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row id is used as the index into mData; a negative id returns before
				// mData.get.
				int i = (int) id;
				if (i < 0)
					return;
				ChargeBean bean = mData.get(i);
			}
		});
	}

	@Override
	protected void initDatas() {

	}

}
