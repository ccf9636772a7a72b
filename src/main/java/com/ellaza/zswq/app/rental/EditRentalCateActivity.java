/*
 * Presents a single-choice list of CateBean entries and hands the picked one back to the caller.
 * initDatas reads the launching intent: a nonzero isFixed builds a short local list, otherwise the
 * entries for the category in CateIdex are fetched from the server. Either path marks the entry
 * whose tsid equals CateSelect as selected and then refills mData, which the adapter shares. A tap
 * stores CateID and CateName in the intent, returns it with RESULT_OK and closes the screen.
 */
package com.ellaza.zswq.app.rental;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.activity.BaseActivity;
import com.ellaza.zswq.app.bean.CateBean;
import com.ellaza.zswq.app.net.AsyncHttpClientUtil;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.app.recruit.RecruitCateAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EditRentalCateActivity extends BaseActivity {

	private ListView listView;
	private RecruitCateAdapter mAdapter;
	private List<CateBean> mData;
	private int cateId;
	private int subcateId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_agent_cate);
		initNav("类别", 0, 0);
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		listView = (ListView) findViewById(R.id.listview);
		mData = new ArrayList<CateBean>();
		mAdapter = new RecruitCateAdapter(this, mData);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row id reported by the adapter is used as the index into mData, so it must
				// equal the row's position.
				int postion = (int) id;
				if (postion >= 0) {
					mAdapter.setSelIndex(postion);
					mAdapter.notifyDataSetChanged();
					// The result is the launching intent with CateID and CateName added, so the
					// caller's own extras travel back with it.
					Intent intent = getIntent();
					intent.putExtra("CateID", mData.get(postion).getTsid());
					intent.putExtra("CateName", mData.get(postion).getTitle());
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	@Override
	protected void initDatas() {
		// isFixed 1 gives entries with tsid 1 and 2, isFixed 2 gives tsid 3 and 4, and any other
		// nonzero value yields an empty list.
		int isFix = this.getIntent().getIntExtra("isFixed", 0);
		subcateId = this.getIntent().getIntExtra("CateSelect", 0);
		if (isFix != 0) {
			createFixedData(isFix);
		} else {
			cateId = this.getIntent().getIntExtra("CateIdex", 0);
			loadCate();
		}
	}

	private void loadCate() {
		RequestParams param = new RequestParams();
		param.put("ccid", MyApp.MarcketID);
		param.put("tid",String.valueOf(cateId));
		AsyncHttpClientUtil.getInstance(this).get("http://api.example/zswq/api/infoBase_typeTwo", param, new DefaultAsyncCallback(this) {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject json = new JSONObject(content);
					// Only code 200 updates the list; other codes and parse errors leave the
					// current entries as they are.
					if (json.getInt("code") == 200) {
						JSONObject jd = new JSONObject(json.getString("data"));
						String daa = jd.getString("items");
						Type type = new TypeToken<List<CateBean>>() {
						}.getType();
						List<CateBean> list = new Gson().fromJson(daa, type);

						// The selection is set before mData is replaced, using the index in the
						// new list. For example, CateSelect 4 with tsids 3 and 4 selects index 1.
						// If nothing matches, the adapter's selection is left unchanged.
						if (subcateId > 0) {
							int index = 0;
							for (CateBean c : list) {
								if (c.getTsid() == subcateId) {
									mAdapter.setSelIndex(index);
									break;
								}
								index++;
							}
						}

						mData.clear();
						mData.addAll(list);

						mAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
				}
			}
		});
	}

	private void createFixedData(int cateType) {
		List<CateBean> list = new ArrayList<CateBean>();
		if (cateType == 1) {
			CateBean bb = new CateBean();
			bb.setTitle("租房");
			bb.setTsid(1);
			list.add(bb);

			bb = new CateBean();
			bb.setTitle("售房");
			bb.setTsid(2);
			list.add(bb);
		} else if (cateType == 2) {
			CateBean bb = new CateBean();
			bb.setTitle("求租");
			bb.setTsid(3);
			list.add(bb);

			bb = new CateBean();
			bb.setTitle("求购");
			bb.setTsid(4);
			list.add(bb);
		}
		// Same preselection as the server path: with isFixed 2 and CateSelect 3, index 0 is
		// selected.
		if (subcateId > 0) {
			int index = 0;
			for (CateBean c : list) {
				if (c.getTsid() == subcateId) {
					mAdapter.setSelIndex(index);
					break;
				}
				index++;
			}
		}
		mData.clear();
		mData.addAll(list);

		mAdapter.notifyDataSetChanged();
	}
}
