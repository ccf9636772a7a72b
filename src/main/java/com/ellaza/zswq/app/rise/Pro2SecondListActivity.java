/*
 * Shows a paged product list for one category, with a sub-category panel and a sort panel that
 * fade in and out over the list. loadPro sends the category, sub-category, page and sort index to
 * the server, and doRes parses the reply into proData, either replacing the list or appending to
 * it. The fields state and pgnm are shared by the list listeners, loadPro and doRes, and pgnm only
 * moves forward when a load-more reply is parsed. Choosing a sub-category or a sort order sets the
 * matching field and then calls firstLoad for page 0. As written, setRefreshInResume makes every
 * onResume reload the first page, and initDatas then skips its own load.
 */
package com.ellaza.zswq.app.rise;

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
import com.ellaza.zswq.app.bean.ProductNew;
import com.ellaza.zswq.app.bean.SubCateBean;
import com.ellaza.zswq.app.constants.AppConfig;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.dialog.AlertDialog;
import com.ellaza.zswq.app.net.AsyncHttpClientUtil;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.app.rental.ListCate2Adapter;
import com.ellaza.zswq.app.rise.adapter.Pro2SecondAdapter;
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

public class Pro2SecondListActivity extends BaseActivity {

    // 列表
    protected XListView xlistview;
    //数据
    protected List<ProductNew> proData;
    //adapter
    protected Pro2SecondAdapter mAdapter;
    //子分类的
    private ListCate2Adapter subcateAdapter;
    /**
     * Backing list for subcateAdapter, which receives this same instance, so loadCate clears and
     * refills it in place instead of assigning a new list.
     */
    private List<SubCateBean> subcateData;
    //排序
    protected SortAdapter sortAdapter;
    //网络请求
    protected AsyncHttpClient mHttpClient;
    // 下拉状态：0 首次加载  1 刷新  2 加载更多
    private int state;
    // 当前页码
    private int pgnm;
    //KEY
    public static final String KEY_NAV_TITLE = "KEY_NAV_TITLE";
    /**
     * Also passed to the publish edit screen in Pub, so the same key carries the category id
     * there.
     */
    public static final String KEY_CATE_ID = "KEY_CATE_ID";
    public static final String KEY_TITLE = "KEY_TITLE";
    /**
     * Starting sub-category id; it defaults to 0 when absent, and when it differs from cateId the
     * category label shows navTitle.
     */
    public static final String KEY_CATE_INIT = "KEY_CATE_INIT";
    //导航的标题
    protected String navTitle;
    //主标题
    protected String mainTitle;
    //TID
    protected int cateId;
    //二级分类的id
    protected int subcateId;
    //排序的类型
    protected int sortType;
    //在resume里是否进行刷新
    protected boolean refreshInResume = false;
    //控制分类
    private View contanierCate;
    //控制排序
    private View contanierSort;
    //当前显示分类
    private TextView cateTxt;
    //当前排序
    private TextView sortTxt;
    //是否显示分类
    private boolean isShowCate = false;
    //是否显示排序
    private boolean isShowSort = false;
    /**
     * Kept in a field so the submit listener created inside Pub can dismiss the same dialog it
     * belongs to.
     */
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_list);
        navTitle = getIntent().getStringExtra(KEY_NAV_TITLE);
        cateId = getIntent().getIntExtra(KEY_CATE_ID,0);
        //默认与cateID一样  若不同 则会给显示到分类上
        subcateId = getIntent().getIntExtra(KEY_CATE_INIT,0);
        mainTitle  = getIntent().getStringExtra(KEY_TITLE);
        // Must run before initDatas, which reads refreshInResume to decide whether to load right
        // away.
        setRefreshInResume();
        initNav(navTitle,R.drawable.icon_fangdajing,R.drawable.icon_edit);
        initViews();
        // Depends on xlistview and proData, which initViews creates, so this order cannot change.
        setProListView();
        //设置分类listview
        initSubcateListView();
        //设置排序的
        initSortListView();
        // Creates mHttpClient, which firstLoad and loadCate need, so no request may start before
        // this call.
        initDatas();
    }

    @Override
    protected void rightNavBtnBack(int which) {

        // Index 0 opens search with the category, the sub-category and type 5; index 1 starts
        // publishing.
        if (which == 0){
            //搜索
            Intent intent  = AppIntent.getNewSearchActivity(mContext);
            intent.putExtra("KEY_ID", cateId);
            intent.putExtra("KEY_SUB_ID", subcateId);
            intent.putExtra("KEY_TYPE", 5);
            startActivity(intent);
        }else if (which == 1){

            //发布
            if (MyApp.uid == null){
                // Guests with no uid are sent to login instead of reaching the score check in Pub.
                startActivity(AppIntent.getLoginActivity(mContext));
            }else{
                Pub();
            }

        }
    }

    @Override
    protected void initViews() {

        // Created here because initSubcateListView later hands this list to its adapter.
        subcateData = new ArrayList<SubCateBean>();
        //分类
        contanierCate = findViewById(R.id.contanierCate);
        // Both panels start GONE, which matches isShowCate and isShowSort starting false.
        contanierCate.setVisibility(View.GONE);
        contanierCate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap on the overlay closes the panel only when it is open, and does nothing
                // while it is hidden.
                if (isShowCate){
                    isShowCate = false;
                    toggleCate();
                }

            }
        });
        //排序
        contanierSort = findViewById(R.id.contanierSort);
        contanierSort.setVisibility(View.GONE);
        //消失
        contanierSort.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isShowSort){
                    isShowSort = false;
                    toggleSort();
                }

            }
        });
        sortTxt = (TextView) findViewById(R.id.TextView_sort);
        cateTxt = (TextView) findViewById(R.id.TextView_cate);

        xlistview = (XListView) findViewById(R.id.xlistview);
        // Load-more stays off until doRes sees a server total larger than the number of loaded
        // rows.
        xlistview.setPullLoadEnable(false);
        proData = new ArrayList<ProductNew>();
        xlistview.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Refresh goes back to page 0 with state 1, so doRes replaces the list instead of
                // appending.
                pgnm = 0;
                state = 1;
                loadPro(pgnm,sortType);
            }

            @Override
            public void onLoadMore() {
                // pgnm itself is not advanced here; doRes increments it only after a parsed reply,
                // so a failed load-more asks for the same page again.
                state = 2;
                loadPro(pgnm + 1,sortType);
            }
        });

        xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                // The row id, not the position, indexes proData; negative ids, such as the -1 that
                // Android's header-wrapping adapter gives header and footer rows, are skipped.
                int id = (int) rowId;
                if (id>=0){
                    Pro2SecondListActivity.this.onItemClick(proData.get(id));
                }

            }
        });

        findViewById(R.id.Btn_cate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two panels are exclusive: while sort is open, the first tap only closes it
                // and does not open categories.
                if (isShowSort){
                    isShowSort = false;
                    toggleSort();
                }else{
                    // Same as negating the flag; it must flip before toggleCate, which reads it.
                    isShowCate = !isShowCate ? true : false;
                    if (isShowCate){
                        // Each opening highlights the current sub-category and fetches the
                        // sub-category list again.
                        subcateAdapter.setCateId(subcateId);
                        loadCate();
                    }
                    toggleCate();
                }
            }
        });
        //排序按钮
        findViewById(R.id.Btn_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //状态变化
                if (isShowCate){
                    isShowCate = false;
                    toggleCate();
                }else{
                    isShowSort = !isShowSort ? true : false;
                    if (isShowSort){
                        // Highlights the sort index in use so the panel reflects sortType.
                        sortAdapter.setCurrentIndex(sortType);
                    }
                    toggleSort();
                }
            }
        });
    }
    //设置分类显示
    private void toggleCate(){
        // Reads the flag the caller just set, so callers must update isShowCate first.
        if (isShowCate){
            //动画展现列表
            AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
            // Made visible before the fade-in; when hiding, GONE is set only in onAnimationEnd so
            // the fade-out stays visible.
            contanierCate.setVisibility(View.VISIBLE);
            anim.setDuration(300);
            contanierCate.startAnimation(anim);

        }else{
            //动画隐藏列表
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
    //设置排序显示
    private void toggleSort(){
        // Same pattern as toggleCate, driven by isShowSort instead.
        if (isShowSort){
            //动画展现列表
            AlphaAnimation anim = new AlphaAnimation(0f, 1f);
            contanierSort.setVisibility(View.VISIBLE);
            anim.setDuration(300);
            contanierSort.startAnimation(anim);

        }else{
            //动画隐藏列表
            AlphaAnimation anim = new AlphaAnimation(1f, 0f);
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

    @Override
    protected void initDatas() {

        mHttpClient = new AsyncHttpClient();
        // Only one of initDatas or onResume loads, chosen by refreshInResume, so the first page is
        // not fetched twice at startup.
        if (!refreshInResume) {
            firstLoad();
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        // With the flag set, returning to this screen always resets to page 0 and drops any extra
        // pages loaded before.
        if (refreshInResume) {
            firstLoad();
        }
    }

    private void firstLoad() {
        // State 0 makes doRes replace the list; clearing and notifying first removes old rows
        // while the request runs.
        pgnm = 0;
        state = 0;
        proData.clear();
        mAdapter.notifyDataSetChanged();
        xlistview.fisrtRefresh();
        loadPro(pgnm,sortType);
    }

    protected void loadPro(int page,int ordType) {

        RequestParams params = new RequestParams();
        params.put("tid", String.valueOf(cateId));
        // For guests uid is null, and that value is still put into the request.
        params.put("uid", MyApp.uid);
        params.put("ccid", MyApp.MarcketID);
        params.put("pageIndex", String.valueOf(page));
        params.put("tsid", String.valueOf(subcateId));
        // The sort order is sent as the index of the row chosen in SortAdapter.
        params.put("ord", String.valueOf(ordType));
        params.put("keywords", "");
        mHttpClient.get("http://app-server.example/zswq/api/infoPublish_list", params, new DefaultAsyncCallback(this) {

            @Override
            public void onSuccess(String result) {
                // doRes handles both parsing and stopping the list indicator through its finally
                // block.
                doRes(result);
            }

            @Override
            public void sendStartMessage() {
                super.sendStartMessage();
                try {
                    // Pauses the calling thread for one second after the start message, before the
                    // request goes on.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String message) {
                // A failed request only ends the refresh or load-more indicator; proData and pgnm
                // stay as they were.
                Pro2SecondListActivity.this.onComplete(xlistview, state);
            }
        });
    }
    //设置排序显示view
    private void initSortListView() {

        ListView sortListView = (ListView) findViewById(R.id.ListView_sort);
        // The sort list is half the screen width, with height fitted to its rows.
        int w = ScreenUtil.getScreenWidth(this)/2;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.WRAP_CONTENT);
        sortListView.setLayoutParams(lp);
        initSortAdapter();
        sortListView.setAdapter(sortAdapter);

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {

                // sortType must be assigned before firstLoad, because loadPro reads it for the ord
                // parameter.
                sortAdapter.setCurrentIndex(position);
                setSort(position);
                sortType = position;
                isShowSort = false;
                toggleSort();
                firstLoad();
            }
        });
    }
    //设置分类的标题
    private void setCate(String title){

        cateTxt.setText(title);
    }
    //设置排序的标题
    private void setSort(int i){

        // The label is the toString of the adapter item at that index, so it matches the row just
        // tapped.
        sortTxt.setText(sortAdapter.getItem(i).toString());
    }
    //获取分类列表
    private void loadCate(){

        RequestParams params = new RequestParams();
        // Sub-categories depend only on the category and market, not on the page or sort.
        params.put("tid", String.valueOf(cateId));
        params.put("ccid", MyApp.MarcketID);
        mHttpClient.get("http://app-server.example/zswq/api/infoBase_listLeveLType",params, new DefaultAsyncCallback(this) {
            @Override
            public void onSuccess(String result) {
                //解析
                try {
                    JSONObject response = new JSONObject(result);
                    int code = response.getInt("code");
                    // Any code other than 200 is ignored without a message, so the panel keeps its
                    // previous rows.
                    if (code == 200) {
                        // The data field holds a JSON string, so it is parsed a second time before
                        // items are read.
                        JSONObject data = new JSONObject(response.getString("data"));
                        String items = data.getString("items");
                        Type type = new TypeToken<List<SubCateBean>>() {
                        }.getType();
                        Gson gson = new Gson();
                        List<SubCateBean> temp = gson.fromJson(items, type);
                        // Cleared and refilled in place so subcateAdapter, which holds this list,
                        // sees the new rows.
                        subcateData.clear();
                        subcateData.addAll(temp);
                        subcateAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(Pro2SecondListActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    //解析商品列表
    protected void doRes(String result) {

        try {
            JSONObject response = new JSONObject(result);
            int code = response.getInt("code");
            if (code == 200) {
                JSONObject data = new JSONObject(response.getString("data"));
                // total is the server's full count, used below to decide whether more pages
                // remain.
                int tnum = data.getInt("total");
                // A reply without items counts as an empty page: a reload still clears the list,
                // and a load-more still advances pgnm.
                if (data.has("items")) {
                    String items = data.getString("items");
                    Type type = new TypeToken<List<ProductNew>>() {
                    }.getType();
                    Gson gson = new Gson();
                    List<ProductNew> temp = gson.fromJson(items, type);
                    // States 0 and 1 replace the list; state 2 appends and counts the page as
                    // loaded.
                    if (state != 2) {
                        proData.clear();
                    } else {
                        pgnm++;
                    }
                    proData.addAll(temp);
                } else {
                    if (state != 2) {
                        proData.clear();
                    } else {
                        pgnm++;
                    }
                }
                mAdapter.notifyDataSetChanged();
                // Example: with total 25, twenty loaded rows keep load-more on, and once a page
                // brings the count to 25 it turns off.
                if (tnum > proData.size()) {
                    xlistview.setPullLoadEnable(true);
                } else {
                    xlistview.setPullLoadEnable(false);
                }
            } else {
                // A non-200 reply shows the server's msg and leaves the list unchanged.
                Toast.makeText(this, response.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "数据解析失败", Toast.LENGTH_SHORT).show();
        } finally {
            // Runs on success, on a non-200 code and on a parse error, so the indicator always
            // stops.
            onComplete(xlistview, state);
        }
    }
    //设置分类显示
    private void initSubcateListView() {

        ListView subcateListView = (ListView) findViewById(R.id.ListView_cate);
        int w = ScreenUtil.getScreenWidth(this)/2;
        // The sub-category list is half the screen width and 60 percent of the screen height.
        int h =(int) (ScreenUtil.getScreenHeight(this) * 0.6);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
        subcateListView.setLayoutParams(lp);
        //设置adapter
        subcateAdapter = new ListCate2Adapter(this,subcateData);
        subcateListView.setAdapter(subcateAdapter);
        subcateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Index 0 puts mainTitle back in the nav bar, while other entries show their getTi
                // text; both set the label from getTitle.
                SubCateBean c = subcateData.get(i);
                if (c != null) {
                    subcateId = c.getTsid();
                    if (i==0){
                        setNavTitle(mainTitle);
                        setCate(c.getTitle());
                    }else{
                        setNavTitle(c.getTi());
                        setCate(c.getTitle());
                    }

                }
                // Closes the panel, since a row can only be tapped while it is open, and then
                // reloads page 0 for the new subcateId.
                isShowCate = !isShowCate;
                toggleCate();
                firstLoad();
            }
        });
        //如果默认不等
        if (subcateId != cateId){
            // Shows navTitle instead of a panel entry, because the starting sub-category is not
            // the category itself.
            setCate(navTitle);
        }

    }
    /*****************************************对外方法*******************************************************/
    //获取当前列表的状态refresh||loadmore  event
    public int getListState(){

        // Returns 0 for the first load, 1 for a pull-to-refresh and 2 for a load-more, matching
        // what doRes just handled.
        return state;
    }
    /*****************************************网络请求*******************************************************/

    /******************** 会员发布产品 ***********************/
    private void Pub() {

        // Checks the score for this category first; only a code of 200 shows the confirm dialog,
        // and other codes do nothing.
        AsyncHttpClientUtil.getInstance(this).CheckScore(String.valueOf(cateId), new DefaultAsyncCallback(this) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getInt("code") == 200) {
                        dialog = new AlertDialog(mContext);
                        dialog.setTitle("提示");
                        dialog.setMsg(json.getString("msg"));
                        dialog.setBtns("确定");
                        dialog.show();
                        dialog.setOnSubmitClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Confirming opens the edit screen titled for publishing with this
                                // cateId, then closes the dialog.
                                Intent intent = AppIntent.getEditAgentActivity(mContext);
                                intent.putExtra(KEY_NAV_TITLE, "发布");
                                intent.putExtra(KEY_CATE_ID, cateId);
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
    /*******************************************可重写****************************************************/

    protected void setProListView() {
        // Binds the list to proData, which doRes changes in place before calling
        // notifyDataSetChanged.
        mAdapter = new Pro2SecondAdapter(this, proData);
        xlistview.setAdapter(mAdapter);
    }

    protected void initSortAdapter() {
        // Rows come from AppConfig.SORTS2, and each row's index becomes sortType and the ord
        // parameter.
        sortAdapter = new SortAdapter(this, AppConfig.SORTS2);
    }

    protected void onItemClick(ProductNew product) {
        // Opens the detail screen with the product's pid under KEY_PRO_ID.
        Intent intent = AppIntent.getPro2SecondDetailActivity(this);
        intent.putExtra(KEY_NAV_TITLE, "详情");
        intent.putExtra("KEY_PRO_ID", product.getPid());
        startActivity(intent);
    }

    protected void setRefreshInResume() {
        // As written this is always true, so onResume does the loading instead of initDatas.
        refreshInResume = true;
    }
}
