/*
 * Shows the home screen: a pull-to-refresh list whose adapter receives a carousel of ads and three
 * category lists, all fetched from the server. firstLoad and the refresh listener reset pgnm and
 * set state (0 for first load, 1 for refresh), then start two independent requests, loadFocusAd
 * and loadCate. Only the category response calls onComplete with that state, so completion of the
 * list follows the category request whatever happens to the ad request. Taps reported through
 * HomeAdapter.OnHomeListener become intents for other activities, except the contact column, which
 * first fetches a link and then opens the in-app web page.
 */
package com.ellaza.zswq.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.adapter.HomeAdapter;
import com.ellaza.zswq.app.bean.ActBean;
import com.ellaza.zswq.app.bean.AdBean;
import com.ellaza.zswq.app.bean.CateBean;
import com.ellaza.zswq.app.bean.ClassifyBean;
import com.ellaza.zswq.app.bean.LXProductBean;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.net.AsyncHttpClientUtil;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页Fragment
 */
public class HomeFragment extends BaseFragment {
	
	private XListView xlistview;
	private HomeAdapter mAdapter;//首页Adapter
	
	private List<AdBean> mFocusAdData;
	private List<CateBean> mCateData;
	private List<CateBean> mSubCateData;
	public  List<CateBean> lxData;
	/**
	 * Read only in loadCate's finally block, where it is passed to onComplete together with the
	 * list view.
	 */
	private int state;//0首次加载，1刷新，2加载更多
	private int pgnm;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_home, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initNavs and initViews look up views and create the lists and adapter; initDatas must
		// come after them because the network callbacks write into those lists and that adapter.
		initNavs();
		initViews();
		initDatas();
	}

	private void initNavs() {
		findViewById(R.id.Nav_left).setVisibility(View.GONE);
		((TextView)findViewById(R.id.Nav_title)).setText("掌上武清");
	}
      
	@Override
	protected void initDatas() {
		firstLoad();
	}

	@Override
	protected void initViews() {
		mFocusAdData=new ArrayList<>();
		mCateData=new ArrayList<>();
		mSubCateData=new ArrayList<>();
		lxData=new ArrayList<>();
		// lxData is the list given to the adapter's constructor, so loadCate clears and refills it
		// in place; assigning a new list to the field would leave the adapter's argument
		// untouched.
		mAdapter=new HomeAdapter(mContext, lxData);
		xlistview=(XListView)findViewById(R.id.xlistview);
		xlistview.setAdapter(mAdapter);
		// With pull-up loading off, onLoadMore below only records state 2 and starts no request.
		xlistview.setPullLoadEnable(false);//关闭加载更多
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Repeats firstLoad's steps, but with state 1 so onComplete can tell a refresh
				// from the first load.
				pgnm=0;
				state=1;
				loadFocusAd();
				loadCate();
				
			}
			@Override
			public void onLoadMore() {
				state=2;
			}
		});

		mAdapter.setOnHomeListener(new HomeAdapter.OnHomeListener() {
			@Override
			public void onSearch() {
				startActivity(AppIntent.getSearchActivity(mContext));
			}

			@Override
			public void onFocusAd(AdBean d) {
				// Type 1 routes by column type: 1 opens a goods list with sid as a String, 2 opens
				// a product list with sid unconverted, and 3 opens a seller page under SID_KEY.
				// Any other column type leaves intent null, so nothing starts.
				if(d.getType()==1){//app
					Intent intent=null;
					switch (d.getColumnType()) {
					case 1:
						intent=AppIntent.getGoodsListActivity(mContext);
						intent.putExtra("KEY_SID", String.valueOf(d.getSid()));
						break;
					case 2:
						intent=AppIntent.getProductListActivity(mContext);
						intent.putExtra("KEY_SID", d.getSid());
						break;
					case 3:
						intent=AppIntent.getISellerDetailActivity(mContext);
						intent.putExtra("SID_KEY", d.getSid());
						break;
					} 
					if(intent!=null){
						startActivity(intent);
					}
				}else if(d.getType()==3){ //商品详情
					Intent intent=AppIntent.getProductDetailActivity2(mContext);
					intent.putExtra("PID_KEY", d.getPid());
					startActivity(intent);
				}else{//web
					Intent intent=AppIntent.getInnerWebActivity(mContext);
					intent.putExtra("KEY_URL", d.getLink());
					startActivity(intent);
				}
			}

			
			@Override
			public void onSubCate(CateBean d) {
				Intent intent=AppIntent.getProductListActivity2(mContext);
				intent.putExtra("KEY_CATE_ID", String.valueOf(d.getTid()));
				intent.putExtra("KEY_TITLE", d.getTitle());
				startActivity(intent);
			}

			//栏目点击监听
			@Override
			public void onCate(CateBean d) {
				Intent intent =null;
				// Type 1 opens another module's main activity, and 16 opens the campaign screen.
				// Type 15 only starts loadContactLink and leaves intent null, so nothing opens
				// here. Every other type opens the sub-category list with the column id, title and
				// type.
				if(d.getType()==1)
				{
					intent=com.ellaza.zswq.app.dbyh.constants.AppIntent.getMainActivity(mContext);
				}
				else if(d.getType()==15)
				{
					loadContactLink();
				}
				else if(d.getType()==16)
				{
					intent =AppIntent.getCampaignActivity(mContext);
			 
				}
				else
				{
					intent =AppIntent.getSubCategoryActivity2(mContext);
					intent.putExtra("KEY_ID", String.valueOf(d.getTid()));
					intent.putExtra("KEY_TITLE", d.getTitle());
					intent.putExtra("KEY_TYPE", d.getType());
				}
				if(intent!=null){
					startActivity(intent);
				}
			}
		});
	}
	

	@Override
	public void onResume() {
		super.onResume();
	}
	
	public void firstLoad(){
		pgnm=0;
		state=0;
		loadFocusAd();
		loadCate();
	}
	
	//                                                              轮播广告
	//------------------------------------------------------------------------------------------------------
	private void loadFocusAd(){
		// Requests the carousel ads; this callback is built on getActivity() rather than mContext,
		// and its super.onSuccess runs before the response is parsed.
		AsyncHttpClientUtil.getInstance(mContext).loadAds(1, 0,MyApp.xid, new DefaultAsyncCallback(getActivity()){
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				doFocusAdRes( s);
				
			}
		});
	}
	
	private void  doFocusAdRes(String s){
		try {
			JSONObject response = new JSONObject(s);
			// "data" is read as a string and parsed again. A code other than 200 sends an empty
			// list, which clears the carousel. On a parse error nothing reaches the adapter,
			// though mFocusAdData may already have been cleared.
			if (response.getInt("code") == 200) {
				mFocusAdData.clear();
				String items=new JSONObject(response.getString("data")).getString("items");
				Type typeOFT = new TypeToken<List<AdBean>>() {}.getType();
				List<AdBean> temp = new Gson().fromJson(items,typeOFT);
				mFocusAdData.addAll(temp);
				mAdapter.updateRollFocusAD(mFocusAdData);
			}else{
				mAdapter.updateRollFocusAD(new ArrayList<AdBean>());
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
	}
	//                                                                                其他栏目
	//------------------------------------------------------------------------------------------------------
	private void loadCate(){
		AsyncHttpClientUtil.getInstance(mContext).loadCates(new DefaultAsyncCallback(mContext){
			@Override
			public void onSuccess(String t) {
				try {
					JSONObject response = new JSONObject(t);
					if (response.getInt("code") == 200) {
						// Three arrays are decoded with the same CateBean type: columnList feeds
						// the category grid, fiveColumnList the fixed entries, and moreColumnList
						// the list rows held in lxData.
						JSONObject res=new JSONObject(response.getString("data"));
						mCateData.clear();
						mSubCateData.clear();
						lxData.clear();
						Type typeOfTCate = new TypeToken<List<CateBean>>() {}.getType();
						Type typeOfPart = new TypeToken<List<ClassifyBean>>() {}.getType();
						Type typeOfAds = new TypeToken<List<ActBean>>() {}.getType();
						Type typeOfLX = new TypeToken<List<LXProductBean>>() {}.getType();
						
						List<CateBean> tempCate = new Gson().fromJson(res.getString("columnList"),typeOfTCate);
						List<CateBean> tempSubCate = new Gson().fromJson(res.getString("fiveColumnList"),typeOfTCate);
						List<CateBean> tempCate4 = new Gson().fromJson(res.getString("moreColumnList"),typeOfTCate);
						
						mCateData.addAll(tempCate);//目录
						mSubCateData.addAll(tempSubCate);//5个固定
						lxData.addAll(tempCate4);
						
						mAdapter.updateCate(mCateData);
						mAdapter.updateFixedData(mSubCateData);
						mAdapter.notifyDataSetChanged();
					}
				} catch (JSONException ex) {
					ex.printStackTrace();
					mAdapter.notifyDataSetChanged();
				} finally{
					onComplete(xlistview, state);
				}
			}
		});
	}
	 
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	

	/**
	 * Fetches the contact link. On code 200 it opens the in-app web page titled 联系我们 with that
	 * link; otherwise nothing opens.
	 */
	private void loadContactLink(){
		AsyncHttpClientUtil.getInstance(mContext).loadContactLink(new DefaultAsyncCallback(mContext){
			@Override
			public void onSuccess(String t) {
				try {
					JSONObject response = new JSONObject(t);
					if (response.getInt("code") == 200) {
						String link=new JSONObject(response.getString("data")).getString("link");
						Intent intent=AppIntent.getInnerWebActivity(mContext);
						intent.putExtra("KEY_TITLE", "联系我们");
						intent.putExtra("KEY_URL", link);
						startActivity(intent);
					}
				}catch(JSONException ex){
					ex.printStackTrace();
				}
			}
		});
	}
}
