/*
 * Lists the subcategories of one category in a two-column grid and opens a list screen for the
 * tapped item. The title, the category id (as a string) and the type id come from the launching
 * Intent. loadCate fetches the items for that id and refills mData, which the adapter shares.
 * switchItemToG picks the target screen and its extras from typeId, so the same grid serves
 * several kinds of category. A search box is wired to open the search screen, but it starts
 * hidden.
 */
package com.ellaza.zswq.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.adapter.SubCategoryAdapter;
import com.ellaza.zswq.app.bean.IntegrateBean;
import com.ellaza.zswq.app.bean.SubCateBean;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.util.ScreenUtil;
import com.ellaza.zswq.app.net.AsyncHttpClientUtil;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.app.util.TextUtil;
import com.ellaza.zswq.app.widget.noscrollgridview.NoScrollGridView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SubCategoryActivity extends BaseActivity {

	private SubCategoryAdapter mAdapter;
	private NoScrollGridView gridView;

	private List<SubCateBean> mData;
	/**
	 * Copy of the loaded items as IntegrateBean. It is built only for typeId 10 and passed whole
	 * to the next screen.
	 */
	private List<IntegrateBean> iData;

	private LinearLayout searchView;
	private TextView searchBtn;
	private EditText searchEt;

	/**
	 * Category id as a string. Paths that send it as an int call Integer.parseInt, so it must hold
	 * a decimal number there or NumberFormatException is thrown.
	 */
	private String keyId;
	private String ti;
	/**
	 * Chooses the item target in switchItemToG. It is -1 when the Intent has no KEY_TYPE, which
	 * matches no branch.
	 */
	private int typeId;
	public static final String KEY_ID = "KEY_ID";
	public static final String KEY_TYPE = "KEY_TYPE";
	public static final String KEY_TITLE = "KEY_TITLE";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sub_category2);
		ti = getIntent().getStringExtra(KEY_TITLE);
		keyId = getIntent().getStringExtra(KEY_ID);
		typeId = getIntent().getIntExtra(KEY_TYPE, -1);

		initNav(ti, 0, 0);
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		// 搜索框部分
		searchView = (LinearLayout) findViewById(R.id.searchView);
		// The search row is GONE from the start; its listeners are still attached below.
		searchView.setVisibility(View.GONE);
		searchEt = (EditText) findViewById(R.id.searchEt);
		searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the IME search action triggers a search, but true is returned for every
				// action, so the event is always reported as handled.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					String searchStr = searchEt.getText().toString();
					// An empty query shows a short toast (duration 0 is Toast.LENGTH_SHORT) and
					// stays on this screen.
					if (TextUtil.isEmpty(searchStr)) {
						Toast.makeText(mContext, "请输入关键字", 0).show();
					} else {
						collapseSoftInputMethod(searchEt);
						Intent intent = AppIntent
								.getNewSearchActivity(mContext);
						intent.putExtra("KEY_ID",
								Integer.parseInt(keyId));
						intent.putExtra("KEY_TYPE", typeId);
						intent.putExtra("KEY_SEARCH", searchStr);
						startActivity(intent);
					}
				}
				return true;
			}
		});
		searchBtn = (TextView) findViewById(R.id.searchBtn);
		// Same query check and search Intent as the keyboard action above.
		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String searchStr = searchEt.getText().toString();
				if (TextUtil.isEmpty(searchStr)) {
					Toast.makeText(mContext, "请输入关键字", 0).show();
				} else {
					collapseSoftInputMethod(searchEt);
					Intent intent = AppIntent.getNewSearchActivity(mContext);
					intent.putExtra("KEY_ID",
							Integer.parseInt(keyId));
					intent.putExtra("KEY_TYPE", typeId);
					intent.putExtra("KEY_SEARCH", searchStr);
					startActivity(intent);
				}
			}
		});

		// The adapter keeps this list reference, so later loads must change it in place rather
		// than replace it.
		mData = new ArrayList<SubCateBean>();
		mAdapter = new SubCategoryAdapter(mContext, mData);

		gridView = (NoScrollGridView) findViewById(R.id.noscrollview);

		int padding = ScreenUtil.getPixel(mContext, 10);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		gridView.setLayoutParams(lp);
		gridView.setPadding(padding, padding, padding, padding);
		gridView.setGravity(Gravity.CENTER);
		gridView.setNumColumns(2);
		gridView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		gridView.setCacheColorHint(android.R.color.transparent); // 禁止拉动时的背景色

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row id, cast to int, is used as the index into mData, and negative ids are
				// skipped.
				int pos = (int) id;
				if (pos >= 0) {
					switchItemToG(mData.get(pos), pos);
				}
			}
		});

		gridView.setAdapter(mAdapter);
	}

	@Override
	protected void initDatas() {
		loadCate();
	}

	private void loadCate() {
		AsyncHttpClientUtil.getInstance(mContext).loadSubCate(keyId,
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						try {
							JSONObject jo = new JSONObject(response);
							// Any other code leaves the grid as it was, and a JSONException is
							// swallowed with no message.
							if (jo.getInt("code") == 200) {
								// data is read as a string and parsed again. Gson then turns its
								// items array into SubCateBean objects.
								JSONObject jsonObject = new JSONObject(jo
										.getString("data"));
								String dataStr = jsonObject.getString("items");

								Type type = new TypeToken<List<SubCateBean>>() {
								}.getType();
								Gson gson = new Gson();
								List<SubCateBean> temp = gson.fromJson(dataStr,
										type);

								// For typeId 10 each item is mirrored field by field: tsid becomes
								// tid, num becomes count, and title and img are copied.
								if (typeId == 10) {
									// 兼容iproduct
									iData = new ArrayList<IntegrateBean>();
									for (int i = 0; i < temp.size(); i++) {
										IntegrateBean bean = new IntegrateBean();
										bean.setTid(temp.get(i).getTsid());
										bean.setTitle(temp.get(i).getTitle());
										bean.setCount(temp.get(i).getNum());
										bean.setImg(temp.get(i).getImg());
										iData.add(bean);
									}
								}

								// Clearing first makes a reload replace the grid contents instead
								// of appending to them.
								mData.clear();
								mData.addAll(temp);
								mAdapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
						}
					}

				});
	}

	/**
	 * Builds the Intent for the current typeId. The title extra is the parent title ti when the
	 * item's tsid equals a branch-specific value, and the item's own title otherwise. Example:
	 * typeId 13 with tsid 15 sends ti, while tsid 3 sends that item's title.
	 */
	private void switchItemToG(SubCateBean bean, int pos) {
		Intent intent = null;
		if (typeId == 13) {
			intent = AppIntent.getRecruitListActivity(mContext);
			intent.putExtra("KEY_ID", Integer.parseInt(keyId));
			intent.putExtra("KEY_SELECT_ID", bean.getTsid());
			intent.putExtra(
					"KEY_TITLE",
					bean.getTsid() == 15 ? ti : bean.getTitle());
		} else if (typeId == 14) {
			intent = AppIntent.getApplyJobListActivity(mContext);
			intent.putExtra("KEY_ID", Integer.parseInt(keyId));
			intent.putExtra("KEY_SELECT_ID", bean.getTsid());
			intent.putExtra(
					"KEY_TITLE",
					bean.getTsid() == 14 ? ti : bean.getTitle());
		} else if (typeId == 5) {
			intent = AppIntent.getSecondActivity(mContext);
			intent.putExtra("KEY_CATE_ID", Integer.parseInt(keyId));
			intent.putExtra("KEY_CATE_INIT", bean.getTsid());
			intent.putExtra(
					"KEY_NAV_TITLE",
					bean.getTsid() == 5 || bean.getTsid() == 20 ? ti : bean
							.getTitle());
			intent.putExtra("KEY_TITLE", ti);
		} else if (typeId == 7) {
			intent = AppIntent.getPro2ServiceListActivity(mContext);
			intent.putExtra("KEY_ID",
					Integer.parseInt(keyId));
			intent.putExtra("KEY_CATE_ID", bean.getTsid());
			intent.putExtra("KEY_TITLE",
					bean.getTsid() == 7 ? ti : bean.getTitle());
		} else if (typeId == 8) {
			// typeId 8 reopens this screen type and passes keyId unparsed as TID_KEY.
			intent = AppIntent.getSubCategoryActivity(mContext);
			intent.putExtra("TID_KEY", keyId);
			intent.putExtra("KEY_CATE_INIT", bean.getTsid());
			intent.putExtra("KEY_NAV_TITLE",
					bean.getTsid() == 8 ? ti : bean.getTitle());
		} else if (typeId == 2) {
			intent = AppIntent.getPro2FoodListActivity(mContext);
			intent.putExtra("KEY_ID", Integer.parseInt(keyId));
			intent.putExtra("KEY_CATE_ID", bean.getTsid());
			intent.putExtra("KEY_TITLE",
					bean.getTsid() == 2 ? ti : bean.getTitle());
		} else if (typeId == 11) {
			// For typeId 11 the title check compares tsid with 13, not 11.
			intent = AppIntent.getElemeListActivity(mContext);
			intent.putExtra("KEY_ID", Integer.parseInt(keyId));
			intent.putExtra("KEY_CATE_ID", bean.getTsid());
			intent.putExtra("KEY_TITLE",
					bean.getTsid() == 13 ? ti : bean.getTitle());
		} else if (typeId == 10) {
			// typeId 10 sends the whole iData list plus the tapped position instead of ids.
			intent = AppIntent.getIProductListActivity(mContext);
			intent.putExtra("DATA_KEY", (Serializable) iData);
			intent.putExtra("POSITION_KEY", pos);
		} else if (typeId == 17) {
			intent = AppIntent.getRentalListActivity(mContext);
			intent.putExtra("KEY_CATE_ID",
					Integer.parseInt(keyId));
			intent.putExtra("KEY_CATE_INIT", bean.getTsid());
			intent.putExtra("KEY_NAV_TITLE",
					bean.getTsid() == 17 ? ti : bean.getTitle());
		}else if(typeId == 18){
			intent = AppIntent.getRentalNeedListActivity(mContext);
			intent.putExtra("KEY_CATE_ID", Integer.parseInt(keyId));
			intent.putExtra("KEY_CATE_INIT", bean.getTsid());
			intent.putExtra("KEY_NAV_TITLE", bean.getTsid() == 18 ? ti : bean.getTitle());
		}
		// Any typeId without a branch, including -1, leaves intent null, so the tap does nothing.
		if (intent != null) {
			startActivity(intent);
		}
	}

}
