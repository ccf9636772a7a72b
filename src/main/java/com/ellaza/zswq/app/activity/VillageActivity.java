/*
 * Lists the communities of one district and saves the tapped one as the current location.
 * initViews must run before initDatas, because initDatas shows the dialog that initViews creates
 * and then requests the list for baid. A successful reply fills mData, and updateViews builds one
 * row per entry. A tap runs chooseVillage, which stores the choice and opens the main screen on a
 * fresh task.
 */
package com.ellaza.zswq.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.bean.VillageBean;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.dialog.LoadingDialog;
import com.ellaza.zswq.app.net.AsyncHttpClientUtil;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.app.util.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择小区：商圈下的小区列表，选中后保存城市和小区，进入首页
 */
public class VillageActivity extends BaseActivity {
	public static final String KEY_CITY_NAME = "KEY_CITY_NAME";
	public static final String KEY_DISTRICT_ID = "KEY_DISTRICT_ID";
	private int baid;
	private String cityName;
	private LoadingDialog mLoadingDialog;
	private LinearLayout villageView;
	private List<VillageBean> mData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_village);
		// A missing extra gives 0, which is still sent to the server as the string "0".
		baid = getIntent().getIntExtra(KEY_DISTRICT_ID, 0);
		cityName = getIntent().getStringExtra(KEY_CITY_NAME);
		initNav("选择小区");
		initNavHeader();
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(mContext);
		mData = new ArrayList<VillageBean>();
		villageView = (LinearLayout) findViewById(R.id.village_zone);
		((TextView) findViewById(R.id.curr_location_city)).setText(cityName);
	}

	@Override
	protected void initDatas() {
		mLoadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).loadVillage(String.valueOf(baid),
				new DefaultAsyncCallback(this, mLoadingDialog) {
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						try {
							JSONObject response = new JSONObject(result);
							if (response.getInt("code") == 200) {
								JSONObject data = new JSONObject(response.getString("data"));
								// Clearing before the items check makes a code-200 reply without
								// items show an empty list; other codes or a JSON error leave the
								// old rows in place.
								mData.clear();
								if (data.has("items")) {
									Type listType = new TypeToken<List<VillageBean>>() {
									}.getType();
									List<VillageBean> temp = new Gson().fromJson(data.getString("items"), listType);
									mData.addAll(temp);
								}
								updateViews();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void updateViews() {
		// Removing the old rows first keeps a repeated load from stacking duplicates.
		villageView.removeAllViews();
		for (final VillageBean vb : mData) {
			View v = LayoutInflater.from(mContext).inflate(R.layout.view_village_item, villageView, false);
			((TextView) v.findViewById(R.id.village_title)).setText(vb.getTi());
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					chooseVillage(vb);
				}
			});
			villageView.addView(v);
		}
	}

	/** 保存城市和小区（下次启动直接进首页），清掉选择城市的页面进入首页 */
	private void chooseVillage(VillageBean vb) {
		// tempbean is updated first, then the same object becomes cityLocationBean, so both
		// references see the new id and title before it is saved.
		MyApp.xid = vb.getXid();
		MyApp.tempbean.setXid(vb.getXid());
		MyApp.tempbean.setVTitle(vb.getTi());
		MyApp.cityLocationBean = MyApp.tempbean;
		SharedPreferencesUtil.writeCity(mContext, MyApp.tempbean);
		Intent intent = AppIntent.getMainActivity(mContext);
		// Clearing the task drops the pickers from the back stack, so Back on the main screen does
		// not return here.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}
}
