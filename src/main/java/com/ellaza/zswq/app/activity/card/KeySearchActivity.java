/*
 * Searches sellers by keyword near a location, pages through the results in an XListView and opens
 * CardSellerDetailActivity for a tapped row. The keyboard's search action and the search button
 * both store the keyword and call searchKeyForResult for page 0; pull-to-refresh also asks for
 * page 0 and load-more asks for pgnm + 1. The state field tells the reply handler whether to
 * replace (0 or 1) or append (2) and is passed to onComplete, while requestSeq drops replies to
 * superseded requests. dispatchTouchEvent and its two hit-test helpers handle the clear button,
 * focus and soft keyboard.
 */
package com.ellaza.zswq.app.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.activity.BaseActivity;
import com.ellaza.zswq.app.adapter.KeySearchListAdapter;
import com.ellaza.zswq.app.bean.KeySearchSellerBean;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.net.AsyncHttpClientUtil;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.app.util.TextUtil;
import com.ellaza.zswq.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** 根据关键字搜索商户列表 */
public class KeySearchActivity extends BaseActivity {
	/**
	 * Intent extra holding a location string; when it is absent, requests send MyApp.Longitude and
	 * MyApp.Latitude joined by a comma instead.
	 */
	public static final String KEY_LATLNG = "KEY_LATLNG";

	private LinearLayout ll_root;
	private EditText keySearch;
	private TextView searchBtn;
	private ImageView deleteImg;
	private XListView xlistview;
	private KeySearchListAdapter mAdapter;
	private List<KeySearchSellerBean> mData;

	/**
	 * pgnm is the last page applied to mData; it grows only when an append reply arrives, so a
	 * failed load-more leaves it unchanged.
	 */
	private int pgnm, state;
	private String keySearchStr, latlngStr;
	private RelativeLayout noDataView;
	/** Counts requests so that only the reply to the latest one is applied. */
	private int requestSeq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_key_search);
		latlngStr = getIntent().getStringExtra(KEY_LATLNG);
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		ll_root = (LinearLayout) findViewById(R.id.ll_root);
		findViewById(R.id.Nav_left).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		deleteImg = (ImageView) findViewById(R.id.et_delete);
		deleteImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text fires afterTextChanged, which hides this button again.
				keySearch.setText(null);
			}
		});
		keySearch = (EditText) findViewById(R.id.et_search);
		keySearch.addTextChangedListener(new EditChangedListener());
		keySearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The clear button shows only while the field has focus and holds text.
				if (hasFocus) {
					String str = keySearch.getText().toString();
					if (TextUtil.isEmpty(str)) {
						deleteImg.setVisibility(View.INVISIBLE);
					} else {
						deleteImg.setVisibility(View.VISIBLE);
					}
				} else {
					deleteImg.setVisibility(View.INVISIBLE);
				}
			}
		});
		keySearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the search action starts a query, but true is returned for every action, so
				// all editor actions are consumed here.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					String str = keySearch.getText().toString();
					keySearchStr = str;
					pgnm = 0;
					state = 0;
					searchKeyForResult(pgnm);
					collapseSoftInputMethod(keySearch);

					// Moving focus to the root takes it off the field, so the focus listener hides
					// the clear button.
					ll_root.setFocusable(true);
					ll_root.setFocusableInTouchMode(true);
					ll_root.requestFocus();
				}
				return true;
			}
		});
		searchBtn = (TextView) findViewById(R.id.tv_search);
		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String str = keySearch.getText().toString();
				keySearchStr = str;
				pgnm = 0;
				state = 0;
				searchKeyForResult(pgnm);

				ll_root.setFocusable(true);
				ll_root.setFocusableInTouchMode(true);
				ll_root.requestFocus();
			}
		});

		mData = new ArrayList<KeySearchSellerBean>();
		mAdapter = new KeySearchListAdapter(mContext, mData);
		// The adapter gets the same location string, which is null when the extra was not passed.
		mAdapter.setLatLon(latlngStr);
		xlistview = (XListView) findViewById(R.id.xlistview);
		xlistview.setPullLoadEnable(false);
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row id indexes mData; negative ids open nothing.
				int pst = (int) id;
				if (pst >= 0) {
					Intent intent = AppIntent
							.getCardSellerDetailActivity(mContext);
					intent.putExtra(CardSellerDetailActivity.KEY_ID, mData
							.get(pst).getSid());
					startActivity(intent);
				}
			}
		});
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Reloads page 0 with the stored keyword; state 1 makes the reply replace the
				// rows.
				state = 1;
				searchKeyForResult(0);
			}

			@Override
			public void onLoadMore() {
				// Asks for the next page, but pgnm is only advanced once that reply is applied.
				state = 2;
				searchKeyForResult(pgnm + 1);
			}
		});
		xlistview.setAdapter(mAdapter);
		noDataView = (RelativeLayout) findViewById(R.id.noDataView);
		noDataView.setVisibility(View.GONE);
	}

	@Override
	protected void initDatas() {
		// Without a location extra nothing loads until the user searches.
		if (!TextUtil.isEmpty(latlngStr)) {
			pgnm = 0;
			state = 0;
			mData.clear();
			mAdapter.notifyDataSetChanged();
			xlistview.fisrtRefresh();
			searchKeyForResult(pgnm);
		}
	}

	private void searchKeyForResult(final int pg) {
		// Each call takes a new number; if search 1's reply arrives after search 2 started, seq 1
		// differs from requestSeq 2 and the reply is ignored.
		final int seq = ++requestSeq;
		AsyncHttpClientUtil
				.getInstance(mContext)
				.loadSellerList(
						TextUtil.isEmpty(latlngStr) ? (MyApp.Longitude + "," + MyApp.Latitude)
								: latlngStr, keySearchStr, pg,
						new DefaultAsyncCallback(mContext) {
							@Override
							public void onSuccess(String content) {
								super.onSuccess(content);
								// A dropped reply returns before the try, so neither the empty
								// view nor onComplete is updated for it.
								if (seq != requestSeq) {
									return;
								}
								try {
									JSONObject jsonObject = new JSONObject(content);
									if (jsonObject.getInt("code") == 200) {
										JSONObject json = new JSONObject(jsonObject.getString("data"));
										// total is compared with the rows held: with total 25 and
										// 20 rows load-more stays on, and with 25 rows it is
										// switched off.
										final int total = json.getInt("total");
										// A reply without "items" counts as an empty page: a
										// replace clears the rows, an append only advances pgnm.
										if (json.has("items")) {
											String str = json.getString("items");
											Type type = new TypeToken<List<KeySearchSellerBean>>() {
											}.getType();
											List<KeySearchSellerBean> temp = new Gson()
													.fromJson(str, type);
											// Example: state 2 with pgnm 1 appends the page 2 rows
											// and sets pgnm to 2, while state 0 or 1 clears first
											// and resets pgnm to 0.
											if (state != 2) {
												mData.clear();
												pgnm = 0;
											} else {
												pgnm++;
											}
											mData.addAll(temp);
										} else {
											if (state != 2) {
												mData.clear();
												pgnm = 0;
											} else {
												pgnm++;
											}
										}
										mAdapter.notifyDataSetChanged();
										if (total > mData.size()) {
											xlistview.setPullLoadEnable(true);
										} else {
											xlistview.setPullLoadEnable(false);
										}
									} else {
										// A non-200 code clears the list whatever the state,
										// including during load-more.
										mData.clear();
										mAdapter.notifyDataSetChanged();
									}
								} catch (JSONException e) {
								} finally {
									noDataView.setVisibility(mData.size() > 0 ? View.GONE : View.VISIBLE);
									onComplete(xlistview, state);
								}
							}
						});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// This local variable hides the state field and only holds the value to return.
		boolean state = true;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// A press on the visible clear button empties the field, then bounces focus through
			// ll_root back to the field so that editing continues there.
			if (deleteImg.getVisibility() == View.VISIBLE
					&& isTouchOnTarget(deleteImg, ev)) {
				keySearch.setText(null);
				ll_root.setFocusable(true);
				ll_root.setFocusableInTouchMode(true);
				ll_root.requestFocus();
				keySearch.setFocusable(true);
				keySearch.setFocusableInTouchMode(true);
				keySearch.requestFocus();
				state = super.dispatchTouchEvent(ev);
			} else {
				View view = getCurrentFocus();
				// A press outside the focused EditText hides the soft keyboard and moves focus to
				// the root, which also hides the clear button.
				if (isShouldHideInput(view, ev)) {
					InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					if (mInputMethodManager != null) {
						mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
					}
					ll_root.setFocusable(true);
					ll_root.setFocusableInTouchMode(true);
					ll_root.requestFocus();
				}
				state = super.dispatchTouchEvent(ev);
			}
		} else {
			// Events other than a press go to the window first and reach onTouchEvent only if
			// nothing there handled them.
			if (getWindow().superDispatchTouchEvent(ev)) {
				state = true;
			} else {
				state = onTouchEvent(ev);
			}
		}
		return state;
	}

	/**
	 * Returns true only when v is an EditText and the raw touch point lies outside its window
	 * bounds; the tests are strict, so a touch exactly on an edge counts as outside, e.g. left 100
	 * and x 100.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if ((v != null) && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			if ((event.getRawX() > left) && (event.getRawX() < right)
					&& (event.getRawY() > top) && (event.getRawY() < bottom)) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * The same strict bounds test for any view, with the opposite meaning: true when the touch is
	 * inside.
	 */
	private boolean isTouchOnTarget(View targetView, MotionEvent event) {
		int[] leftTop = { 0, 0 };
		targetView.getLocationInWindow(leftTop);
		int left = leftTop[0], top = leftTop[1], bottom = top
				+ targetView.getHeight(), right = left + targetView.getWidth();
		if ((event.getRawX() > left) && (event.getRawX() < right)
				&& (event.getRawY() > top) && (event.getRawY() < bottom)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Only afterTextChanged does anything, keeping the clear button in step with the text while
	 * typing.
	 */
	class EditChangedListener implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String str = keySearch.getText().toString();
			if (TextUtil.isEmpty(str)) {
				deleteImg.setVisibility(View.INVISIBLE);
			} else {
				deleteImg.setVisibility(View.VISIBLE);
			}
		}
	}
}
