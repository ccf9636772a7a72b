/*
 * Shows a paged, pull-to-refresh list of recruitment posts for the category and sub-category ids
 * passed in the intent, with drop-down panels for picking a sub-category and a sort order. A
 * choice in either panel resets paging and reloads through initDatas. loadPro uses the shared
 * state field to decide whether a response replaces rData or is appended to it. The edit button
 * checks login, then asks the server whether the user may post.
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

public class RecruitListActivity extends BaseActivity {
	protected AsyncHttpClient mHttpClient;
	protected XListView xlistview;
	private RecruitListAdapter mAdapter;
	/**
	 * Backing list shared with mAdapter. It is cleared on refresh, grown on load-more, and indexed
	 * by row id on item clicks.
	 */
	protected List<RecruitBean> rData;
	private int cateId;
	private int subcateId;
	private String ti;
	public static final String KEY_ID = "KEY_ID";//一级ID
	public static final String KEY_SELECT_ID = "KEY_SELECT_ID";//二级ID
	public static final String KEY_TITLE = "KEY_TITLE";
	
	private LoadingDialog mLoadingDialog;
	private AlertDialog mAlertDialog;
	
	private View contanierCate;
	private View contanierSort;
	private TextView cateTxt;
	private TextView sortTxt;
	// 请求状态 0无，1刷新，2加载
	private int state;
	/**
	 * Index of the last page merged into rData. It starts at 0 and only advances when a load-more
	 * response arrives.
	 */
	private int pgnm;
	/**
	 * Which panel is meant to be shown. These flags are flipped before toggleCate or toggleSort,
	 * which read them to choose between fading in and fading out.
	 */
	private boolean isShowCate=false;
	private boolean isShowSort=false;
	private List<SubCateBean> subcateData;
	private ListCate2Adapter subcateAdapter;
	protected SortAdapter sortAdapter;
	/**
	 * Position of the chosen sort. It highlights the sort list and is sent with every list
	 * request.
	 */
	private int sortType;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pro_list);
		// Both ids default to 15 when the extra is missing. The rest of the class treats equal ids
		// as the whole category rather than a narrowed sub-category.
		cateId = getIntent().getIntExtra(KEY_ID, 15);//一级
		subcateId = getIntent().getIntExtra(KEY_SELECT_ID, 15);//二级
		ti = getIntent().getStringExtra(KEY_TITLE);
		initNav(ti,R.drawable.icon_fangdajing,R.drawable.icon_edit);
		initViews();
		initSubcateListView();
		initSortListView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning from the detail, search or posting screens reloads
		// the list from page 0.
		initDatas();
	}

	@Override
	protected void rightNavBtnBack(int which) {
		if (which == 0) {
			//搜索
			Intent intent = AppIntent.getNewSearchActivity(mContext);
			intent.putExtra("KEY_ID", cateId);//一级分类
			intent.putExtra("KEY_SUB_ID", subcateId);//二级分类
			intent.putExtra("KEY_TYPE", 13);
			startActivity(intent);
		}else if (which == 1) {
			//判断是否登录，是则判断是否有权限发布招工信息，否则跳转登录页面
			if (MyApp.uid == null) {
				startActivity(AppIntent.getLoginActivity(mContext));
			} else {
				//判断是否有权限发布招工信息
				judgePoints();
			}
			
		}
	}
	
	/**
	 * Sets up the back button, a fixed title and the edit button. The edit button sends users
	 * without a uid to login and otherwise runs judgePoints.
	 */
	protected void initNav() {
		findViewById(R.id.Nav_Btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		setNavTitle("招工");
		ImageView editBtn = (ImageView)findViewById(R.id.Nav_Btn_right_1);
		editBtn.setImageResource(R.drawable.icon_edit);
		editBtn.setVisibility(View.VISIBLE);
		editBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//判断是否有权限发布招工信息
				if (MyApp.uid == null) {
					Intent intent  = AppIntent.getLoginActivity(mContext);
					startActivity(intent);
				}else{
					judgePoints();
				}
			}
		});
	}
	
	
	@Override
	protected void initViews() {
		mHttpClient = new AsyncHttpClient();
		mLoadingDialog = new LoadingDialog(mContext);
		mAlertDialog = new AlertDialog(this);
		mAlertDialog.setBtns("确定");
		contanierCate=findViewById(R.id.contanierCate);
		contanierCate.setVisibility(View.GONE);
		// A tap on the container closes the category panel if it is open.
		contanierCate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// 隐藏分类菜单
				if(isShowCate){
					isShowCate=false;
					toggleCate();
				}
			}
		});
		
		contanierSort=findViewById(R.id.contanierSort);
		contanierSort.setVisibility(View.GONE);
		contanierSort.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// 隐藏排序菜单
				if(isShowSort){
					isShowSort=false;
					toggleSort();
				}
			}
		});
		
		sortTxt=(TextView) findViewById(R.id.TextView_sort);
		cateTxt=(TextView) findViewById(R.id.TextView_cate);
		setCate("全部");
		
		xlistview = (XListView) findViewById(R.id.xlistview);
		// Load-more stays off until a response shows the server holds more items than rData.
		xlistview.setPullLoadEnable(false);
		
		rData = new ArrayList<RecruitBean>();
		mAdapter = new RecruitListAdapter(mContext, rData);
		
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Refresh starts over at page 0. Load-more asks for pgnm + 1 but leaves pgnm
				// unchanged until that page's response arrives.
				pgnm = 0;
				state = 1;
				loadPro(pgnm,sortType);
			}

			@Override
			public void onLoadMore() {
				state = 2;
				loadPro((pgnm + 1),sortType);
			}
		});
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row id, not the position, is used as the index into rData, and negative ids
				// are skipped.
				int positions = (int) id;
				if(positions >= 0){
					Intent intent = AppIntent.getRecruitDetailActivity(mContext);
					intent.putExtra("KEY_NAV_TITLE", "详情");
					intent.putExtra("KEY_PRO_ID", rData.get(positions).getPid());
					startActivity(intent);
				}
			}
		});
		xlistview.setAdapter(mAdapter);
		
		findViewById(R.id.Btn_cate).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// 分类按钮
				if(isShowSort){
					isShowSort=false;
					toggleSort();
				}else{
					isShowCate=!isShowCate;
					if(isShowCate){
						subcateAdapter.setCateId(subcateId);
						loadCate();
					}
					toggleCate();
				}
			}
		});
		
		findViewById(R.id.Btn_sort).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// 排序按钮
				if(isShowCate){
					isShowCate=false;
					toggleCate();
				}else{
					isShowSort=!isShowSort;
					if(isShowSort){
						sortAdapter.setCurrentIndex(sortType);
					}
					toggleSort();
				}
			}
		});
	}

	@Override
	protected void initDatas() {
		// State 0 makes the next response replace rData rather than append to it. The list is
		// emptied at once and the refresh indicator shown before page 0 is requested.
		pgnm = 0;
		state = 0;
		rData.clear();
		mAdapter.notifyDataSetChanged();
		xlistview.fisrtRefresh();
		loadPro(pgnm,sortType);
	}

	private void toggleCate() {
		// Fading in makes the panel visible before the animation starts. Fading out sets GONE only
		// when the 300 ms animation ends, so the panel stays on screen during the fade.
		if (isShowCate) {
			AlphaAnimation anim = new AlphaAnimation(0, 1);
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
		// Same fade handling as toggleCate, applied to the sort panel.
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

	private void loadCate() {
		RequestParams params = new RequestParams();
		// Sub-categories are requested for the top-level id and the market id held in MyApp.
		params.put("tid", String.valueOf(cateId));
		params.put("ccid",MyApp.MarcketID);//市场ID
		mHttpClient.get("http://api.example/zswq/api/infoBase_listLeveLType", params, new DefaultAsyncCallback(this) {
			
			@Override
			public void onSuccess(String t) {
				try {
					JSONObject response = new JSONObject(t);
					// On code 200, the items under data replace the panel contents. Any other
					// code, or malformed JSON, leaves the previous entries as they were.
					if (response.getInt("code") == 200) {
						JSONObject res = new JSONObject(response.getString("data"));
						String cateJson = res.getString("items");
						Type itemType = new TypeToken<List<SubCateBean>>() {}.getType();
						List<SubCateBean> temp = new Gson().fromJson(cateJson, itemType);
						subcateData.clear();//清除之前加载的数据
						subcateData.addAll(temp);
						subcateAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
				}
			}
		});
	}

	protected void loadPro(int page, int ordType) {
		// The request sends the sortType field rather than the ordType argument, together with
		// both category ids and an empty third value.
		AsyncHttpClientUtil.getInstance(mContext).loadRecruitList(String.valueOf(cateId),String.valueOf(subcateId),"",page,sortType, new DefaultAsyncCallback(
				this) {

			@Override
			public void onSuccess(String t) {
				try {
					JSONObject response = new JSONObject(t);
					if (response.getInt("code") == 200) {
						JSONObject res = new JSONObject(response.getString("data"));
						int total = res.getInt("total");
						if (res.has("items")) {
							String recruitJson = res.getString("items");
							Type itemType = new TypeToken<List<RecruitBean>>() {}.getType();
							List<RecruitBean> temp = new Gson().fromJson(recruitJson, itemType);
							// Example: with state 2 and pgnm 0, a successful response appends the
							// page and pgnm becomes 1; with state 0 or 1, the list is replaced. If
							// total is 25 and rData then holds 20, load-more stays enabled.
							if (state != 2) {// 刷新的整理数据结构
								rData.clear();
							}else {
								pgnm++;
							}
							rData.addAll(temp);
							if (total > rData.size()) {
								xlistview.setPullLoadEnable(true);
							} else {
								xlistview.setPullLoadEnable(false);
							}
						} else {// 没有数据
							if (state != 2) {// 刷新的整理数据结构
								rData.clear();
							}else {
								pgnm++;
							}
						}
						// 更新数据
						mAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
				} finally {
					// onComplete receives the list and state whether parsing succeeded, threw, or
					// the code was not 200.
					onComplete(xlistview, state);
				}
			}
		});
		
	}

	private void setCate(String title) {
		cateTxt.setText(title);
	}

	private void setSort(int i) {
		// i indexes AppConfig.SORTS, while the sort list is built from AppConfig.SORTSNEW, so
		// positions from that list are used as indexes here.
		sortTxt.setText(AppConfig.SORTS[i]);
	}

	private void initSubcateListView() {
		final ListView subcateListView = (ListView) findViewById(R.id.ListView_cate);
		// The category panel is half the screen wide and half the screen high.
		int w = ScreenUtil.getScreenWidth(this) / 2;
		int h = ScreenUtil.getScreenHeight(mContext)/2;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
		subcateListView.setLayoutParams(lp);
		subcateData = new ArrayList<SubCateBean>();
		subcateAdapter = new ListCate2Adapter(this,subcateData);
		subcateListView.setAdapter(subcateAdapter);
		subcateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The chosen entry's tsid becomes the new sub-category. If it equals the top-level
				// id, the generic title is shown; otherwise the entry's own title is used. The
				// panel then closes and the list reloads from page 0.
				SubCateBean c = subcateData.get(position);
				if(c != null){
					subcateId = c.getTsid();
					if (subcateId == cateId) {
						setNavTitle("招工信息");
					}else {
						setNavTitle(c.getTi());
					}
					
					setCate(c.getTi());
				}
				isShowCate=!isShowCate;
				toggleCate();
				initDatas();
			}
		});
		// When the screen is opened directly on a sub-category, the label shows the intent title
		// instead of the default.
		if (cateId != subcateId) {
			setCate(ti);
		}
	}

	private void initSortListView() {
		final ListView sortListView = (ListView) findViewById(R.id.ListView_sort);
		int w=ScreenUtil.getScreenWidth(this)/2;
		// The sort panel is half the screen wide, and its height follows its content.
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.WRAP_CONTENT);
		sortListView.setLayoutParams(lp);
		sortAdapter = new SortAdapter(mContext,AppConfig.SORTSNEW);
		sortListView.setAdapter(sortAdapter);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The chosen position becomes sortType before initDatas runs, so the reload uses
				// the new order.
				sortAdapter.setCurrentIndex(position);
				setSort(position);
				sortType = position;
				isShowSort=false;
				toggleSort();
				initDatas();
			}
		});
	}
	
	private void judgePoints() {
		mLoadingDialog.show();
		RequestParams params = new RequestParams();
		// Sends the user value held in MyApp together with the category id. The loading dialog is
		// handed to the callback along with the request.
		params.put("u", MyApp.u);
		params.put("tid", String.valueOf(cateId));
		new AsyncHttpClient().get("http://api.example/zswq/api/infoBase_checkPoints", params,new DefaultAsyncCallback(this,mLoadingDialog) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					int code = json.getInt("code");
					// sta stays empty unless the code is 200, so any other code takes the
					// cannot-post branch. In both branches the server's msg is shown, and
					// confirming the dialog opens either the post form or the score page.
					String sta="";
					if (code==200) {
						 sta = json.getJSONObject("data").getJSONObject("obj").getString("flag");
					}
					if ("1".equals(sta)) {// 可以发布
						mAlertDialog.setOnSubmitClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mAlertDialog.dismiss();
								Intent intent = AppIntent.getEditRecruitCompanyActivity(RecruitListActivity.this);
								intent.putExtra("KEY_CATE_ID", cateId);
								intent.putExtra("KEY_NAV_TITLE","发布");
								startActivity(intent);
							}
						});
					}else {// 不可以发布
						mAlertDialog.setOnSubmitClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mAlertDialog.dismiss();
								Intent intent = AppIntent.getMyScoreActivity(RecruitListActivity.this);
								startActivity(intent);
							}
						});
					}
					mAlertDialog.setMsg(json.getString("msg"));
					mAlertDialog.show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
