/*
 * Shows the subcategories of one top-level category fetched from the server and returns the chosen
 * one's id and title. initDatas reads the category id from KEY_CATE_ID, defaulting to 0, and
 * loadCate requests the list with that id and the app-wide ccid. The callback replaces mData and
 * refreshes the adapter. A tap sends back KEY_SUBCATE_ID and KEY_SUBCATE_NAME with RESULT_OK,
 * which the caller uses as tsid and as the category label.
 */
package com.ellaza.zswq.app.recruit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.activity.BaseActivity;
import com.ellaza.zswq.app.bean.CateBean;
import com.ellaza.zswq.app.net.AsyncHttpClientUtil;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EditSubCateActivity extends BaseActivity {
	
	public static final String KEY_CATE_ID = "KEY_CATE_ID";
	public static final String KEY_SUBCATE_ID = "KEY_SUBCATE_ID";
	public static final String KEY_SUBCATE_NAME = "KEY_SUBCATE_NAME";
	
	private int cateId;
	
	private ListView listView;
	
	private List<CateBean> mData;
	private RecruitCateAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_recruit_cate);
		initNav("分类", 0, 0);
		initViews();
		initDatas();
	}
	
	@Override
	protected void initViews() {
		listView = (ListView) findViewById(R.id.listview);
		mData = new ArrayList<CateBean>();
		mAdapter = new RecruitCateAdapter(this, mData);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row id is used as the index into mData, so it must equal the row's position;
				// a negative id ignores the tap.
				final int which = (int) id;
				if (which >= 0) {
					mAdapter.setSelIndex(which);
					mAdapter.notifyDataSetChanged();
					CateBean c = mData.get(which);
					
					Intent intent = getIntent();
					intent.putExtra(KEY_SUBCATE_ID, c.getTsid());
					intent.putExtra(KEY_SUBCATE_NAME, c.getTitle());
					
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}
	
	@Override
	protected void initDatas() {
		cateId = getIntent().getIntExtra(KEY_CATE_ID, 0);
		loadCate();
	}
	
	private void loadCate() {
		RequestParams params = new RequestParams();
		params.put("tid", String.valueOf(cateId));
		params.put("ccid", MyApp.MarcketID);
		
		AsyncHttpClientUtil
			.getInstance(this)
				.get("http://recruit.example/zswq/api/infoBase_typeTwo", params, new DefaultAsyncCallback(this) {
					@Override
					public void onSuccess(String t) {
						try {
							JSONObject response = new JSONObject(t);
							final int code = response.getInt("code");
							// Any code other than 200 leaves the list unchanged and shows no
							// message.
							if (code == 200) {
								// data is read as a string and parsed again, which accepts it
								// whether the server sends a nested object or a JSON-encoded
								// string.
								JSONObject data = new JSONObject(response.getString("data"));
								String items = data.getString("items");
								
								Type type = new TypeToken<List<CateBean>>() {}.getType();
								Gson gson = new Gson();
								List<CateBean> temp = gson.fromJson(items, type);
								// The list is cleared before adding so a repeated load replaces
								// entries instead of duplicating them.
								mData.clear();
								mData.addAll(temp);
								mAdapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							// Only a JSON parse failure is reported to the user; the list stays as
							// it was.
							Toast.makeText(EditSubCateActivity.this, "分类数据解析失败，请返回重试", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

}
