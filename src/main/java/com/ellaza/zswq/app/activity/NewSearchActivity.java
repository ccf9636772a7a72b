/*
 * Shows search results for one of several list kinds, chosen by the integer typeID from the
 * launching intent, in a single XListView. A search starts in one of three ways: the keyboard
 * search action, the search icon, or a query passed in the intent. Each one resets paging and
 * calls loadResultList, which binds that kind's adapter on first use and calls that kind's load
 * method; pull-to-refresh and load-more call the same load methods directly. Each load method
 * sends keyID, subKeyID, a page and searchStr, and its handler parses the code, data and items
 * JSON with Gson into the kind's list. The shared fields state and pgnm tell every handler whether
 * to replace or append and when to advance the page, and every handler ends by calling onComplete
 * and toggling the empty view.
 */
package com.ellaza.zswq.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.activity.business.Pro2BusinessBean;
import com.ellaza.zswq.app.activity.business.Pro2FoodAdapter;
import com.ellaza.zswq.app.activity.service.InfoServiceBean;
import com.ellaza.zswq.app.activity.service.Pro2ServiceAdapter;
import com.ellaza.zswq.app.bean.ProductNew;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.convert.adapter.Pro2ScoreBuyAdapter;
import com.ellaza.zswq.app.convert.adapter.ProductBean;
import com.ellaza.zswq.app.dialog.ConfirmDialog;
import com.ellaza.zswq.app.eleme.ElemeListAdapter;
import com.ellaza.zswq.app.net.AsyncHttpClientUtil;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.app.recruit.ApplyJobListAdapter;
import com.ellaza.zswq.app.recruit.RecruitBean;
import com.ellaza.zswq.app.recruit.RecruitListAdapter;
import com.ellaza.zswq.app.rise.adapter.Pro2SecondAdapter;
import com.ellaza.zswq.app.util.TextUtil;
import com.ellaza.zswq.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewSearchActivity extends BaseActivity {
	// get data from intent
	public static final String KEY_ID = "KEY_ID";
	public static final String KEY_SUB_ID = "KEY_SUB_ID";
	public static final String KEY_TYPE = "KEY_TYPE";
	public static final String KEY_SEARCH = "KEY_SEARCH";
	/**
	 * Both ids go into every list request; subKeyID falls back to keyID when the intent gives 0 or
	 * no value.
	 */
	private int keyID;
	private int subKeyID;
	/**
	 * Selects the list kind: 2, 7, 5, 14, 13, 8 or 11 each have a branch, and any other value
	 * makes searches, refreshes and taps do nothing.
	 */
	private int typeID;
	/**
	 * Query sent with every request; it is overwritten from the edit box only on a manual search,
	 * so refresh and load-more reuse the last searched text even if the box has changed since.
	 */
	private String searchStr;

	private ImageView searchImg;
	private EditText searchEt;
	private XListView xlistview;
	/**
	 * Request mode read by the response handlers: 0 for a new search, 1 for pull-to-refresh, 2 for
	 * load-more. Only 2 appends and advances pgnm; 0 and 1 replace the list.
	 */
	private int state;
	/**
	 * Last page held in the current list, starting at 0. Load-more asks for pgnm + 1, and a
	 * handler increments pgnm only after a code 200 response, so a failed load-more asks for the
	 * same page again.
	 */
	private int pgnm;
	/**
	 * Made visible whenever the active data list is empty after a response is handled.
	 */
	private View contanierEmpty;

	/**
	 * Each list and adapter pair is created by loadResultList on the first search of its kind and
	 * then kept; handlers clear and refill the same list object that was passed to the adapter,
	 * then notify the adapter.
	 */
	private List<Pro2BusinessBean> mFoodData;
	private Pro2FoodAdapter mFoodAdapter;

	private List<InfoServiceBean> mServiceData;
	private Pro2ServiceAdapter mServiceAdapter;

	private List<ProductNew> mSupplyData;
	private Pro2SecondAdapter mSupplyAdapter;

	private List<RecruitBean> mApplyData;
	private ApplyJobListAdapter mApplyAdapter;
	private List<RecruitBean> mRecruitData;
	private RecruitListAdapter mRecruitAdapter;
	private List<ProductBean> mScoreData;
	private Pro2ScoreBuyAdapter mScoreAdapter;
	private List<Pro2BusinessBean> mElemeData;
	private ElemeListAdapter mElemeAdapter;
	/**
	 * Created on the first phone tap and reused for later ones.
	 */
	private ConfirmDialog mConfirmDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_search);
		keyID = this.getIntent().getIntExtra(KEY_ID, 0);
		subKeyID = this.getIntent().getIntExtra(KEY_SUB_ID, 0);
		// 0 means no sub id was given, so the main id fills both request parameters.
		if (subKeyID == 0) {
			subKeyID = keyID;
		}
		typeID = this.getIntent().getIntExtra(KEY_TYPE, 0);
		searchStr = this.getIntent().getStringExtra(KEY_SEARCH);
		// initViews must run first, because initDatas may start a search that uses searchEt and
		// xlistview.
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		this.findViewById(R.id.Nav_left).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		searchEt = (EditText) findViewById(R.id.et_search);
		searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// 搜索功能只能在搜索键时响应
				if (actionId == 3) {
					searchStr = searchEt.getText().toString();
					if (TextUtil.isEmpty(searchStr)) {
						Toast.makeText(mContext, "请输入关键字", Toast.LENGTH_SHORT)
								.show();
					} else {
						// A manual search always starts again from page 0 in replace mode.
						state = 0;
						pgnm = 0;

						loadResultList();
						collapseSoftInputMethod(searchEt);
					}
				}
				// Every editor action is reported as handled, so actions other than search are
				// consumed without effect.
				return true;
			}
		});

		searchImg = (ImageView) findViewById(R.id.img);
		searchImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchStr = searchEt.getText().toString();
				if (TextUtil.isEmpty(searchStr)) {
					Toast.makeText(mContext, "请输入关键字", Toast.LENGTH_SHORT)
							.show();
				} else {
					state = 0;
					pgnm = 0;
					loadResultList();
					collapseSoftInputMethod(searchEt);
				}
			}
		});

		xlistview = (XListView) findViewById(R.id.xlistview);
		// Load-more stays off until a response shows that more pages may exist.
		xlistview.setPullLoadEnable(false);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Refresh reloads page 0 and replaces the list; state 1 tells onComplete that a
				// refresh is ending.
				pgnm = 0;
				state = 1;
				if (typeID == 2) {
					loadFoodData(pgnm);
				} else if (typeID == 7) {
					loadServiceData(pgnm);
				} else if (typeID == 5) {
					loadSupplyData(pgnm);
				} else if (typeID == 14) {
					loadApplyJobData(pgnm);
				} else if (typeID == 13) {
					loadRecruitData(pgnm);
				} else if (typeID == 8) {
					loadScoreData(pgnm);
				} else if (typeID == 11) {
					loadElemeData(pgnm);
				}
			}

			@Override
			public void onLoadMore() {
				// pgnm is left unchanged here and is advanced by the handler. Example: with pgnm
				// 0, page 1 is requested, and pgnm becomes 1 only after a code 200 response.
				state = 2;
				if (typeID == 2) {
					loadFoodData(pgnm + 1);
				} else if (typeID == 7) {
					loadServiceData(pgnm + 1);
				} else if (typeID == 5) {
					loadSupplyData(pgnm + 1);
				} else if (typeID == 14) {
					loadApplyJobData(pgnm + 1);
				} else if (typeID == 13) {
					loadRecruitData(pgnm + 1);
				} else if (typeID == 8) {
					loadScoreData(pgnm + 1);
				} else if (typeID == 11) {
					loadElemeData(pgnm + 1);
				}
			}
		});
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long which) {
				// The row id, not the position, indexes the data lists; a negative id opens
				// nothing.
				if ((int) which < 0) {
					return;
				}
				Intent intent = null;
				if (typeID == 2) {
					intent = AppIntent.getPro2FoodDetailsActivity(mContext);
					// The business id is held as a string and is parsed to an int for the detail
					// screen.
					intent.putExtra("KEY_PRO_ID", Integer
							.parseInt(mFoodData.get((int) which).getID()));
					intent.putExtra("KEY_NAV_TITLE", "详情");
				} else if (typeID == 7) {
					intent = AppIntent.getPro2ServiceDetailActivity(mContext);
					intent.putExtra("KEY_PID",
							mServiceData.get((int) which).getPid());
				} else if (typeID == 5) {
					intent = AppIntent.getPro2SecondDetailActivity(mContext);
					intent.putExtra("KEY_NAV_TITLE", "详情");
					intent.putExtra("KEY_PRO_ID",
							mSupplyData.get((int) which).getPid());
				} else if (typeID == 14) {
					intent = AppIntent.getApplyJobDetailActivity(mContext);
					intent.putExtra("KEY_NAV_TITLE", "详情");
					intent.putExtra("KEY_PRO_ID",
							mApplyData.get((int) which).getPid());
				} else if (typeID == 13) {
					intent = AppIntent.getRecruitDetailActivity(mContext);
					intent.putExtra("KEY_NAV_TITLE", "详情");
					intent.putExtra("KEY_PRO_ID",
							mRecruitData.get((int) which).getPid());
				} else if (typeID == 8) {
					// Score rows need a logged-in user; when MyApp.u is null, the login screen
					// opens instead of the detail screen.
					if (MyApp.u == null) {
						startActivity(AppIntent.getLoginActivity(mContext));
						return;
					}
					intent = AppIntent.getPro2ScoreBuyDetailActivity(mContext);
					intent.putExtra("PID_KEY",
							mScoreData.get((int) which).getPid());
					intent.putExtra("TYPE_KEY", 1);
					intent.putExtra("TYPESTUTS_KEY", 0);
				} else if (typeID == 11) {
					intent = AppIntent.getElemeDetailActivity(mContext);
					intent.putExtra(KEY_ID, mElemeData.get(
							(int) which).getID());
				}
				// intent stays null for an unmatched typeID, so the tap is ignored.
				if (intent != null) {
					startActivity(intent);
				}
			}
		});
		contanierEmpty = findViewById(R.id.contanierEmpty);
	}

	@Override
	protected void initDatas() {
		pgnm = 0;
		state = 0;
		// With a preset query the search runs at once; otherwise the screen waits for the user to
		// search.
		if (!TextUtil.isEmpty(searchStr)) {
			searchEt.setText(searchStr);
			loadResultList();
		}
	}

	/**
	 * Binds the adapter for typeID on the first call, then loads page pgnm. Callers must set state
	 * and pgnm beforehand. The adapter is set only once, so later searches of the same kind reuse
	 * the same adapter and list.
	 */
	private void loadResultList() {
		if (typeID == 2) {
			if (mFoodData == null) {
				mFoodData = new ArrayList<Pro2BusinessBean>();
				mFoodAdapter = new Pro2FoodAdapter(mContext, mFoodData);
				mFoodAdapter
						.setOnPro2BusinessItemClickListener(new Pro2FoodAdapter.OnPro2BusinessItemClickListener() {
							@Override
							public void onCall(String tel) {
								showIsCallDlg(tel);
							}
						});
				// Phone taps in this list go through the confirm dialog before dialing.
				xlistview.setAdapter(mFoodAdapter);
			}
			loadFoodData(pgnm);
		} else if (typeID == 7) {
			if (mServiceData == null) {
				mServiceData = new ArrayList<InfoServiceBean>();
				mServiceAdapter = new Pro2ServiceAdapter(mContext, mServiceData);
				mServiceAdapter
						.setOnPro2ServiceItemClickListener(new Pro2ServiceAdapter.OnPro2ServiceItemClickListener() {
							@Override
							public void onCall(String tel) {
								showIsCallDlg(tel);
							}
						});
				xlistview.setAdapter(mServiceAdapter);
			}
			loadServiceData(pgnm);
		} else if (typeID == 5) {
			if (mSupplyData == null) {
				mSupplyData = new ArrayList<ProductNew>();
				mSupplyAdapter = new Pro2SecondAdapter(mContext, mSupplyData);
				xlistview.setAdapter(mSupplyAdapter);
			}
			loadSupplyData(pgnm);
		} else if (typeID == 14) {
			if (mApplyData == null) {
				mApplyData = new ArrayList<RecruitBean>();
				mApplyAdapter = new ApplyJobListAdapter(mContext, mApplyData);
				xlistview.setAdapter(mApplyAdapter);
			}
			loadApplyJobData(pgnm);
		} else if (typeID == 13) {
			if (mRecruitData == null) {
				mRecruitData = new ArrayList<RecruitBean>();
				mRecruitAdapter = new RecruitListAdapter(mContext, mRecruitData);
				xlistview.setAdapter(mRecruitAdapter);
			}
			loadRecruitData(pgnm);
		} else if (typeID == 8) {
			if (mScoreData == null) {
				mScoreData = new ArrayList<ProductBean>();
				mScoreAdapter = new Pro2ScoreBuyAdapter(mContext, mScoreData);
				mScoreAdapter
						.setOnPro2ScoreBuyItemClickListener(new Pro2ScoreBuyAdapter.OnPro2ScoreBuyItemClickListener() {
							@Override
							public void onBuy(ProductBean p) {
								Intent intent = null;
								// Buying checks MyApp.uid, whereas the row tap checks MyApp.u; an
								// empty uid sends the user to login.
								if (!TextUtil.isEmpty(MyApp.uid)) {
									intent = AppIntent
											.getSubmitScoreBuyActivity(mContext);
									intent.putExtra("DATA_KEY", p);
								} else {
									intent = AppIntent
											.getLoginActivity(mContext);
								}
								startActivity(intent);
							}
						});
				xlistview.setAdapter(mScoreAdapter);
			}
			loadScoreData(pgnm);
		} else if (typeID == 11) {
			if (mElemeData == null) {
				mElemeData = new ArrayList<Pro2BusinessBean>();
				mElemeAdapter = new ElemeListAdapter(mContext, mElemeData);
				xlistview.setAdapter(mElemeAdapter);
			}
			loadElemeData(pgnm);
		}
	}

	/**
	 * Requests one page of the typeID 2 list. The page is the fourth argument and 0 the third,
	 * while the supply and score requests pass the page before the 0.
	 */
	protected void loadFoodData(int pg) {
		AsyncHttpClientUtil.getInstance(mContext).getBusinessList(keyID,
				subKeyID, 0, pg, searchStr, new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String t) {
						doRes(t);
					}

					@Override
					public void sendStartMessage() {
						super.sendStartMessage();
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(int code, String s) {
						onComplete(xlistview, state);
					}
				});
	}

	/**
	 * Handles the typeID 2 response. A missing pageSize or items key throws JSONException, which
	 * skips the list update but still runs the finally block.
	 */
	protected void doRes(String t) {
		try {
			JSONObject response = new JSONObject(t);
			if (response.getInt("code") == 200) {
				// data arrives as a string field that holds JSON, so it is parsed a second time.
				JSONObject data = new JSONObject(response.getString("data"));
				int pagesize = data.getInt("pageSize");
				String items = data.getString("items");
				// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
				// Pro2BusinessBean objects rather than plain maps.
				Type typeOfT = new TypeToken<List<Pro2BusinessBean>>() {
				}.getType();
				List<Pro2BusinessBean> temp = new Gson().fromJson(items,
						typeOfT);
				// Replace for states 0 and 1, append for state 2.
				if (state != 2) {
					mFoodData.clear();
				} else {
					pgnm++;
				}
				mFoodData.addAll(temp);
				mFoodAdapter.notifyDataSetChanged();
				// A full page means more may follow. Example: with pageSize 10, a page of 10 items
				// enables load-more and a page of 7 disables it; a last page of exactly 10 keeps
				// it on until a later page comes back short.
				if (temp.size() >= pagesize) {
					xlistview.setPullLoadEnable(true);
				} else {
					xlistview.setPullLoadEnable(false);
				}
			} else {
				Toast.makeText(mContext, response.getString("msg"),
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
		} finally {
			// Runs after success, an error code or a parse failure alike, so the list's pending
			// action always ends and the empty view matches the current list.
			onComplete(xlistview, state);
			contanierEmpty.setVisibility(mFoodData.size() <= 0 ? View.VISIBLE
					: View.GONE);
		}
	}

	private void loadServiceData(int pg) {
		AsyncHttpClientUtil.getInstance(mContext).infoService(keyID, subKeyID,
				0, pg, searchStr, new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String t) {
						doServiceRes(t);
					}

					@Override
					public void sendStartMessage() {
						super.sendStartMessage();
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(int code, String s) {
						onComplete(xlistview, state);
					}
				});
	}

	private void doServiceRes(String t) {
		try {
			JSONObject response = new JSONObject(t);
			if (response.getInt("code") == 200) {

				JSONObject data = new JSONObject(response.getString("data"));
				// Without an items key the list is cleared whatever the state, and pgnm is not
				// advanced, even during a load-more.
				if (data.has("items")) {
					int pagesize = data.getInt("pageSize");
					String items = data.getString("items");
					Type typeOfT = new TypeToken<List<InfoServiceBean>>() {
					}.getType();
					List<InfoServiceBean> temp = new Gson().fromJson(items,
							typeOfT);
					if (state != 2) {
						mServiceData.clear();
					} else {
						pgnm++;
					}
					mServiceData.addAll(temp);
					mServiceAdapter.notifyDataSetChanged();
					if (temp.size() >= pagesize) {
						xlistview.setPullLoadEnable(true);
					} else {
						xlistview.setPullLoadEnable(false);
					}
				} else {
					mServiceData.clear();
					mServiceAdapter.notifyDataSetChanged();
				}
			} else {
				Toast.makeText(mContext, response.getString("msg"),
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
		} finally {
			onComplete(xlistview, state);
			// The empty view is decided from the list size after all branches, so a cleared list
			// shows it.
			contanierEmpty.setVisibility(mServiceData.size() <= 0 ? View.VISIBLE
					: View.GONE);
		}
	}

	private void loadSupplyData(int pg) {
		AsyncHttpClientUtil.getInstance(mContext).loadSupplyList(keyID,
				subKeyID, pg, 0, searchStr, new DefaultAsyncCallback(this) {
					@Override
					public void onSuccess(String t) {
						doSupplyRes(t);
					}

					@Override
					public void sendStartMessage() {
						super.sendStartMessage();
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(int code, String s) {
						onComplete(xlistview, state);
					}
				});
	}

	private void doSupplyRes(String t) {
		try {
			JSONObject response = new JSONObject(t);
			if (response.getInt("code") == 200) {
				JSONObject res = new JSONObject(response.getString("data"));
				// total is read before items, so a missing total aborts the whole update through
				// the JSONException.
				int tnum = res.getInt("total");
				if (res.has("items")) {
					String items = res.getString("items");
					Type typeOfT = new TypeToken<List<ProductNew>>() {
					}.getType();
					List<ProductNew> pros = new Gson().fromJson(items, typeOfT);
					if (state != 2) {
						mSupplyData.clear();
					} else {
						pgnm++;
					}
					mSupplyData.addAll(pros);
				} else {
					// A response without items still advances pgnm in load-more mode; in the other
					// modes it leaves the list empty.
					if (state != 2) {
						mSupplyData.clear();
					} else {
						pgnm++;
					}
				}
				mSupplyAdapter.notifyDataSetChanged();

				// Load-more stays on while the server total exceeds the items held. Example: total
				// 25 with 20 held enables it; once a page brings the count to 25, it turns off.
				if (tnum > mSupplyData.size()) {
					xlistview.setPullLoadEnable(true);
				} else {
					xlistview.setPullLoadEnable(false);
				}

			} else {
				Toast.makeText(mContext, response.getString("msg"),
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
		} finally {
			onComplete(xlistview, state);
			contanierEmpty.setVisibility(mSupplyData.size() <= 0 ? View.VISIBLE
					: View.GONE);
		}
	}

	private void loadApplyJobData(int pg) {
		// Both ids are sent as strings, and searchStr comes before the page and the 0.
		AsyncHttpClientUtil.getInstance(mContext).loadApplyList(
			keyID +"", subKeyID+"" , searchStr, pg, 0,
				new DefaultAsyncCallback(this) {
					@Override
					public void onSuccess(String t) {
						try {
							JSONObject response = new JSONObject(t);
							// A non-200 code shows no message here and leaves the list and adapter
							// untouched; only onComplete and the empty-view update run.
							if (response.getInt("code") == 200) {
								JSONObject res = new JSONObject(response
										.getString("data"));
								int total = res.getInt("total");
								if (res.has("items")) {
									String items = res.getString("items");
									Type typeOfT = new TypeToken<List<RecruitBean>>() {
									}.getType();
									List<RecruitBean> temp = new Gson()
											.fromJson(items, typeOfT);
									if (state != 2) {
										mApplyData.clear();
									} else {
										pgnm++;
									}
									mApplyData.addAll(temp);

									// Load-more is updated only when items is present; otherwise
									// it keeps its previous setting.
									if (total > mApplyData.size()) {
										xlistview.setPullLoadEnable(true);
									} else {
										xlistview.setPullLoadEnable(false);
									}

								} else {
									if (state != 2) {
										mApplyData.clear();
									} else {
										pgnm++;
									}
								}
								mApplyAdapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
						} finally {
							onComplete(xlistview, state);
							contanierEmpty
									.setVisibility(mApplyData.size() <= 0 ? View.VISIBLE
											: View.GONE);
						}

					}

					@Override
					public void onFail(int code, String s) {
						onComplete(xlistview, state);
					}
				});

	}

	/**
	 * Same flow as loadApplyJobData, but it uses the recruit request, mRecruitData and
	 * mRecruitAdapter.
	 */
	private void loadRecruitData(int pg) {
		AsyncHttpClientUtil.getInstance(mContext).loadRecruitList(
				keyID + "", subKeyID + "", searchStr, pg, 0,
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String t) {
						try {
							JSONObject response = new JSONObject(t);
							if (response.getInt("code") == 200) {
								JSONObject res = new JSONObject(response
										.getString("data"));
								int total = res.getInt("total");
								if (res.has("items")) {
									String items = res.getString("items");
									Type typeOfT = new TypeToken<List<RecruitBean>>() {
									}.getType();
									List<RecruitBean> temp = new Gson()
											.fromJson(items, typeOfT);
									if (state != 2) {
										mRecruitData.clear();
									} else {
										pgnm++;
									}
									mRecruitData.addAll(temp);

									// Example: total 12 with 12 recruit rows held disables
									// load-more; 12 with 10 held keeps it on.
									if (total > mRecruitData.size()) {
										xlistview.setPullLoadEnable(true);
									} else {
										xlistview.setPullLoadEnable(false);
									}

								} else {
									if (state != 2) {
										mRecruitData.clear();
									} else {
										pgnm++;
									}
								}
								mRecruitAdapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
						} finally {
							onComplete(xlistview, state);
							contanierEmpty
									.setVisibility(mRecruitData.size() <= 0 ? View.VISIBLE
											: View.GONE);
						}

					}

					@Override
					public void onFail(int code, String s) {
						onComplete(xlistview, state);
					}
				});
	}

	private void loadScoreData(int pg) {
		AsyncHttpClientUtil.getInstance(mContext).loadScoreList(keyID + "",
				subKeyID + "", pg, 0, searchStr,
				new DefaultAsyncCallback(this) {
					@Override
					public void onSuccess(String t) {
						doScoreRes(t);
					}

					@Override
					public void sendStartMessage() {
						super.sendStartMessage();
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(int code, String s) {
						onComplete(xlistview, state);
					}
				});
	}

	/**
	 * Handles the typeID 8 response with the same total-based rule as doSupplyRes, using
	 * ProductBean items and the score adapter.
	 */
	private void doScoreRes(String t) {
		try {
			JSONObject response = new JSONObject(t);
			if (response.getInt("code") == 200) {
				JSONObject res = new JSONObject(response.getString("data"));
				int tnum = res.getInt("total");
				if (res.has("items")) {
					String items = res.getString("items");
					Type typeOfT = new TypeToken<List<ProductBean>>() {
					}.getType();
					List<ProductBean> pros = new Gson()
							.fromJson(items, typeOfT);
					if (state != 2) {
						mScoreData.clear();
					} else {
						pgnm++;
					}
					mScoreData.addAll(pros);
				} else {
					if (state != 2) {
						mScoreData.clear();
					} else {
						pgnm++;
					}
				}
				mScoreAdapter.notifyDataSetChanged();
				// tnum is compared with all rows held across pages, not with the last page's size.
				if (tnum > mScoreData.size()) {
					xlistview.setPullLoadEnable(true);
				} else {
					xlistview.setPullLoadEnable(false);
				}

			} else {
				Toast.makeText(mContext, response.getString("msg"),
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
		} finally {
			onComplete(xlistview, state);
			contanierEmpty.setVisibility(mScoreData.size() <= 0 ? View.VISIBLE
					: View.GONE);
		}
	}

	/**
	 * Requests and handles the typeID 11 list inline. It uses doRes's page-size rule, so a full
	 * page keeps load-more enabled.
	 */
	protected void loadElemeData(int pg) {
		AsyncHttpClientUtil.getInstance(mContext).getElemeList(keyID, subKeyID,
				0, pg, searchStr, new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String t) {
						try {
							JSONObject response = new JSONObject(t);
							if (response.getInt("code") == 200) {
								JSONObject data = new JSONObject(response
										.getString("data"));
								int pagesize = data.getInt("pageSize");
								// A missing items key throws here, which leaves the list as it was
								// but still runs the finally block.
								String items = data.getString("items");
								Type typeOfT = new TypeToken<List<Pro2BusinessBean>>() {
								}.getType();
								List<Pro2BusinessBean> temp = new Gson()
										.fromJson(items, typeOfT);
								if (state != 2) {
									mElemeData.clear();
								} else {
									pgnm++;
								}
								mElemeData.addAll(temp);
								mElemeAdapter.notifyDataSetChanged();

								if (temp.size() >= pagesize) {
									xlistview.setPullLoadEnable(true);
								} else {
									xlistview.setPullLoadEnable(false);
								}
							} else {
								Toast.makeText(mContext,
										response.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
						} finally {
							onComplete(xlistview, state);
							contanierEmpty
									.setVisibility(mElemeData.size() <= 0 ? View.VISIBLE
											: View.GONE);
						}
					}

					@Override
					public void sendStartMessage() {
						super.sendStartMessage();
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(int code, String s) {
						onComplete(xlistview, state);
					}
				});
	}

	/**
	 * One dialog is reused. Its message and submit listener are replaced on every call, so the
	 * dial action uses the latest number, and the dialog is dismissed before the dialer intent
	 * starts.
	 */
	private void showIsCallDlg(final String tel) {
		if (mConfirmDialog == null) {
			mConfirmDialog = new ConfirmDialog(mContext);
			mConfirmDialog.setBtns("拨打", "取消");
		}
		// The button labels are set once at creation, while the message carrying the number is
		// rebuilt for each tap.
		mConfirmDialog.setMsg("是否拨打电话：" + tel + "？");
		mConfirmDialog.show();
		mConfirmDialog.setOnSubmitClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mConfirmDialog.dismiss();
				startActivity(AppIntent.toTel(tel));
			}
		});
	}
}
