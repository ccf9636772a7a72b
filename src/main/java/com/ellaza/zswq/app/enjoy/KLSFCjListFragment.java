/*
 * Shows a pull-to-refresh list of ZjBean records fetched for the current user id. Views are built
 * once the activity exists, then a first load runs, and each pull-down reloads. The state field
 * records whether a request is the initial load (0) or a refresh (1); the request callback reads
 * it, and it is passed to onComplete when the request ends.
 */
package com.ellaza.zswq.app.enjoy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.bean.ZjBean;
import com.ellaza.zswq.app.enjoy.adapter.KLSFCjListAdapter;
import com.ellaza.zswq.app.fragment.BaseFragment;
import com.ellaza.zswq.app.net.AsyncHttpClientUtil;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KLSFCjListFragment extends BaseFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_klsf_cj_list, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		// Must follow initViews, since initDatas uses xListView.
		initDatas();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private XListView xListView;
	private List<ZjBean> mData;
	private KLSFCjListAdapter mAdapter;

	@Override
	protected void initViews() {
		xListView = (XListView) getView().findViewById(R.id.xlistview);
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(false);
		// The adapter holds this same list; doRes changes it in place, so it must not be
		// reassigned.
		mData = new ArrayList<ZjBean>();
		mAdapter = new KLSFCjListAdapter(getActivity(), mData);
		xListView.setAdapter(mAdapter);
		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// A value of 1 skips the start delay that the initial load gets.
				state = 1;
				loadZj();
			}

			@Override
			public void onLoadMore() {

			}
		});
	}

	@Override
	protected void initDatas() {
		state = 0;
		xListView.fisrtRefresh();
		loadZj();
	}

	private void loadZj() {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		AsyncHttpClientUtil
				.getInstance(getActivity())
				.get("http://app-server.example/zswq/api/ndbGet_betListym",
						params,
						new DefaultAsyncCallback(getActivity()) {

							@Override
							public void onFail(int errorNo, String strMsg) {
								super.onFail(errorNo, strMsg);
								// On failure doRes is not called, so the list view's loading state
								// is closed here instead.
								onComplete(xListView, state);
							}

							@Override
							public void onSuccess(String t) {
								super.onSuccess(t);
								doRes(t);
							}

							@Override
							public void sendStartMessage() {
								super.sendStartMessage();
								// Short delay on the initial load only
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

	/**
	 * 0 for the initial load, 1 for a pull-to-refresh.
	 */
	private int state;

	private void doRes(String t) {
		try {
			JSONObject json = new JSONObject(t);
			if (json.getInt("code") == 200) {
				// The data field is parsed as its own JSON object, and its items field is then
				// passed to Gson as a JSON string.
				JSONObject json2 = new JSONObject(json.getString("data"));
				String items = json2.getString("items");
				Gson gson = new Gson();
				Type type = new TypeToken<List<ZjBean>>() {
				}.getType();
				List<ZjBean> items2 = gson.fromJson(items, type);
				// Clearing first makes each refresh replace the rows rather than append to them.
				mData.clear();
				mData.addAll(items2);
				mAdapter.notifyDataSetChanged();
			} else {
				// On any code other than 200 the current rows are kept and the server's msg is
				// shown.
				Toast.makeText(getActivity(), json.getString("msg"),
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(getActivity(), "数据解析失败",
					Toast.LENGTH_SHORT).show();
		} finally {
			// Runs after a success, a non-200 code or a parse error alike.
			onComplete(xListView, state);
		}
	}
}
