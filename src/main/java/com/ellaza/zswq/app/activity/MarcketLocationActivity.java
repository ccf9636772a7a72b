/*
 * Lets the user pick a market from a list of those near the device's location. On creation it
 * requests the location; on success it stores the coordinates in MyApp and requests the market
 * list for the string "longitude,latitude". The returned items replace the list contents. Tapping
 * a row saves the market id and name in shared preferences and in MyApp, brings back the running
 * MainActivity and closes this screen.
 */
package com.ellaza.zswq.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.adapter.MarcketLocationAdapter;
import com.ellaza.zswq.app.bean.MarcketLocationBean;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.location.BaiduMapUtilByRacer;
import com.ellaza.zswq.app.location.LocationBean;
import com.ellaza.zswq.app.manager.ActivityManager;
import com.ellaza.zswq.app.net.AsyncHttpClientUtil;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.app.util.SharedPreferencesUtil;
import com.ellaza.zswq.app.util.TextUtil;
import com.ellaza.zswq.app.widget.xlistview.XFListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MarcketLocationActivity extends BaseActivity {

	private List<MarcketLocationBean> mData;
	private MarcketLocationAdapter mAdapter;
	private XFListView xlistview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_marcket_location);
		// The flag passed to initNav is true only when a market has already been chosen.
		if (TextUtil.isEmpty(MyApp.MarcketID)) {
			initNav(false,"天天乐享");
		} else {
			initNav(true,"天天乐享");
		}
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		// Shows the name of the last chosen market, or the default label when none is stored.
		String lname = SharedPreferencesUtil.read(mContext, "MARCKET_NAME");
		if (TextUtil.isEmpty(lname))
			lname="定位";
		TextView ltext = (TextView) findViewById(R.id.locationTxt);
		ltext.setText(lname);
		mData = new ArrayList<MarcketLocationBean>();
		mAdapter = new MarcketLocationAdapter(mContext, mData);
		xlistview = (XFListView) findViewById(R.id.xlistview);
		xlistview.setPullLoadEnable(false);
		xlistview.setPullRefreshEnable(false);
		xlistview.setXListViewListener(new XFListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Resets paging and sets state 1, so onComplete ends the pull-to-refresh when the
				// reply arrives.
				spgnm = 0;
				state = 1;
				getCurrentMarcket(MyApp.Longitude + "," + MyApp.Latitude);
			}

			@Override
			public void onLoadMore() {
				state = 2;
			}
		});
		xlistview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// The item id is used as the index into mData; negative ids are skipped.
						int which = (int) arg3;
						if (which >= 0) {
							mAdapter.setSelectIdex(which);
							SharedPreferencesUtil.write(mContext,
									"MARCKET_INFO", mData.get(which).getMid());
							SharedPreferencesUtil.write(mContext,
									"MARCKET_NAME", mData.get(which).getTitle());
							MyApp.MarcketID = mData.get(which).getMid();
							Intent intent = AppIntent
									.getMainActivity(mContext);
                            // CLEAR_TOP together with SINGLE_TOP reuses the existing MainActivity,
                            // which gets onNewIntent instead of being created again.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
							startActivity(intent);
							finish();
						}
					}
				});
		xlistview.setAdapter(mAdapter);
	}

	@Override
	protected void initDatas() {
		locate();
	}

	private void locate() {
		// Only a successful fix leads to the market request; a failure leaves the list empty.
		BaiduMapUtilByRacer.locateByBaiduMap(mContext, 2000,
				new BaiduMapUtilByRacer.LocateListener() {
					@Override
					public void onLocating() {

					}

					@Override
					public void onLocateSucceed(LocationBean locationBean) {
						MyApp.Latitude = locationBean.getLatitude();
						MyApp.Longitude = locationBean.getLongitude();
						getCurrentMarcket(MyApp.Longitude + ","
								+ MyApp.Latitude);
					}

					@Override
					public void onLocateFiled() {

					}
				});
	}

	/**
	 * state is handed to onComplete. Before any pull it is 0, so the first reply goes down
	 * onComplete's updateBack branch.
	 */
	private int state, spgnm;

	private void getCurrentMarcket(String longlat) {
		AsyncHttpClientUtil.getInstance(mContext).loadMarcketList(longlat,
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject response = new JSONObject(s);
							int code = response.getInt("code");
							if (code == HttpURLConnection.HTTP_OK) {
								JSONObject contentObject = new JSONObject(
										response.getString("data"));
								String items = contentObject.getString("items");
								Type typeOfT = new TypeToken<List<MarcketLocationBean>>() {
								}.getType();
								List<MarcketLocationBean> temp = new Gson()
										.fromJson(items, typeOfT);
								// Clearing and refilling keeps mData the same list the adapter was
								// built with. A non-200 code leaves the list unchanged, a JSON
								// error is swallowed, and the finally block always resets the
								// list's loading state.
								mData.clear();
								mData.addAll(temp);
								mAdapter.notifyDataSetChanged();
							}

						} catch (JSONException e) {
						} finally {
							onComplete(xlistview, state);
						}
					}

					@Override
					public void onFail(int code, String s) {
						super.onFail(code, s);
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// With no market chosen, back exits the whole app; otherwise it only closes this
			// screen.
			if (TextUtil.isEmpty(MyApp.MarcketID)) {
				this.finish();
				ActivityManager.getInstance().clearAllActivity();
				System.exit(0);
			} else
				this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
