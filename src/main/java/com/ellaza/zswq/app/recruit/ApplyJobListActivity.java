/*
 * Shows a paged, pull-to-refresh list of job-seeking posts for one top category. Drop-down panels
 * pick a subcategory and a sort order, and a nav action leads to publishing after a points check.
 * The category ids and the title arrive as intent extras. Each onResume, subcategory pick or sort
 * pick goes through initDatas, which resets paging and asks loadPro for page 0. loadPro shares
 * state with the list callbacks: pgnm is the last page loaded, state decides whether a response
 * replaces or appends rows, and loadSeq discards responses overtaken by a newer request.
 */
package com.ellaza.zswq.app.recruit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.activity.BaseActivity;
import com.ellaza.zswq.app.bean.SubCateBean;
import com.ellaza.zswq.app.constants.AppConfig;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.dialog.AlertDialog;
import com.ellaza.zswq.app.dialog.LoadingDialog;
import com.ellaza.zswq.app.net.AsyncHttpClientUtil;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.app.rental.ListCate2Adapter;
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
 * 求职基础界面
 */
public class ApplyJobListActivity extends BaseActivity {
	/** 把相关id和title传进来 **/
	public static final String KEY_ID = "KEY_ID";
	public static final String KEY_SELECT_ID = "KEY_SELECT_ID";
	public static final String KEY_TITLE = "KEY_TITLE";
	private ApplyJobListAdapter mAdapter;
	/** 取顶级ID **/
	private int cateId;
	/**
	 * Title extra, used for the nav bar and, when a subcategory was preselected, for the category
	 * label.
	 */
	private String ti;
	/** 当前列表的子类ID **/
	private int subcateId;
	protected AsyncHttpClient mHttpClient;
	protected List<RecruitBean> rData;
	protected XListView xlistview;
	/**
	 * state is 0 for a fresh load from initDatas, 1 for pull refresh and 2 for load-more; only 2
	 * makes a response append rows. pgnm is the last page successfully loaded, starting at 0.
	 */
	private int state, pgnm;
	/** Number of the most recent list request; older responses are ignored. */
	private int loadSeq;
	/**
	 * Tracks whether each drop-down panel is open; the button handlers keep at most one of them
	 * true.
	 */
	private boolean isShowCate = false, isShowSort = false;
	private View contanierCate, contanierSort;
	/** 当前排序方式 **/
	private int sortType;
	private TextView cateTxt, sortTxt;
	protected SortAdapter sortAdapter;
	/** 类目逻辑 **/
	private List<SubCateBean> subcateData;
	private ListCate2Adapter subcateAdapter;
	private LoadingDialog mLoadingDialog;

	/**
	 * One-button dialog shared by every points check; its submit listener is replaced on each
	 * check.
	 */
	private AlertDialog mAlertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pro_list);
		// Both ids default to 16 when the extras are missing. Equal ids leave the category label
		// at 全部, and picking that id later sets the nav title to 求职信息.
		cateId = getIntent().getIntExtra(KEY_ID, 16);
		subcateId = getIntent().getIntExtra(KEY_SELECT_ID, 16);
		ti = getIntent().getStringExtra(KEY_TITLE);

		initNav(ti, R.drawable.icon_fangdajing, R.drawable.icon_edit);
		// initViews must run before the two list setups, because initSubcateListView may call
		// setCate, which needs cateTxt.
		initViews();
		// 初始化listview
		initSubcateListView();
		initSortListView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from page 0 on every resume, so the list is refreshed each time this screen
		// comes back to the front.
		initDatas();
	}

	@Override
	protected void rightNavBtnBack(int which) {
		// 搜索
		if (which == 0) {
			// Search is opened with the current category pair and a fixed type of 14.
			Intent intent = AppIntent.getNewSearchActivity(mContext);
			intent.putExtra(KEY_ID, cateId);
			intent.putExtra("KEY_SUB_ID", subcateId);
			intent.putExtra("KEY_TYPE", 14);
			startActivity(intent);
			// 发布求职
		} else if (which == 1) {

			// 判断是否登录
			if (MyApp.uid == null) {
				startActivity(AppIntent.getLoginActivity(mContext));
			} else {
				judgePoints();
			}

		}
	}

	/**
	 * Nav setup with a fixed title and an edit button that runs the same login-then-points check
	 * as rightNavBtnBack index 1. onCreate uses the overload that takes a title and icons.
	 */
	protected void initNav() {
		findViewById(R.id.Nav_Btn_left).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		setNavTitle("求职");
		ImageView editBtn = (ImageView) findViewById(R.id.Nav_Btn_right_1);
		editBtn.setImageResource(R.drawable.icon_edit);
		editBtn.setVisibility(View.VISIBLE);
		editBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 判断是否登录
				if (MyApp.uid == null) {
					Intent intent = AppIntent.getLoginActivity(mContext);
					startActivity(intent);
				} else {
					judgePoints();
				}

			}
		});
	}

	/**
	 * 初始化子控件
	 */
	@Override
	protected void initViews() {

		mHttpClient = new AsyncHttpClient();
		mLoadingDialog = new LoadingDialog(mContext);
		mAlertDialog = new AlertDialog(this);
		mAlertDialog.setBtns("确定");
		contanierCate = findViewById(R.id.contanierCate);
		contanierCate.setVisibility(View.GONE);
		// Tapping the panel backdrop closes it. The flag is cleared first because toggleCate reads
		// it to choose the fade-out.
		contanierCate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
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
			public void onClick(View view) {
				if (isShowSort) {
					isShowSort = false;
					toggleSort();
				}
			}
		});
		sortTxt = (TextView) findViewById(R.id.TextView_sort);
		cateTxt = (TextView) findViewById(R.id.TextView_cate);
		// Default category label; initSubcateListView replaces it with the passed title when a
		// subcategory was preselected.
		setCate("全部");
		xlistview = (XListView) findViewById(R.id.xlistview);
		// Load-more stays off until a response reports more rows than are held.
		xlistview.setPullLoadEnable(false);
		rData = new ArrayList<RecruitBean>();
		mAdapter = new ApplyJobListAdapter(mContext, rData);

		xlistview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Refresh restarts from page 0 and, with state 1, replaces the rows.
				pgnm = 0;
				state = 1;
				loadPro(pgnm, sortType);

			}

			@Override
			public void onLoadMore() {
				// pgnm is not advanced here. The success handler increments it only after the page
				// arrives, so a failed load-more asks for the same page again.
				state = 2;
				loadPro(pgnm + 1, sortType);

			}
		});

		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Item ids come from ApplyJobListAdapter.getItemId, which returns the data
				// position. Header and footer rows of the list report -1 and are skipped, so which
				// indexes rData directly.
				int which = (int) id;
				if (which >= 0) {

					Intent intent = AppIntent.getApplyJobDetailActivity(mContext);
					intent.putExtra("KEY_NAV_TITLE", "详情");
					intent.putExtra("KEY_PRO_ID", rData.get(which).getPid());
					startActivity(intent);

				}

			}
		});

		xlistview.setAdapter(mAdapter);

		findViewById(R.id.Btn_cate).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// If the sort panel is open, this tap only closes it. Otherwise the category panel
				// toggles, and each time it opens the subcategories are reloaded and the current
				// one is marked.
				if (isShowSort) {
					isShowSort = false;
					toggleSort();
				} else {
					isShowCate = !isShowCate ? true : false;
					if (isShowCate) {
						subcateAdapter.setCateId(subcateId);
						loadCate();
					}
					toggleCate();
				}
			}
		});

		findViewById(R.id.Btn_sort).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Mirrors the category button: an open category panel is closed first; otherwise
				// the sort panel toggles with the current sort highlighted.
				if (isShowCate) {
					isShowCate = false;
					toggleCate();
				} else {
					isShowSort = !isShowSort ? true : false;
					if (isShowSort) {
						sortAdapter.setCurrentIndex(sortType);
					}
					toggleSort();
				}
			}
		});
	}

	/**
	 * 初始化各种参数
	 */
	@Override
	protected void initDatas() {
		// State 0 makes the next response replace rows. Clearing and notifying first empties the
		// list at once instead of showing old rows until the reply arrives.
		pgnm = 0;
		state = 0;
		rData.clear();
		mAdapter.notifyDataSetChanged();
		xlistview.fisrtRefresh();
		loadPro(pgnm, sortType);
	}

	private void toggleCate() {

		if (isShowCate) {
			// The panel is made VISIBLE before the fade-in so the animation has something to draw.
			AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
			contanierCate.setVisibility(View.VISIBLE);
			anim.setDuration(300);
			contanierCate.startAnimation(anim);
		} else {
			// On close the panel stays visible through the fade and is set GONE only when the
			// animation ends; setting GONE first would cut the fade short.
			AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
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
			AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
			contanierSort.setVisibility(View.VISIBLE);
			anim.setDuration(300);
			contanierSort.startAnimation(anim);
		} else {
			AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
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

	/**
	 * Fetches the subcategories of the top category for the current market id. On code 200 the
	 * shared subcateData list is replaced in place, so the adapter holding it sees the change. Any
	 * other code or malformed JSON leaves the list as it was.
	 */
	private void loadCate() {
		RequestParams params = new RequestParams();
		params.put("tid", String.valueOf(cateId));
		params.put("ccid", MyApp.MarcketID);
		mHttpClient.get("http://zswqapp.example/zswq/api/infoBase_listLeveLType", params,
				new DefaultAsyncCallback(ApplyJobListActivity.this) {
					@Override
					public void onSuccess(String t) {
						try {
							JSONObject response = new JSONObject(t);
							int code = response.getInt("code");
							if (code == 200) {

								JSONObject res = new JSONObject(response
										.getString("data"));

								String items = res.getString("items");

								Type type = new TypeToken<List<SubCateBean>>() {
								}.getType();
								List<SubCateBean> temp = new Gson().fromJson(
										items, type);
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
	 * 加载求职列表数据
	 * 
	 * @param pageNum
	 *            页码
	 * @param ordType
	 *            排序方式
	 */
	protected void loadPro(final int pageNum, int ordType) {

		// Each call takes a new number. A response whose number no longer matches loadSeq comes
		// from an overtaken request and returns before touching rows or calling onComplete.
		final int seq = ++loadSeq;
		AsyncHttpClientUtil.getInstance(mContext).loadApplyList(
				String.valueOf(cateId), String.valueOf(subcateId), "", pageNum,
				sortType, new DefaultAsyncCallback(ApplyJobListActivity.this) {

					@Override
					public void onSuccess(String t) {
						if (seq != loadSeq) {
							return;
						}
						try {
							JSONObject response = new JSONObject(t);
							int code = response.getInt("code");
							if (code == 200) {

								JSONObject res = new JSONObject(response
										.getString("data"));

								// total is the server's full row count, compared with the rows
								// held to decide whether load-more stays available.
								int total = res.getInt("total");

								if (res.has("items")) {

									String items = res.getString("items");

									Type type = new TypeToken<List<RecruitBean>>() {
									}.getType();
									List<RecruitBean> temp = new Gson()
											.fromJson(items, type);

									// Only load-more (state 2) appends rows and advances pgnm;
									// initial loads and refreshes replace the rows.
									if (state != 2) {
										rData.clear();

									} else {
										pgnm += 1;
									}
									rData.addAll(temp);
									// Example: with total 25 and 10 rows per page, after the first
									// page 25 > 10 enables load-more. After the third page rData
									// holds 25, and load-more is disabled.
									if (total > rData.size()) {
										xlistview.setPullLoadEnable(true);
									} else
										xlistview.setPullLoadEnable(false);

								} else {

									// Without an items key, a fresh load clears the rows while a
									// load-more still advances pgnm. The load-more switch keeps
									// its previous setting.
									if (state != 2) {
										rData.clear();
									} else {
										pgnm += 1;
									}
								}
								mAdapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
						} finally {
							// Runs for every current response, including a non-200 code or bad
							// JSON, so onComplete still receives the state when parsing fails.
							onComplete(xlistview, state);

						}
					}

				});
	}

	private void setCate(String title) {
		cateTxt.setText(title);
	}

	private void setSort(int i) {
		sortTxt.setText(AppConfig.SORTS[i]);

	}

	private void initSubcateListView() {
		ListView subcateListView = (ListView) findViewById(R.id.ListView_cate);
		// The category list takes half the screen width and half the screen height.
		int w = ScreenUtil.getScreenWidth(this) / 2;
		int h = ScreenUtil.getScreenHeight(mContext) / 2;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
		subcateListView.setLayoutParams(lp);

		subcateData = new ArrayList<SubCateBean>();
		subcateAdapter = new ListCate2Adapter(this, subcateData);

		subcateListView.setAdapter(subcateAdapter);
		subcateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				SubCateBean c = subcateData.get(position);
				if (c != null) {
					// The chosen subcategory becomes the list filter; picking the top category
					// itself restores the generic nav title.
					subcateId = c.getTsid();
					// 如果点击的是顶级id的话,标题就是求职信息

					if (subcateId == cateId) {
						setNavTitle("求职信息");
					} else
						setNavTitle(c.getTi());
					setCate(c.getTi());
				}
				// The panel is open whenever an item can be tapped, so flipping the flag closes it
				// before the reload.
				isShowCate = !isShowCate;
				toggleCate();
				initDatas();
			}
		});
		// 如果子类id不是顶级id,类目显示传入的标题
		if (subcateId != cateId) {

			setCate(ti);
		} 
	}

	private void initSortListView() {
		ListView sortListView = (ListView) findViewById(R.id.ListView_sort);
		int w = ScreenUtil.getScreenWidth(this) / 2;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		sortListView.setLayoutParams(lp);

		sortAdapter = new SortAdapter(mContext, AppConfig.SORTSNEW);
		sortListView.setAdapter(sortAdapter);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// The tapped position serves as both the highlighted index and the sort type used
				// by later requests; its label comes from AppConfig.SORTS at the same position.
				sortAdapter.setCurrentIndex(position);
				setSort(position);
				sortType = position;
				isShowSort = false;
				toggleSort();
				initDatas();
			}
		});

	}

	/** 判断积分 **/
	private void judgePoints() {
		// Asks the server whether the user's points allow publishing in this category. The loading
		// dialog is handed to the callback together with the activity.
		mLoadingDialog.show();
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("tid", String.valueOf(cateId));
		AsyncHttpClient httpClient = new AsyncHttpClient();
		httpClient.get("http://zswqapp.example/zswq/api/infoBase_checkPoints", params,
				new DefaultAsyncCallback(ApplyJobListActivity.this,
						mLoadingDialog) {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);

						try {
							JSONObject json = new JSONObject(t);
							int code = json.getInt("code");
							// sta stays empty when the code is not 200, so any failure code leads
							// to the points screen rather than the editor.
							String sta = "";
							if (code == 200) {
								JSONObject json2 = json.getJSONObject("data");
								sta = json2.getJSONObject("obj").getString(
										"flag");
							}
							// 如果返回状态是1,那么可以发布
							if ("1".equals(sta)) {
								mAlertDialog
										.setOnSubmitClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {

												mAlertDialog.dismiss();
												Intent intent = AppIntent
														.getEditJobActivity(ApplyJobListActivity.this);
												intent.putExtra("KEY_CATE_ID",
														cateId);
												intent.putExtra("KEY_NAV_TITLE",
														"发布");
												startActivity(intent);

											}
										});
								// 否则,跳转到我的积分
							} else {
								mAlertDialog
										.setOnSubmitClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {

												mAlertDialog.dismiss();
												Intent intent = AppIntent
														.getMyScoreActivity(ApplyJobListActivity.this);
												startActivity(intent);

											}
										});
							}
							// The server's msg is shown in either case. If the JSON has no msg,
							// the exception skips show and no dialog appears.
							mAlertDialog.setMsg(json.getString("msg"));
							mAlertDialog.show();

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				});

	}
}
