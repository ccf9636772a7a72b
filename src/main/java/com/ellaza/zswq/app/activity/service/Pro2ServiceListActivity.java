/*
 * Shows a paged, pull-to-refresh list of service entries fetched from the server, filtered by a
 * parent category id and a subcategory id taken from the intent, plus a sort index. Each resume
 * rebuilds the adapters, views and two drop-down panels, then firstLoad resets paging and calls
 * loadData, whose response doDoes parse in doRes. The shared state field decides whether doRes
 * replaces the list (0 first load, 1 refresh) or appends to it (2 load more). The category and
 * sort panels share the isShowCate and isShowSort flags, and choosing an option updates cateId or
 * sortId and reloads from page 0. Tapping a phone number goes through a confirm dialog before
 * dialing.
 */
package com.ellaza.zswq.app.activity.service;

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
import com.ellaza.zswq.app.bean.CateBean;
import com.ellaza.zswq.app.constants.AppConfig;
import com.ellaza.zswq.app.constants.AppIntent;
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

public class Pro2ServiceListActivity extends BaseActivity {

    public static final String KEY_DATA = "KEY_DATA";
    public static final String KEY_ID = "KEY_ID";
    public static final String KEY_TITLE="KEY_TITLE";
    /**
     * Title from the intent, shown in the nav bar and, when a subcategory was passed in, on the
     * category tab.
     */
    private String ti;

    private TextView sortTxt, cateTxt;
    private ConfirmDialog mConfirmDialog;

    /**
     * Every open or close of a panel goes through these flags, so the AnimationUtil toggles stay
     * in step with what is on screen.
     */
    private boolean isShowCate = false, isShowSort = false;
    private View contanierCate, contanierSort;
    private View[] tabBtns;
    protected XListView xlistview;
    private Pro2ServiceAdapter mAdapter;
    /**
     * Backing list of mAdapter; doRes clears or extends it, and item clicks index into it.
     */
    private List<InfoServiceBean> mData;
    private List<OptionBean> mOptionData;
    private CateBean cBean;

    //父级id
    private int cateID;

    private OptionListAdapter mOptionListAdapter;
    protected SortAdapter sortAdapter;

    /**
     * cateId is the selected subcategory sent with each request, sortId an index into
     * AppConfig.SORTS, state is 0 first load, 1 refresh or 2 load more, and pgnm is the page
     * number starting at 0.
     */
    private int cateId, sortId, state, pgnm;

    public static final String KEY_CATE_ID="KEY_CATE_ID";

    /**
     * Row of the selected category option, found by loadAllOption from cateId or set when a row is
     * tapped.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_list2);

        // Both ids default to -1 when the extra is missing; initCateListView sets the category
        // label only when they differ.
        cateID = getIntent().getIntExtra(KEY_ID, -1);
        cateId = getIntent().getIntExtra(KEY_CATE_ID, -1);
        ti = getIntent().getStringExtra(KEY_TITLE);
        initNav(ti, R.drawable.icon_fangdajing, 0);
    }

    @Override
    protected void rightNavBtnBack(int which) {
        // Index 0 is the right nav button set up by initNav; the search screen gets both ids and
        // type 7.
        if (which == 0) {
            Intent intent = AppIntent.getNewSearchActivity(mContext);
            intent.putExtra(KEY_ID, cateID);
            intent.putExtra("KEY_SUB_ID", cateId);
            intent.putExtra("KEY_TYPE", 7);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Order matters: initDatas creates mAdapter and finds xlistview and the tab labels before
        // initViews attaches listeners to them, and initSortListView creates sortAdapter before
        // the sort tab can use it. Because this runs on every resume, the list reloads from page 0
        // whenever the screen returns.
        initDatas();
        initViews();
        initCateListView();
        initSortListView();
        firstLoad();
    }

    @Override
    protected void initDatas() {
        mData = new ArrayList<InfoServiceBean>();
        mAdapter = new Pro2ServiceAdapter(mContext, mData);

        xlistview = (XListView) findViewById(R.id.xlistview);
        // Stays off until doRes sees a full page.
        xlistview.setPullLoadEnable(false);

        mOptionData = new ArrayList<OptionBean>();
        mOptionListAdapter = new OptionListAdapter(this, mOptionData);

        sortTxt = (TextView) findViewById(R.id.TextView_sort);
        cateTxt = (TextView) findViewById(R.id.TextView_cate);

        xlistview.setAdapter(mAdapter);
    }

    // 第一次加载
    private void firstLoad() {
        // Page 0 and state 0 make doRes replace the list instead of appending.
        pgnm = 0;
        state = 0;
        mData.clear();
        mAdapter.notifyDataSetChanged();
        xlistview.fisrtRefresh();
        loadData();
    }

    @Override
    protected void initViews() {

        toggleEmptyView(findViewById(R.id.contanierEmpty), false);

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

                // Tapping an open tab closes it; otherwise closeAllView shuts the other panel
                // first, so at most one is open, then the options are fetched.
                if (isShowCate) {
                    isShowCate = false;
                    AnimationUtil.toggleView(contanierCate, isShowCate);
                } else {
                    closeAllView();
                    // The flag is false after closeAllView, so this sets it to true.
                    isShowCate = !isShowCate ? true : false;
                    AnimationUtil.toggleView(contanierCate, isShowCate);
                    loadAllOption();
                    // Highlights the stored row at once; loadAllOption sets it again when its
                    // response arrives.
                    mOptionListAdapter.setSelectId(position);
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
                    sortAdapter.setCurrentIndex(sortId);
                }
            }
        });
        xlistview.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Refresh sets state 1 so doRes replaces the list; load more sets state 2 and
                // advances the page so doRes appends.
                state = 1;
                pgnm = 0;
                loadData();
            }

            @Override
            public void onLoadMore() {
                state = 2;
                pgnm++;
                loadData();
            }
        });
        xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
                // Header and footer rows have a negative id.
                if (id < 0)
                    return;
                Intent intent = AppIntent.getPro2FoodDetailsActivity(mContext);
                // The header row shifts positions by one, so tapping the first data row gives
                // position 1 and reads mData index 0. The string pid is parsed to an int for the
                // detail screen.
                intent.putExtra("KEY_PRO_ID", Integer.parseInt(mData.get(position - 1).getPid()));
                intent.putExtra("KEY_NAV_TITLE", "详情");
                intent.putExtra("KEY_HIDDEN_COMMENT", true);
                startActivity(intent);
            }
        });
        mAdapter.setOnPro2ServiceItemClickListener(new Pro2ServiceAdapter.OnPro2ServiceItemClickListener() {

            @Override
            public void onCall(String tel) {
                // The first call builds the confirm dialog, replaces this listener and asks before
                // dialing. Later taps go to the replacing listener.
                setProListView();
                showIsCallDlg(tel);
            }
        });
    }

    protected void setProListView() {
        // Because initViews runs on every resume and reinstalls the first listener, this dialog is
        // built again on the first call after each resume.
        mConfirmDialog = new ConfirmDialog(this);
        mConfirmDialog.setBtns("拨打", "取消");
        mConfirmDialog.setMsg("是否拨打该电话？");

        if (xlistview.getAdapter() == null) {
            xlistview.setAdapter(mAdapter);
        }

        mAdapter.setOnPro2ServiceItemClickListener(new Pro2ServiceAdapter.OnPro2ServiceItemClickListener() {

            @Override
            public void onCall(String tel) {
                showIsCallDlg(tel);
            }
        });
    }

    private void showIsCallDlg(final String tel) {
        // Replaces the generic message set in setProListView with the tapped number. The submit
        // listener is set on each call, so it always dials the latest number.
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

    /* 请求网络数据 */
    protected void loadData() {
        // Sends parent id, subcategory id, sort index and page, plus an empty string argument.
        AsyncHttpClientUtil.getInstance(mContext).infoService(cateID, cateId, sortId, pgnm, "", new DefaultAsyncCallback(mContext) {

            @Override
            public void onSuccess(String t) {
                doRes(t);
            }

            @Override
            public void sendStartMessage() {
                super.sendStartMessage();
                // 请求开始前延迟 1 秒
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String s) {
                // On failure the refresh or load-more indicator still has to be finished for the
                // current state, and a load-more steps back to the last loaded page.
                if (state == 2) {
                    pgnm--;
                }
                onComplete(xlistview, state);
            }
        });
    }

    /* 处理返回对象 */
    protected void doRes(String t) {

        try {
            JSONObject response = new JSONObject(t);
            // For any other code the server's msg is shown; the finally block still finishes the
            // indicator.
            if (response.getInt("code") == 200) {

                JSONObject data = new JSONObject(response.getString("data"));
                int pagesize = data.getInt("pageSize");
                String items = data.getString("items");

                Type typeOfT = new TypeToken<List<InfoServiceBean>>() {
                }.getType();
                List<InfoServiceBean> temp = new Gson().fromJson(items, typeOfT);

                // State 0 or 1 replaces the list; 2 appends the new page.
                if (state != 2) {
                    mData.clear();
                }

                mData.addAll(temp);
                mAdapter.notifyDataSetChanged();

                // A full page means more may follow. With pageSize 10, 10 items enable load more
                // and 7 disable it. If the last page holds exactly 10, the next load more returns
                // fewer and disables it then.
                if (temp.size() >= pagesize) {
                    xlistview.setPullLoadEnable(true);
                } else {
                    xlistview.setPullLoadEnable(false);
                }

            } else {
                Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(mContext, "数据解析失败", Toast.LENGTH_SHORT).show();
        } finally {
            // Runs after success, a non-200 code or a parse failure, so the refresh or load-more
            // indicator always finishes for the current state.
            onComplete(xlistview, state);
        }
    }

    /* 初始化分类列表 */
    private void initCateListView() {
        ListView cateListView = (ListView) findViewById(R.id.ListView_cate);

        // Each drop-down list takes half the screen width.
        int w = ScreenUtil.getScreenWidth(this) / 2;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.WRAP_CONTENT);
        cateListView.setLayoutParams(lp);

        cateListView.setAdapter(mOptionListAdapter);
        cateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isShowCate = false;
                AnimationUtil.toggleView(contanierCate, isShowCate);
                OptionBean option = mOptionData.get(position);
                // The option's tsid becomes the subcategory sent with requests; choosing the
                // parent itself shows a fixed nav label instead of the option title.
                cateId = option.getTsid();
                if (cateId == cateID) {
                    setNavLabel("便民服务");
                } else {
                    setNavLabel(option.getTitle());
                }
                setCate(option.getTitle());
                // Qualified because the parameter shadows the field.
                Pro2ServiceListActivity.this.position = position;
                mOptionListAdapter.setSelectId(position);
                firstLoad();
            }
        });
        // The tab shows the incoming title only when a subcategory id different from the parent
        // was passed in.
        if (cateID != cateId) {
            setCate(ti);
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
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.WRAP_CONTENT);

        sortListView.setLayoutParams(lp);

        // Must run before the adapter is set on the list and before the sort tab is tapped, since
        // both read sortAdapter.
        setSortType();

        sortListView.setAdapter(sortAdapter);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sortAdapter.setCurrentIndex(position);
                setSort(position);
                // The row index is used directly as the sort id sent to the server and as the
                // index into AppConfig.SORTS.
                sortId = position;
                isShowSort = false;
                // With isShowSort now false, this fades the panel out.
                toggleSort();
                firstLoad();
            }
        });
    }

    protected void setSortType() {
        sortAdapter = new SortAdapter(this, AppConfig.SORTS);
    }

    private void setSort(int index) {
        sortTxt.setText(AppConfig.SORTS[index]);
    }

    // 分类请求
    private void loadAllOption() {
        // Options for the parent cateID are fetched again each time a tab is opened.
        AsyncHttpClientUtil.getInstance(mContext).loadOption(cateID, new DefaultAsyncCallback(this) {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject response = new JSONObject(t);
                    if (response.getInt("code") == 200) {
                        JSONObject data = new JSONObject(response.getString("data"));
                        String items = data.getString("items");

                        Type typeOfT = new TypeToken<List<OptionBean>>() {
                        }.getType();
                        List<OptionBean> temp = new Gson().fromJson(items, typeOfT);

                        // Finds the row whose tsid matches the current cateId; if none matches,
                        // position keeps its previous value.
                        for (int i = 0; i < temp.size(); i++) {
                            if (cateId == temp.get(i).getTsid()) {
                                position = i;
                                break;
                            }
                        }
                        // The list is replaced only after the search, then the adapter is told to
                        // redraw with the new selection.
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
     * Closes whichever panel is open and clears its flag, so the next tab tap opens rather than
     * closes.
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
     * Fading in makes the panel visible first. Fading out hides it only in onAnimationEnd, so it
     * stays visible for the 300 ms fade.
     */
    private void toggleSort() {
        if (isShowSort) {
            AlphaAnimation anim = new AlphaAnimation(0f, 1f);
            contanierSort.setVisibility(View.VISIBLE);
            anim.setDuration(300);
            contanierSort.startAnimation(anim);
        } else {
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
}
