/*
 * Shows a paged list of rental listings for one category, fetched from the server and filtered by
 * a sub-category, a label type and a sort order chosen in three drop-down panels. onCreate reads
 * the category ids and title from the intent and builds the views and adapters. onResume then
 * calls firstLoad, which clears proData and requests page 0 through loadPro, and doRes parses each
 * response into proData and decides whether pull-to-load-more stays enabled. The fields state and
 * pgnm are shared by the list listener, loadPro and doRes: state tells doRes whether to replace or
 * append, and pgnm advances only when an appended page arrives. Picking an item in any panel
 * stores the choice in a field, closes the panel and calls firstLoad again.
 */
package com.ellaza.zswq.app.rental;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 租房
 * 
 */
public class RentalListActivity extends BaseActivity {

	/**
	 * Intent extra keys read in onCreate. KEY_CATE_INIT supplies the starting sub-category id, and
	 * KEY_NAV_TITLE and KEY_CATE_ID are also put on the intent that opens the edit screen from the
	 * publish dialog.
	 */
	public static final String KEY_CATE_INIT = "KEY_CATE_INIT";
	public static final String KEY_CATE_ID = "KEY_CATE_ID";
	public static final String KEY_NAV_TITLE = "KEY_NAV_TITLE";

	protected String navTitle;
	// 一级
	protected int cateId;
	// 二级
	protected int subcateId;
	// 排序方式
	protected int sortType;
	// 类型
	protected int subCateType;

	protected XListView xlistview;
	protected List<RentalListBean> proData;
	protected AsyncHttpClient mHttpClient;
	/**
	 * Kind of load in flight, as set here: 0 for firstLoad, 1 for pull-to-refresh, 2 for
	 * load-more. doRes appends only when it is 2.
	 */
	private int state;
	/**
	 * Index of the last page shown. It is reset to 0 by firstLoad and refresh, and incremented in
	 * doRes only after a load-more response arrives.
	 */
	private int pgnm;
	protected RentalListAdapter mAdapter;
	private AlertDialog dialog;
	protected SortAdapter sortAdapter;
	protected SortAdapter cateAdapter;
	private View contanierSort;
	private View contanierCate;
	private View contanierSubCate;
	private TextView sortTxt;
	private TextView cateTxt;
	private TextView subCateTxt;
	private ListCate2Adapter subcateAdapter;
	private List<SubCateBean> subcateData;
	/**
	 * The button handlers keep at most one of these three panels open, because a tap while another
	 * panel is open only closes that panel.
	 */
	private boolean isShowCate = false;
	private boolean isShowSort = false;
	private boolean isShowSubCate = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pro_list3);
		navTitle = getIntent().getStringExtra(KEY_NAV_TITLE);
		cateId = getIntent().getIntExtra(KEY_CATE_ID, 0);
		// Missing extras default to 0, and these ids are sent to the server as "tid" and "tsid" on
		// every list request.
		subcateId = getIntent().getIntExtra(KEY_CATE_INIT, 0);
		this.initNav(navTitle, R.drawable.icon_fangdajing, R.drawable.icon_edit);
		// Order matters: initViews creates proData and subcateData, which setProListView and
		// initSubcateListView hand to their adapters.
		this.initViews();
		this.setProListView();
		this.initSubcateListView();
		this.initSortListView();
		this.initSortListView2();
		this.initDatas();
	}

	@Override
	protected void rightNavBtnBack(int which) {
		if (which == 0) {
			Intent intent = AppIntent.getNewSearchActivity(mContext);
			// The search screen receives the current category, the sub-category and a fixed type
			// value of 5.
			intent.putExtra("KEY_ID", cateId);
			intent.putExtra("KEY_SUB_ID", subcateId);
			intent.putExtra("KEY_TYPE", 5);
			startActivity(intent);
		} else if (which == 1) {
			// Publishing needs a logged-in user. With no uid the login screen opens instead, and
			// Pub is not called.
			if(MyApp.uid == null){
				startActivity(AppIntent.getLoginActivity(mContext));
			}else{			
				Pub();
			}
		}
	}

	@Override
	protected void initViews() {
		subcateData = new ArrayList<SubCateBean>();
		contanierCate = this.findViewById(R.id.contanierCate);
		// All panels start hidden. A tap on a panel's container, outside its list, closes that
		// panel.
		contanierCate.setVisibility(View.GONE);
		contanierCate.setOnClickListener(new View.OnClickListener() {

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
		contanierSort.setOnClickListener(new View.OnClickListener() {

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
		contanierSubCate.setOnClickListener(new View.OnClickListener() {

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
		// Load-more stays off until doRes finds that the server reports more items than proData
		// holds.
		xlistview.setPullLoadEnable(false);
		proData = new ArrayList<RentalListBean>();
		xlistview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Refresh goes back to page 0, and state 1 makes doRes replace the list rather
				// than append to it.
				pgnm = 0;
				state = 1;
				loadPro(pgnm, sortType);
			}

			@Override
			public void onLoadMore() {
				state = 2;
				// Requests the page after the last one shown. pgnm itself advances only in doRes,
				// so a failed request leaves it unchanged and the next attempt asks for the same
				// page.
				loadPro(pgnm + 1, sortType);
			}
		});
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter's getItemId returns the data position, so id indexes proData
				// directly. Negative ids are ignored.
				int pos = (int) id;
				if (pos >= 0) {
					Intent intent = AppIntent.getRentalDetailActivity(mContext);
					intent.putExtra("KEY_NAV_TITLE", "详情");
					intent.putExtra("KEY_PRO_ID", proData.get(pos).getPid());
					startActivity(intent);
				}
			}
		});

		findViewById(R.id.Btn_cate).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// If another panel is open, this tap only closes it and returns, so opening the
				// category panel takes a second tap.
				if (isShowSort) {
					isShowSort = false;
					toggleSort();
					return;
				}
				if (isShowSubCate) {
					isShowSubCate = false;
					toggleSubCate();
					return;
				}

				isShowCate = !isShowCate;
				if (isShowCate) {
					// Each time the panel opens, the current sub-category is marked in the adapter
					// and the sub-category list is fetched again from the server.
					subcateAdapter.setCateId(subcateId);
					loadCate();
				}
				toggleCate();
			}
		});

		findViewById(R.id.Btn_sort).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isShowCate) {
					isShowCate = false;
					toggleCate();
					return;
				}
				if (isShowSubCate) {
					isShowSubCate = false;
					toggleSubCate();
					return;
				}
				isShowSort = !isShowSort;
				if (isShowSort) {
					sortAdapter.setCurrentIndex(sortType);
				}
				toggleSort();
			}

		});
		
		findViewById(R.id.Btn_subCate).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isShowSort) {
					isShowSort = false;
					toggleSort();
					return;
				}
				if (isShowCate) {
					isShowCate = false;
					toggleCate();
					return;
				}
				isShowSubCate = !isShowSubCate;
				if (isShowSubCate) {
					cateAdapter.setCurrentIndex(subCateType);
				}
				toggleSubCate();
			}

		});

	}

	private void toggleCate() {
		if (isShowCate) {
			AlphaAnimation anim = new AlphaAnimation(0, 1);
			// The view is made visible before fading in. On fade-out it becomes GONE only in
			// onAnimationEnd, so the fade can still be seen.
			contanierCate.setVisibility(View.VISIBLE);
			anim.setDuration(300);
			contanierCate.startAnimation(anim);
		} else {
			AlphaAnimation anim = new AlphaAnimation(1, 0);
			anim.setDuration(300);
			anim.setAnimationListener(new Animation.AnimationListener() {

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

	private void toggleSort() {
		if (isShowSort) {
			AlphaAnimation anim = new AlphaAnimation(0, 1);
			contanierSort.setVisibility(View.VISIBLE);
			anim.setDuration(300);
			contanierSort.startAnimation(anim);
		} else {
			AlphaAnimation anim = new AlphaAnimation(1, 0);
			anim.setDuration(300);
			anim.setAnimationListener(new Animation.AnimationListener() {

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
	
	private void toggleSubCate() {
		if (isShowSubCate) {
			AlphaAnimation anim = new AlphaAnimation(0, 1);
			contanierSubCate.setVisibility(View.VISIBLE);
			anim.setDuration(300);
			contanierSubCate.startAnimation(anim);
		} else {
			AlphaAnimation anim = new AlphaAnimation(1, 0);
			anim.setDuration(300);
			anim.setAnimationListener(new Animation.AnimationListener() {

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
		// Created in onCreate, so the client exists before onResume triggers the first loadPro.
		mHttpClient = new AsyncHttpClient();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from the detail, search or edit screens reloads
		// page 0 with the current filters.
		this.firstLoad();
	}

	private void firstLoad() {
		pgnm = 0;
		state = 0;
		// Clears the shown rows at once and shows the refresh indicator before the request goes
		// out.
		proData.clear();
		mAdapter.notifyDataSetChanged();
		xlistview.fisrtRefresh();
		loadPro(pgnm, sortType);
	}

	protected void loadPro(int page, int ordType) {
		RequestParams params = new RequestParams();
		// Every request carries all current filters: category, sub-category, label type and sort
		// order, alongside the page index.
		params.put("tid", String.valueOf(cateId));
		params.put("pageIndex", String.valueOf(page));
		params.put("tsid", String.valueOf(subcateId));
		params.put("labelType", String.valueOf(subCateType));
		params.put("sort", String.valueOf(ordType));
		params.put("keywords", "");
		mHttpClient.get("http://app-server.example/api/infoHouse_zslist", params,
				new DefaultAsyncCallback(this) {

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
					public void onFail(int errorNo, String errorMsg) {
						// On failure the list still goes through onComplete with the current
						// state, just as doRes does in its finally block.
						onComplete(xlistview, state);
					}
				});
	}

	private void initSortListView() {
		ListView sortListView = (ListView) findViewById(R.id.ListView_sort);
		// The panel list is one third of the screen wide, for example 360 px on a 1080 px screen.
		int w = (ScreenUtil.getScreenWidth(this) / 3);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		sortListView.setLayoutParams(lp);
		this.initSortAdapter();
		sortListView.setAdapter(sortAdapter);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Updates the highlight, the button label and sortType, then closes the panel and
				// reloads from page 0 with the new order.
				sortAdapter.setCurrentIndex(position);
				setSort(position);
				sortType = position;
				isShowSort = false;
				toggleSort();
				firstLoad();
			}
		});
	}
	
	private void initSortListView2() {
		ListView sortListView = (ListView) findViewById(R.id.ListView_subCate);
		int w = (ScreenUtil.getScreenWidth(this) / 3);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		sortListView.setLayoutParams(lp);
		// Label-type choices come from AppConfig.SORTS3, and the chosen position is sent to the
		// server as "labelType".
		cateAdapter = new SortAdapter(this, AppConfig.SORTS3);
		
		sortListView.setAdapter(cateAdapter);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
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

	private void loadCate() {
		RequestParams params = new RequestParams();
		params.put("tid", String.valueOf(cateId));
		params.put("ccid", MyApp.MarcketID);
		mHttpClient.get("http://app-server.example/api/infoBase_listLeveLType", params,
				new DefaultAsyncCallback(this) {

					@Override
					public void onSuccess(String data) {
						try {
							JSONObject response = new JSONObject(data);
							// Only a response with code 200 replaces subcateData. Any other code,
							// or malformed JSON, leaves the previous list in place.
							if (response.getInt("code") == 200) {
								JSONObject jres = new JSONObject(
										response.getString("data"));
								String items = jres.getString("items");
								Type listType = new TypeToken<List<SubCateBean>>() {
								}.getType();
								Gson gson = new Gson();
								List<SubCateBean> temp = gson.fromJson(items,
										listType);
								// Cleared and refilled in place, because subcateAdapter holds this
								// same list object.
								subcateData.clear();
								subcateData.addAll(temp);
								subcateAdapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
						}
					}
				});
	}

	protected void doRes(String t) {
		try {
			JSONObject response = new JSONObject(t);
			if (response.getInt("code") == 200) {
				JSONObject res = new JSONObject(response.getString("data"));
				int tnum = res.getInt("total");
				if (res.has("items")) {
					String items = res.getString("items");
					Type listType = new TypeToken<List<RentalListBean>>() {
					}.getType();
					List<RentalListBean> pros = new Gson().fromJson(items,
							listType);
					// For example, with pgnm 0 a load-more asks for page 1, and on success pgnm
					// becomes 1 and the new rows are appended. Any other state replaces the rows.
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
				// For example, a total of 25 with 20 rows loaded keeps load-more on, while 25 of
				// 25 turns it off.
				if (tnum > proData.size()) {
					xlistview.setPullLoadEnable(true);
				} else {
					xlistview.setPullLoadEnable(false);
				}
			} else {
				// A non-200 code shows the server's message. Whatever the outcome, the finally
				// block ends the loading state.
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
		int w = (ScreenUtil.getScreenWidth(this) / 3);
		// This list is also capped at 60% of the screen height, for example 1152 px on a 1920 px
		// screen.
		int h = (int) (ScreenUtil.getScreenHeight(this) * 0.6);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
		subcateListView.setLayoutParams(lp);
		subcateAdapter = new ListCate2Adapter(this, subcateData);
		subcateListView.setAdapter(subcateAdapter);
		subcateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SubCateBean c = subcateData.get(position);
				if (c != null) {
					subcateId = c.getTsid();
					// The first entry restores the original page title. Other entries put their
					// own title in the navigation bar, and both cases update the button label.
					if (position == 0) {
						setNavTitle(navTitle);
						setCate(c.getTitle());
					} else {
						setNavTitle(c.getTi());
						setCate(c.getTitle());
					}
				}
				// The panel is open when an item is tapped, so flipping the flag closes it.
				isShowCate = !isShowCate;
				toggleCate();

				firstLoad();
			}
		});
		// When the starting sub-category differs from the category, the button label starts as the
		// page title.
		if (subcateId != cateId)
			this.setCate(navTitle);
	}

	/**
	 * Exposes the current load kind (0, 1 or 2) to other classes.
	 */
	public int getListState() {
		return state;
	}

	private void Pub() {
		AsyncHttpClientUtil.getInstance(this).CheckScore(
				String.valueOf(cateId), new DefaultAsyncCallback(this) {

					@Override
					public void onSuccess(String t) {
						JSONObject json;
						try {
							json = new JSONObject(t);

							// On code 200 the server's message is shown in a dialog, and
							// confirming it opens the edit screen for this category. Other codes
							// show nothing.
							if (json.getInt("code") == 200) {
								dialog = new AlertDialog(mContext);
								dialog.setTitle("提示");
								dialog.setMsg(json.getString("msg"));
								dialog.setBtns("确定");
								dialog.show();
								dialog.setOnSubmitClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent in = AppIntent
												.getEditRentalActivity(mContext);
										in.putExtra(KEY_NAV_TITLE, "发布");
										in.putExtra(KEY_CATE_ID, cateId);
										startActivity(in);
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
		// The adapter shares proData, so changes made in doRes and firstLoad appear after
		// notifyDataSetChanged.
		mAdapter = new RentalListAdapter(mContext, proData);
		xlistview.setAdapter(mAdapter);
	}

	protected void initSortAdapter() {
		// Sort choices come from AppConfig.SORTS2, and the chosen position is sent to the server
		// as "sort".
		sortAdapter = new SortAdapter(this, AppConfig.SORTS2);
	}
}
