/*
 * Shows a splash layout, waits three seconds, then requests location data for the city held in
 * MyApp.cityLocationBean and moves on. The delayed Runnable calls initDatas, which calls
 * loadLocation. onDestroy cancels the pending Runnable, so no request is sent once the activity is
 * gone. Every response path finishes the activity, opening the location screen when MyApp.xid is
 * -1 and the main screen otherwise. A code 200 reply first saves data.cid.
 */
package com.ellaza.zswq.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.net.AsyncHttpClientUtil;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.app.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {
	private static final String SILDE_KEY = "SILDE_KEY";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When the Intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, the activity finishes at once
		// without showing the layout or scheduling the request.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
		} else {
			setContentView(R.layout.activity_splash);
			startNextActivity();
		}
	}

	/**
	 * Fixed wait in milliseconds before the location request: 3 * 1000 = 3000.
	 */
	private final int START_MAX_DELAY = 3 * 1000;// 3s最大延时

	private final Handler mHandler = new Handler();

	private void startNextActivity() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				initDatas();
			}
		}, START_MAX_DELAY);
	}

	@Override
	protected void onDestroy() {
		// Passing null removes every pending callback and message, including the delayed initDatas
		// Runnable.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void initDatas() {
		loadLocation();
	}

	@Override
	protected void initViews() {
	}
	

	private void loadLocation() {
		AsyncHttpClientUtil.getInstance(SplashActivity.this).loadlocation(
				MyApp.cityLocationBean.getLongitude() + ","
						+ MyApp.cityLocationBean.getLatitude(),
				MyApp.cityLocationBean.getTitle(),
				new DefaultAsyncCallback(SplashActivity.this) { // location接口

					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						try {
							JSONObject jo = new JSONObject(response);
							// Only code 200 reads data.cid. A missing key throws JSONException,
							// and the catch block still navigates onward.
							if (jo.getInt("code") == 200) {
								JSONObject jo2 = jo.getJSONObject("data");
								int cid = jo2.getInt("cid");

								// 存入cid
								SharedPreferencesUtil.writeInt(mContext,
										"CID_KEY", cid);

								MyApp.cityLocationBean.setCid(cid);
								MyApp.cid = cid;

								// An xid of -1 routes to the location screen; any other value goes
								// to the main screen.
								if (MyApp.xid == -1) {
									Intent intent = AppIntent
											.getLocationActivity(mContext);
									startActivity(intent);
									finish();
								} else {
									Intent intent = AppIntent
											.getMainActivity(mContext);
									startActivity(intent);
									finish();
								}
							} else {
								if (MyApp.xid == -1) {
									Intent intent = AppIntent
											.getLocationActivity(mContext);
									startActivity(intent);
									finish();
								} else {
									Intent intent = AppIntent
											.getMainActivity(mContext);
									startActivity(intent);
									finish();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							if (MyApp.xid == -1) {
								Intent intent = AppIntent
										.getLocationActivity(mContext);
								startActivity(intent);
								finish();
							} else {
								Intent intent = AppIntent
										.getMainActivity(mContext);
								startActivity(intent);
								finish();
							}
						}
					}

					@Override
					public void onFail(int errorNo, String strMsg) {
						super.onFail(errorNo, strMsg);
						if (MyApp.xid == -1) {
							Intent intent = AppIntent
									.getLocationActivity(mContext);
							startActivity(intent);
							finish();
						} else {
							Intent intent = AppIntent
									.getMainActivity(mContext);
							startActivity(intent);
							finish();
						}
					}
				});
	}
}
