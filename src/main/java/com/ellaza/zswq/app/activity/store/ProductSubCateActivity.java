/*
 * Shows the store's labels as one flat list of group headings, each followed by its sub-labels,
 * and returns the tapped sub-label as the activity result. initDatas reads the currently chosen id
 * and fills two index-aligned lists from the server reply. mIds holds {id, heading flag} pairs and
 * mTitles holds the texts. The adapter reads both lists at the same position, so they must always
 * grow together.
 */
package com.ellaza.zswq.app.activity.store;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.activity.BaseActivity;
import com.ellaza.zswq.app.net.AsyncHttpClientUtil;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品分类选择：列出本店的二级标签（shop_lableList），点中的作为 KEY_SUBCATE_ID / KEY_SUBCATE_NAME 返回；
 * KEY_CATE_ID 为当前已选的标签，打勾显示
 */
public class ProductSubCateActivity extends BaseActivity {
	public static final String KEY_CATE_ID = "KEY_CATE_ID";
	public static final String KEY_SUBCATE_ID = "KEY_SUBCATE_ID";
	public static final String KEY_SUBCATE_NAME = "KEY_SUBCATE_NAME";

	/**
	 * Example: label 3 with sub-labels 7 and 8 gives {3,1},{7,0},{8,0}, with the three titles at
	 * the same positions.
	 */
	private List<int[]> mIds = new ArrayList<int[]>();// {二级标签id, 是否为一级标题(1)}
	private List<String> mTitles = new ArrayList<String>();
	private int cateId;
	private BaseAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_sub_cate);
		initNav("商品分类");
		initNavHeader();
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		ListView listView = (ListView) findViewById(R.id.ListView_cate);
		mAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return mTitles.size();
			}

			@Override
			public Object getItem(int position) {
				return mTitles.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public boolean isEnabled(int position) {
				// Disabling heading rows keeps the list from reporting clicks on them, so
				// onItemClick receives only sub-labels.
				return mIds.get(position)[1] == 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(mContext).inflate(R.layout.view_adapter_store_cate_item, parent, false);
				}
				boolean isHead = mIds.get(position)[1] == 1;
				TextView tv = (TextView) convertView.findViewById(R.id.cate_title);
				tv.setText(mTitles.get(position));
				// Sub-labels are indented 60 against 20 for headings, and these padding values are
				// raw pixels.
				tv.setPadding(isHead ? 20 : 60, 20, 20, 20);
				// Headings never get the check mark, even when their id equals cateId, because
				// both kinds of id are compared with the same cateId.
				convertView.findViewById(R.id.cate_check).setVisibility(
						!isHead && mIds.get(position)[0] == cateId ? View.VISIBLE : View.GONE);
				return convertView;
			}
		};
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				data.putExtra(KEY_SUBCATE_ID, mIds.get(position)[0]);
				data.putExtra(KEY_SUBCATE_NAME, mTitles.get(position));
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	@Override
	protected void initDatas() {
		// Without the extra, cateId is 0, so only a sub-label with id 0 would show as checked.
		cateId = getIntent().getIntExtra(KEY_CATE_ID, 0);
		AsyncHttpClientUtil.getInstance(mContext).loadLabelList(new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					// A non-200 reply shows the server message and leaves the list empty.
					if (json.getInt("code") != 200) {
						Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
						return;
					}
					JSONArray items = json.getJSONObject("data").getJSONArray("items");
					for (int i = 0; i < items.length(); i++) {
						JSONObject label = items.getJSONObject(i);
						// Each heading is added before its own sub-labels, which fixes the display
						// order.
						mIds.add(new int[] { label.getInt("lid"), 1 });
						mTitles.add(label.getString("title"));
						JSONArray subs = label.getJSONArray("subitems");
						for (int j = 0; j < subs.length(); j++) {
							mIds.add(new int[] { subs.getJSONObject(j).getInt("lidTwo"), 0 });
							mTitles.add(subs.getJSONObject(j).getString("titleTwo"));
						}
					}
					mAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
