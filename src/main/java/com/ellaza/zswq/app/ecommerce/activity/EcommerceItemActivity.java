/*
 * Shop detail screen: reads the shop id from KEY_SID, sends the info and comment requests one
 * after the other without waiting, and hands each parsed result to the shared
 * EcommerceSellerAdapter. A non-200 code shows msg as a toast for the info request and is ignored
 * for comments; JSON errors are only printed.
 */
package com.ellaza.zswq.app.ecommerce.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.activity.BaseActivity;
import com.ellaza.zswq.app.bean.CommenBean;
import com.ellaza.zswq.app.bean.MarcketSellerdetailBean;
import com.ellaza.zswq.app.ecommerce.adapter.EcommerceSellerAdapter;
import com.ellaza.zswq.app.net.AsyncHttpClientUtil;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.app.util.TextUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺详情：店铺信息（storeSeller_view）与评论（storeSeller_comm），由 EcommerceSellerAdapter 显示
 */
public class EcommerceItemActivity extends BaseActivity {
	public static final String KEY_SID = "KEY_SID";
	public static final String KEY_IS_COLLECT = "KEY_IS_COLLECT";

	/**
	 * Shop id from the intent, 0 when the extra is missing; loadComments reuses it.
	 */
	private int sid;
	private EcommerceSellerAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_marcket_seller_details);
		initNav("店铺详情");
		// initViews must come before initDatas because the request callbacks write into mAdapter.
		initNavHeader();
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		ListView listView = (ListView) findViewById(R.id.ListView_seller);
		mAdapter = new EcommerceSellerAdapter(mContext);
		mAdapter.setOnEcommerceSellerListener(new EcommerceSellerAdapter.EcommerceSellerListener() {
			@Override
			public void onComm() {
				// 评论都在本页，点“评价”刷新评论
				loadComments();
			}

			@Override
			public void onCall(String tel) {
				if (!TextUtil.isEmpty(tel)) {
					// ACTION_DIAL only fills in the dialer, so no call permission is needed.
					startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
				}
			}

			@Override
			public void onAdress(String longAlt) {
				// longAlt is placed after geo: as is, so it has to already be in the
				// latitude,longitude form that map apps read.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + longAlt)));
			}
		});
		listView.setAdapter(mAdapter);
	}

	@Override
	protected void initDatas() {
		sid = getIntent().getIntExtra(KEY_SID, 0);
		AsyncHttpClientUtil.getInstance(mContext).loadMarcketSellerInfo(sid, new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					if (json.getInt("code") == 200) {
						String obj = json.getJSONObject("data").getString("obj");
						// obj is taken as a JSON string and parsed a second time by Gson into
						// MarcketSellerdetailBean.
						mAdapter.setDetailData(new Gson().fromJson(obj, MarcketSellerdetailBean.class));
					} else {
						Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		loadComments();
	}

	private void loadComments() {
		// Both numeric arguments are 0 here, and the parsed list is passed whole to setCommenData.
		AsyncHttpClientUtil.getInstance(mContext).loadMarcketSellerCommen(sid, 0, 0, new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					if (json.getInt("code") == 200) {
						String items = json.getJSONObject("data").getString("items");
						// The TypeToken keeps the element type List<CommenBean> at runtime, which
						// a plain List.class would lose.
						List<CommenBean> list = new Gson().fromJson(items, new TypeToken<List<CommenBean>>() {
						}.getType());
						mAdapter.setCommenData(list);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
