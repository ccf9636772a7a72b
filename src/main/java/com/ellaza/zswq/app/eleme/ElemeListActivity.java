/*
 * Shows a paged, filterable list of businesses under the main category id passed in the intent,
 * with a category dropdown and a sort dropdown above the list. Each onResume rebuilds the adapters
 * and views and then calls firstLoad, so the list restarts at page 0 whenever the screen comes
 * back. The shared fields pgnm and state drive every request: firstLoad, pull-to-refresh and
 * load-more set them, loadData sends them, and doRes or onFail read them to replace or append rows
 * and to stop the matching indicator. Picking a category or sort row updates cateId or sortId and
 * calls firstLoad again.
 */
package com.ellaza.zswq.app.eleme;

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

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.activity.BaseActivity;
import com.ellaza.zswq.app.activity.business.Pro2BusinessBean;
import com.ellaza.zswq.app.activity.service.OptionBean;
import com.ellaza.zswq.app.activity.service.OptionListAdapter;
import com.ellaza.zswq.app.bean.CateBean;
import com.ellaza.zswq.app.constants.AppConfig;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.dialog.AlertDialog;
import com.ellaza.zswq.app.dialog.ConfirmDialog;
import com.ellaza.zswq.app.net.AsyncHttpClientUtil;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.app.rise.adapter.SortAdapter;
import com.ellaza.zswq.app.util.AnimationUtil;
import com.ellaza.zswq.app.util.ScreenUtil;
import com.ellaza.zswq.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ElemeListActivity extends BaseActivity{
	private OptionListAdapter mOptionListAdapter;
	private ConfirmDialog mConfirmDialog;
	private TextView sortTxt;
	private TextView cateTxt;
	/**
	 * Category id sent as the list filter. It starts from KEY_CATE_ID, or -1 when that extra is
	 * absent, and is replaced by the tsid of the picked option.
	 */
	private int cateId;
	private int mainID;
	/**
	 * Open state of the two dropdown panels. Each handler sets the flag first and then passes it
	 * to AnimationUtil.toggleView, so the flag always matches what the panel was last told to do.
	 */
	private boolean isShowCate = false;
	private boolean isShowSort = false;
	private View contanierSort;
	private View contanierCate;
	protected XListView xlistview;
	protected SortAdapter sortAdapter;
	
	private List<OptionBean> mOptionData;
	
	private View[] tabBtns;
	/**
	 * Index of the chosen sort row, 0 by default. The same number is sent to the server, used for
	 * the tab label and used to highlight the sort list.
	 */
	private int sortId;
	private CateBean cBean;
	/**
	 * Zero-based page index sent with each list request. Load-more raises it, and the failure
	 * paths lower it again when state is 2, so a retry asks for the same page.
	 */
	private int pgnm;
	/**
	 * 0 means first load, 1 pull-to-refresh and 2 load-more. doRes appends only for 2, and
	 * onComplete receives this value.
	 */
	private int state;
	/**
	 * Highlighted row in the category list. It is kept from the last click or from the last server
	 * match on cateId.
	 */
	private int position;
	/**
	 * Shared by reference with mAdapter, so any change followed by notifyDataSetChanged shows up
	 * in the list.
	 */
	private List<Pro2BusinessBean> mData;
	private ElemeListAdapter mAdapter;
	private String navTi;
	private AlertDialog dialog;
	public static final String KEY_DATA = "KEY_DATA";
	public static final String KEY_ID = "KEY_ID";
	public static final String KEY_CATE_ID = "KEY_CATE_ID";
	public static final String KEY_TITLE = "KEY_TITLE";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pro_list2); 
		mainID = getIntent().getIntExtra(KEY_ID, -1);
		cateId = getIntent().getIntExtra(KEY_CATE_ID, -1);
		navTi = getIntent().getStringExtra(KEY_TITLE);
		initNav(navTi, R.drawable.icon_fangdajing, 0);
	}
	
	@Override
	protected void rightNavBtnBack(int which) {
		if (which == 0) {
			//全文搜索
			Intent intent = AppIntent.getNewSearchActivity(mContext);
			intent.putExtra(KEY_ID, mainID);
			intent.putExtra("KEY_SUB_ID", cateId);
			intent.putExtra("KEY_TYPE", 2);
			startActivity(intent);
		}
	}
	
	private void Pub() {
		AsyncHttpClientUtil.getInstance(mContext).CheckScore(String.valueOf(mainID), new DefaultAsyncCallback(mContext){
			@Override
			public void onSuccess(String t) {
				try {
					JSONObject json = new JSONObject(t);
					int code  = json.getInt("code");
					if (code == 200) {
						dialog = new AlertDialog(mContext);
						dialog.setTitle("提示");
						dialog.setMsg(json.getString("msg"));
						dialog.setBtns("确定");
						dialog.show();
						
						dialog.setOnSubmitClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// initDatas has to run first because it creates xlistview, the adapters and the tab labels
		// that the later calls use.
		initDatas(); 
		initViews();
		initCateListView();
		initSortListView();
		firstLoad();
	}
 
	@Override
	protected void initDatas() { 
		mData = new ArrayList<Pro2BusinessBean>();
		mAdapter = new ElemeListAdapter(mContext, mData);

		xlistview = (XListView) findViewById(R.id.xlistview);
		// Load-more stays off until doRes receives a full page.
		xlistview.setPullLoadEnable(false);
		mOptionData = new ArrayList<OptionBean>();
		mOptionListAdapter = new OptionListAdapter(this, mOptionData);
		sortTxt = (TextView) findViewById(R.id.TextView_sort);
		cateTxt = (TextView) findViewById(R.id.TextView_cate);
		xlistview.setAdapter(mAdapter);
	}

	private void firstLoad() {
		 // The rows are emptied at once, so rows from a previous filter are not shown while the
		 // new request runs.
		 pgnm = 0; 
		 state = 0;
		 mData.clear();
		 mAdapter.notifyDataSetChanged();
		 xlistview.fisrtRefresh(); 
		 loadData();
	}

	@Override
	protected void initViews() {
		toggleEmptyView(findViewById(R.id.contanierEmpty ), false);
		contanierCate = findViewById(R.id.contanierCate);
		contanierCate.setVisibility(View.GONE);
		contanierCate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (isShowCate) {
					isShowCate = false;
					AnimationUtil.toggleView(contanierCate, isShowCate);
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
					AnimationUtil.toggleView(contanierSort, isShowSort);
					
				} 
			}
		});

		tabBtns = new View[2];
		tabBtns[0] = findViewById(R.id.Btn_cate);
		tabBtns[0].setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				if (isShowCate) {
					isShowCate = false;
					AnimationUtil.toggleView(contanierCate, isShowCate);
				} else {
					closeAllView();
					// closeAllView has just cleared both flags, so this sets isShowCate to true
					// and opens only the category panel.
					isShowCate = !isShowCate ? true : false;
					AnimationUtil.toggleView(contanierCate, isShowCate);
					// The category options are fetched again each time a panel opens.
					loadAllOption();
				}
			}
		});

		tabBtns[1] = findViewById(R.id.Btn_sort);
		tabBtns[1].setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) { 

				if (isShowSort) {
					isShowSort = false;
					AnimationUtil.toggleView(contanierSort, isShowSort);
				} else {
					closeAllView();
					isShowSort = !isShowSort ? true : false;
					AnimationUtil.toggleView(contanierSort, isShowSort);
					loadAllOption();
					// The sort list highlights the current sortId each time it opens.
					sortAdapter.setCurrentIndex(sortId);
				}
			}
		});

		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// A refresh restarts at page 0, and state 1 makes doRes replace the rows instead
				// of appending.
				state = 1;
				pgnm = 0;
				loadData();
			}
			
			@Override
			public void onLoadMore() {
				state = 2;
				// For example, after pages 0 and 1 are shown, pgnm becomes 2 for this request.
				pgnm++;
				loadData();
			}
		});
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, 
					View view, int position, long id) {
				// The id comes from ElemeListAdapter.getItemId, which equals the row's index in
				// mData. Rows outside the adapter data report a negative id and are ignored.
				int which = (int) id;
				if (which >= 0) {
					
					Intent intent = AppIntent.getElemeDetailActivity(mContext);
					intent.putExtra(KEY_ID, mData.get(which).getID());
					startActivity(intent);
				}
			}
		});
	}
	protected void loadData() {
		// Each request carries the current mainID, cateId, sortId and pgnm, so callers set these
		// and state before calling.
		AsyncHttpClientUtil.getInstance(mContext).getElemeList(mainID, cateId, sortId, pgnm, "", new DefaultAsyncCallback(mContext) {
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
				// This stops the refresh or load-more indicator and steps back a page advanced by
				// load-more. The rows are left as they are.
				if (state == 2) {
					pgnm--;
				}
				onComplete(xlistview, state);
			}
		});
	}

	/**
	 * Expects a body with code, plus data holding pageSize and items. The data value is read as a
	 * string and parsed a second time. For example, with pageSize 10, a page of 10 items turns
	 * load-more on and a page of 7 turns it off. The finally block stops the refresh or load-more
	 * indicator on every outcome, including a JSON error.
	 */
	protected void doRes(String t) {
		try {
			JSONObject response = new JSONObject(t);
			if (response.getInt("code") == 200) {
				JSONObject data =  new JSONObject(response.getString("data"));
				int pagesize = data.getInt("pageSize");
				String items = data.getString("items");
				Type typeOfT = new TypeToken<List<Pro2BusinessBean>>(){}.getType();
				List<Pro2BusinessBean> temp = new Gson().fromJson(items, typeOfT);
				// the page number was already advanced in onLoadMore
				if (state != 2) {
					mData.clear();
				}
				mData.addAll(temp);
				mAdapter.notifyDataSetChanged();
				if (temp.size() >=pagesize) {
					xlistview.setPullLoadEnable(true);
				} else {
					xlistview.setPullLoadEnable(false);
				}
			} else {
				// The page advanced by load-more is rolled back before the server message is
				// shown.
				if (state == 2) {
					pgnm--;
				}
				Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
		} finally {
			onComplete(xlistview, state);
		}
	}

	private void initCateListView() {
		ListView cateListView = (ListView) findViewById(R.id.ListView_cate);
		// The dropdown list takes half the screen width.
		int w = ScreenUtil.getScreenWidth(this) / 2;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.WRAP_CONTENT);
		cateListView.setLayoutParams(lp);
		cateListView.setAdapter(mOptionListAdapter);
		cateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int i, long l) { 

						// Closes the panel, adopts the option's tsid as the filter, updates the
						// title, tab label and highlight, and then reloads from page 0.
						isShowCate = false;
						AnimationUtil.toggleView(contanierCate, isShowCate);
						OptionBean d = mOptionData.get(i);
						 cateId = d.getTsid();
						// The option whose tsid equals the main id gets the fixed title instead of
						// its own.
						if (cateId == mainID) {
							setNavLabel("餐饮娱乐");
						} else {
							setNavLabel(d.getTitle());
						}
						setCate(d.getTitle());
						position = i;
						mOptionListAdapter.setSelectId(i);
						firstLoad(); 
					}
				});
		// When the screen opens on a subcategory, the tab label starts with the passed title.
		// Otherwise it keeps the layout's text.
		if (mainID != cateId) {
			setCate(navTi);
		}
		
	}

	private void setCate(String title) {
		cateTxt.setText(title);
	}

	private void setNavLabel(String title) {
		TextView titleTxt = (TextView) findViewById(R.id.Nav_title);
		titleTxt.setText(title);
	}

	private void initSortListView() {
		ListView sortListView = (ListView) findViewById(R.id.ListView_sort); 
		int w = ScreenUtil.getScreenWidth(this) / 2;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		sortListView.setLayoutParams(lp);
		// This has to come before setAdapter because it creates sortAdapter. It is protected so a
		// subclass can supply other sort entries.
		setSortType();
		sortListView.setAdapter(sortAdapter); 
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int i, long l) { 
						
						sortAdapter.setCurrentIndex(i);
						setSort(i);
						sortId = i; 
						isShowSort = false;
						// With isShowSort already false, this fades the sort panel out.
						toggleSort();
						firstLoad();
					}
				});

	}
	protected void setSortType() {
		sortAdapter = new SortAdapter(this, AppConfig.ELESORTS);
	}
	
	private void setSort(int i) {
		// The label is read from AppConfig.SORTS at the clicked index of the ELESORTS list, so
		// SORTS needs at least as many entries.
		sortTxt.setText(AppConfig.SORTS[i] );
	}
	
	
	/**
	 * Fetches the options for mainID and highlights the one whose tsid equals cateId. If no option
	 * matches, position keeps its previous value. The list is replaced only on code 200.
	 */
	private void loadAllOption() {
		AsyncHttpClientUtil.getInstance(mContext).loadOption(mainID, new DefaultAsyncCallback(this) {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject response = new JSONObject(t);
					if (response.getInt("code") == 200) {
						JSONObject data = new JSONObject(response.getString("data"));
						String items = data.getString("items");
						Type typeOfT = new TypeToken<List<OptionBean>>(){}.getType();
						List<OptionBean> temp = new Gson().fromJson(items, typeOfT);
						for (int i = 0; i < temp.size(); i++) {
							if (cateId == temp.get(i).getTsid()) {
								position = i;
								break;
							}
						}
						mOptionData.clear();
						mOptionData.addAll(temp);
						mOptionListAdapter.setSelectId(position);
						mOptionListAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
				}
			}
		});
	}
	
	/**
	 * Closes whichever panel is open, so only one dropdown is shown at a time.
	 */
	private void closeAllView() {
		if (isShowCate) {
			isShowCate = false;
			AnimationUtil.toggleView(contanierCate, isShowCate);
		}
		if (isShowSort) {
			isShowSort = false;
			AnimationUtil.toggleView(contanierSort, isShowSort);
		}
	}
	
	/**
	 * Fades in over 300 ms after making the panel visible. Fading out sets the panel to GONE only
	 * when the animation ends, so it stays visible during the fade.
	 */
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
	
}
