/*
 * Shows a paged list of rental-need posts loaded from the server, filtered by category id (`tid`),
 * subcategory id (`tsid`), label type (`labelType`) and sort order (`sort`). Each of the three
 * filter buttons fades its overlay panel in or out. A button only closes another panel that is
 * open, so at most one panel is open at a time. Choosing an item in a panel updates that filter
 * and its label, then calls firstLoad, which clears the list and requests page 0; onResume does
 * the same. loadPro numbers each request so that only the newest response reaches doRes. doRes
 * replaces or appends rows according to state and turns load-more on while the server total is
 * larger than the rows held.
 */
package com.ellaza.zswq.app.rental;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.activity.BaseActivity;
import com.ellaza.zswq.app.bean.SubCateBean;
import com.ellaza.zswq.app.constants.AppConfig;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.dialog.AlertDialog;
import com.ellaza.zswq.app.net.AsyncHttpClientUtil;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.app.rise.adapter.SortAdapter;
import com.ellaza.zswq.app.util.ScreenUtil;
import com.ellaza.zswq.app.widget.xlistview.XListView;
import com.ellaza.zswq.app.widget.xlistview.XListView.IXListViewListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RentalNeedListActivity extends BaseActivity {

	/**
	 * Keys for the Intent extras read in onCreate; the KEY_CATE_INIT extra supplies the starting
	 * subcategory id.
	 */
	public static final String KEY_NAV_TITLE = "KEY_NAV_TITLE";
	public static final String KEY_CATE_ID = "KEY_CATE_ID";
	public static final String KEY_CATE_INIT = "KEY_CATE_INIT";
	protected int cateId;
	protected int subcateId;
	/**
	 * Position chosen in the label-type panel, sent as labelType.
	 */
	protected int subCateType;
	/**
	 * Backs the ListView_subCate (label type) panel, while subcateAdapter backs the ListView_cate
	 * panel.
	 */
	protected SortAdapter cateAdapter;
	protected String navTitle;
	/**
	 * Position chosen in the sort panel, sent as the sort parameter.
	 */
	protected int sortType;
	protected AsyncHttpClient mHttpClient;
	protected XListView xlistview;
	protected SortAdapter sortAdapter;
	private TextView sortTxt, subCateTxt, cateTxt;
	protected List<RentalListBean> proData;
	protected RentalNeedListAdapter mAdapter;
	/**
	 * Index of the last page applied; doRes increments it only after a load-more response is
	 * applied.
	 */
	private int pgnm;
	// 0: first load, 1: refresh, 2: load more
	private int state;
	// Number of the latest list request; only its response is applied.
	private int loadSeq;
	/**
	 * Overlay containers; tapping the container behind an open panel closes it.
	 */
	private View contanierCate, contanierSort, contanierSubCate;
	/**
	 * Visibility flags are flipped before calling the matching toggle method, which reads them to
	 * pick fade in or fade out.
	 */
	private boolean isShowCate = false;
	private boolean isShowSort = false;
	private boolean isShowSubCate = false;
	private List<SubCateBean> subcateData;
	private ListCate2Adapter subcateAdapter;
	private com.ellaza.zswq.app.dialog.AlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pro_list3);
		navTitle = getIntent().getStringExtra(KEY_NAV_TITLE);
		cateId = getIntent().getIntExtra(KEY_CATE_ID, 0);
		subcateId = getIntent().getIntExtra(KEY_CATE_INIT, 0);
		initNav(navTitle, R.drawable.icon_fangdajing, R.drawable.icon_edit);
		// Order matters: initViews creates xlistview, proData and subcateData before the adapters
		// that wrap them are built. initDatas creates mHttpClient before onResume triggers the
		// first loadPro.
		initViews();
		setProListView();
		initSubcateListView();
		initSortListView();
		initSortListView2();
		initDatas();
	}

	@Override
	protected void rightNavBtnBack(int which) {
		// Index 0 opens search with the current category ids and type 5. Index 1 needs a logged-in
		// user (non-null MyApp.uid); otherwise it opens login.
		if (which == 0) {
			Intent intent = AppIntent.getNewSearchActivity(mContext);
			intent.putExtra("KEY_ID", cateId);
			intent.putExtra("KEY_SUB_ID", subcateId);
			intent.putExtra("KEY_TYPE", 5);
			startActivity(intent);
		} else if (which == 1) {
			if (MyApp.uid == null) {
				startActivity(AppIntent.getLoginActivity(mContext));
			} else {
				Pub();
			}
		}
	}

	@Override
	protected void initViews() {
		subcateData = new ArrayList<SubCateBean>();
		contanierCate = findViewById(R.id.contanierCate);
		contanierCate.setVisibility(View.GONE);
		contanierCate.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isShowCate) {
							isShowCate = false;
							toggleCate();
						}
					}
				});
		contanierSort = findViewById(R.id.contanierSort);
		contanierSort.setVisibility(View.GONE);
		contanierSort.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isShowSort) {
							isShowSort = false;
							toggleSort();
						}
					}
				});
		contanierSubCate = findViewById(R.id.contanierSubCate);
		contanierSubCate.setVisibility(View.GONE);
		contanierSubCate.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isShowSubCate) {
							isShowSubCate = false;
							toggleSubCate();
						}
					}
				});
		sortTxt = (TextView) findViewById(R.id.TextView_sort);
		subCateTxt = (TextView) findViewById(R.id.TextView_subCate);
		cateTxt = (TextView) findViewById(R.id.TextView_cate);
		xlistview = (XListView) findViewById(R.id.xlistview);
		// Load-more stays off until doRes finds the total larger than the rows loaded.
		xlistview.setPullLoadEnable(false);
		proData = new ArrayList<RentalListBean>();
		xlistview.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				// With state 1, doRes replaces the list with page 0 instead of appending.
				pgnm = 0;
				state = 1;
				loadPro(pgnm, sortType);
			}

			@Override
			public void onLoadMore() {
				// pgnm is not advanced here, so if this request fails, the next load-more asks for
				// the same page again.
				state = 2;
				loadPro(pgnm + 1, sortType);
			}
		});
		xlistview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The id is the data index that the adapter returns from getItemId, so rows with a
				// negative id are skipped.
				int which = (int) id;
				if (which >= 0) {
					Intent intent = AppIntent
							.getRentalNeedDetailActivity(mContext);
					intent.putExtra(KEY_NAV_TITLE, "详情");
					intent.putExtra("KEY_PRO_ID",
							proData.get(which).getPid());
					startActivity(intent);
				}
			}
		});
		findViewById(R.id.Btn_cate).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// If another panel is open, this tap only closes it; a second tap opens the
				// category panel.
				if (isShowSort) {
					isShowSort = false;
					toggleSort();
				} else if (isShowSubCate) {
					isShowSubCate = false;
					toggleSubCate();
				} else {
					isShowCate = !isShowCate;
					if (isShowCate) {
						// Marks the current subcategory and fetches the subcategory list again
						// each time the panel opens.
						subcateAdapter.setCateId(subcateId);
						loadCate();
					}
					toggleCate();
				}
			}
		});
		findViewById(R.id.Btn_sort).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isShowCate) {
					isShowCate = false;
					toggleCate();
				} else if (isShowSubCate) {
					isShowSubCate = false;
					toggleSubCate();
				} else {
					isShowSort = !isShowSort;
					if (isShowSort) {
						sortAdapter.setCurrentIndex(sortType);
					}
					toggleSort();
				}
			}
		});
		findViewById(R.id.Btn_subCate).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (isShowSort) {
							isShowSort = false;
							toggleSort();
						} else if (isShowCate) {
							isShowCate = false;
							toggleCate();
						} else {
							isShowSubCate = !isShowSubCate;
							if (isShowSubCate) {
								cateAdapter.setCurrentIndex(subCateType);
							}
							toggleSubCate();
						}
					}
				});
	}

	/**
	 * Fade-in makes the panel visible before animating. Fade-out hides it with GONE only in
	 * onAnimationEnd, so it stays visible for the 300 ms fade.
	 */
	private void toggleCate() {
		if (isShowCate) {
			AlphaAnimation anim = new AlphaAnimation(0.f, 1.f);
			contanierCate.setVisibility(View.VISIBLE);
			anim.setDuration(300);
			contanierCate.startAnimation(anim);
		} else {
			AlphaAnimation anim = new AlphaAnimation(1.f, 0.f);
			anim.setDuration(300);
			anim.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					contanierCate.setVisibility(View.GONE);
				}
			});
			contanierCate.startAnimation(anim);
		}
	}

	/**
	 * Same fade logic as toggleCate, applied to the sort panel.
	 */
	private void toggleSort() {
		if (isShowSort) {
			AlphaAnimation anim = new AlphaAnimation(0.f, 1.f);
			contanierSort.setVisibility(View.VISIBLE);
			anim.setDuration(300);
			contanierSort.startAnimation(anim);
		} else {
			AlphaAnimation anim = new AlphaAnimation(1.f, 0.f);
			anim.setDuration(300);
			anim.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					contanierSort.setVisibility(View.GONE);
				}
			});
			contanierSort.startAnimation(anim);
		}
	}

	/**
	 * Same fade logic as toggleCate, applied to the label-type panel.
	 */
	private void toggleSubCate() {
		if (isShowSubCate) {
			AlphaAnimation anim = new AlphaAnimation(0.f, 1.f);
			contanierSubCate.setVisibility(View.VISIBLE);
			anim.setDuration(300);
			contanierSubCate.startAnimation(anim);
		} else {
			AlphaAnimation anim = new AlphaAnimation(1.f, 0.f);
			anim.setDuration(300);
			anim.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					contanierSubCate.setVisibility(View.GONE);
				}
			});
			contanierSubCate.startAnimation(anim);
		}
	}

	@Override
	protected void initDatas() {
		mHttpClient = new AsyncHttpClient();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads page 0 on every resume, so returning from detail or publish shows fresh data.
		firstLoad();
	}

	private void firstLoad() {
		pgnm = 0;
		state = 0;
		// Clears the rows and notifies the adapter before the request, so old rows are not shown
		// while it loads; state 0 makes doRes replace the list.
		proData.clear();
		mAdapter.notifyDataSetChanged();
		xlistview.fisrtRefresh();
		loadPro(pgnm, sortType);
	}

	protected void loadPro(int page, int ordType) {
		// Each request captures its own number. Example: a sort change starts request 4 while
		// request 3 is pending, so when response 3 arrives, seq 3 != loadSeq 4 and it is dropped.
		final int seq = ++loadSeq;
		RequestParams params = new RequestParams();
		params.put("tid", String.valueOf(cateId));
		params.put("pageIndex", String.valueOf(page));
		params.put("tsid", String.valueOf(subcateId));

		params.put("labelType", String.valueOf(subCateType));
		params.put("sort", String.valueOf(ordType));
		// The keyword filter is always sent empty from this screen.
		params.put("keywords", "");
		mHttpClient.get("http://app-server.example/zswq/api/infoHouse_qglist", params,
				new DefaultAsyncCallback(this) {

					@Override
					public void onSuccess(String t) {
						if (seq == loadSeq) {
							doRes(t);
						}
					}

					@Override
					public void sendStartMessage() {
						super.sendStartMessage();
						try {
							// Every list request waits one second after the start message before
							// going on.
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(int code, String msg) {
						// Only the latest request stops the refresh or load indicator on failure.
						if (seq == loadSeq) {
							onComplete(xlistview, state);
						}
					}
				});
	}

	private void initSortListView() {
		ListView sortListView = (ListView) findViewById(R.id.ListView_sort);
		// Each filter panel is one third of the screen wide.
		int w = ScreenUtil.getScreenWidth(this) / 3;
		android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				w, LinearLayout.LayoutParams.WRAP_CONTENT);
		sortListView.setLayoutParams(lp);
		initSortAdapter();
		sortListView.setAdapter(sortAdapter);
		sortListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				sortAdapter.setCurrentIndex(position);
				setSort(position);
				// sortType is stored before firstLoad, which passes it to loadPro.
				sortType = position;
				isShowSort = false;
				toggleSort();
				firstLoad();
			}
		});
	}

	private void initSortListView2() {
		ListView sortListView = (ListView) findViewById(R.id.ListView_subCate);
		int w = ScreenUtil.getScreenWidth(this) / 3;
		android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				w, LinearLayout.LayoutParams.WRAP_CONTENT);
		sortListView.setLayoutParams(lp);
		// Positions in SORTS4 become subCateType, sent as labelType.
		cateAdapter = new SortAdapter(this, AppConfig.SORTS4);
		sortListView.setAdapter(cateAdapter);
		sortListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				cateAdapter.setCurrentIndex(position);
				setSort2(position);

				subCateType = position;
				isShowSubCate = false;
				toggleSubCate();
				firstLoad();
			}
		});
	}

	private void setCate(String title) {
		cateTxt.setText(title);
	}

	private void setSort(int i) {
		sortTxt.setText(sortAdapter.getItem(i).toString());
	}

	private void setSort2(int i) {
		subCateTxt.setText(cateAdapter.getItem(i).toString());
	}

	/**
	 * Fetches the subcategories of cateId for MyApp.MarcketID. On code 200, it refills subcateData
	 * in place, because subcateAdapter holds that same list object. A non-200 code or a JSON error
	 * leaves the list unchanged.
	 */
	private void loadCate() {
		RequestParams params = new RequestParams();
		params.put("tid", String.valueOf(cateId));
		params.put("ccid", MyApp.MarcketID);
		mHttpClient.get("http://app-server.example/zswq/api/infoBase_listLeveLType", params,
				new DefaultAsyncCallback(this) {

					@Override
					public void onSuccess(String t) {
						try {
							JSONObject response = new JSONObject(t);
							if (response.getInt("code") == 200) {
								JSONObject data = new JSONObject(
										response.getString("data"));
								String items = data.getString("items");
								Type typeOfT = new TypeToken<List<SubCateBean>>() {
								}.getType();
								List<SubCateBean> temp = new Gson().fromJson(
										items, typeOfT);
								subcateData.clear();
								subcateData.addAll(temp);
								subcateAdapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {

						}
					}
				});
	}

	/**
	 * On code 200, state 2 appends the rows and advances pgnm; any other state replaces the list.
	 * A missing items field counts as an empty page. Load-more stays on while total > rows held:
	 * with total 25, 20 rows turns it on, and 25 rows turns it off. Other codes show the server
	 * msg. The finally block always ends the indicator, even on a JSON error.
	 */
	protected void doRes(String t) {
		try {
			JSONObject response = new JSONObject(t);
			if (response.getInt("code") == 200) {
				JSONObject data = new JSONObject(
						response.getString("data"));
				int tnum = data.getInt("total");
				if (data.has("items")) {
					String items = data.getString("items");
					Type typeOfT = new TypeToken<List<RentalListBean>>() {
					}.getType();
					List<RentalListBean> pros = new Gson().fromJson(items,
							typeOfT);
					if (state != 2) {
						proData.clear();
					} else {
						pgnm++;
					}
					proData.addAll(pros);

				} else {
					if (state != 2) {
						proData.clear();
					} else {
						pgnm++;
					}
				}
				mAdapter.notifyDataSetChanged();
				if (tnum > proData.size()) {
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
		}
	}

	private void initSubcateListView() {
		ListView subcateListView = (ListView) findViewById(R.id.ListView_cate);
		int w = ScreenUtil.getScreenWidth(this) / 3;
		// This panel is capped at 60% of the screen height, unlike the others, which wrap their
		// content.
		int h = (int) (ScreenUtil.getScreenHeight(this) * 0.6);
		android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				w, h);
		subcateListView.setLayoutParams(lp);
		subcateAdapter = new ListCate2Adapter(this, subcateData);
		subcateListView.setAdapter(subcateAdapter);
		subcateListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				SubCateBean c = subcateData.get(position);
				if (c != null) {
					subcateId = c.getTsid();
					// Row 0 restores the title the screen opened with; other rows put the item's
					// title in the nav bar.
					if (position == 0) {
						setNavTitle(navTitle);
						setCate(c.getTitle());
					} else {
						setNavTitle(c.getTi());
						setCate(c.getTitle());
					}
				}
				// The panel is open when a row is tapped, so flipping the flag closes it.
				isShowCate = !isShowCate;
				toggleCate();
				firstLoad();
			}
		});
		// When the starting subcategory differs from the category, the category label shows the
		// opening title.
		if (subcateId != cateId) {
			setCate(navTitle);
		}
	}

	/**
	 * Returns 0 for first load, 1 for refresh or 2 for load more.
	 */
	public int getListState() {
		return state;
	}

	/**
	 * Checks the user's score for cateId. On code 200, it shows the server message in a dialog
	 * whose confirm button opens the publish screen for this category. Other codes do nothing.
	 */
	private void Pub() {
		AsyncHttpClientUtil.getInstance(this).CheckScore(
				String.valueOf(cateId), new DefaultAsyncCallback(this) {

					@Override
					public void onSuccess(String t) {
						JSONObject json;
						try {
							json = new JSONObject(t);
							if (json.getInt("code") == 200) {
								dialog = new AlertDialog(mContext);
								dialog.setTitle("提示");
								dialog.setMsg(json.getString("msg"));
								dialog.setBtns("确定");
								dialog.show();
								dialog.setOnSubmitClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent intent = AppIntent
												.getEditRentalNeedActivity(mContext);
										intent.putExtra(KEY_NAV_TITLE,
												"发布");
										intent.putExtra(KEY_CATE_ID,
												cateId);
										startActivity(intent);
										dialog.dismiss();
									}
								});
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	protected void setProListView() {
		mAdapter = new RentalNeedListAdapter(mContext, proData);
		xlistview.setAdapter(mAdapter);
	}

	protected void initSortAdapter() {
		// The sort panel lists the SORTS2 options; a position in it becomes sortType.
		sortAdapter = new SortAdapter(this, AppConfig.SORTS2);
	}
}
