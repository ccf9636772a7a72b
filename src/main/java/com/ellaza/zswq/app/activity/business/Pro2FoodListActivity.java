/*
 * Shows a paged list of businesses for a main id and a sub-category id taken from the launching
 * intent, with two dropdown panels for picking the category and the sort order. Each onResume
 * rebuilds the adapters and listeners, then calls firstLoad, which resets the page and the list
 * and requests page 0. Pull-to-refresh and load-more set the shared state and pgnm fields before
 * calling loadData, and doRes reads state to decide whether to replace or append the results. The
 * category panel is refilled by loadAllOption each time it opens, and picking a category or a sort
 * changes cateId or sortId and reloads from page 0.
 */
package com.ellaza.zswq.app.activity.business;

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

public class Pro2FoodListActivity extends BaseActivity {
    /**
     * Intent extra keys read in onCreate. KEY_ID is also reused as the extra key when the search
     * screen is started.
     */
    public static final String KEY_TITLE = "KEY_TITLE";
    public static final String KEY_ID = "KEY_ID";
    public static final String KEY_CATE_ID = "KEY_CATE_ID";
    public static final String KEY_DATA = "KEY_DATA";


    private AlertDialog dialog;


    private TextView sortTxt, cateTxt;

    protected XListView xlistview;

    private View contanierCate, contanierSort;
    // 记录分类选项列表的当前索引
    private int position;
    private List<Pro2BusinessBean> mData;
    private Pro2FoodAdapter mAdapter;

    private boolean isShowCate = false;
    private boolean isShowSort = false;
    /**
     * pgnm is the zero-based page sent to the server. state records the kind of request in flight:
     * 0 for the first load, 1 for pull-to-refresh, 2 for load-more. sortId is the selected index
     * into AppConfig.SORTS and is sent as the sort parameter.
     */
    private int pgnm, state, sortId;
    private List<OptionBean> mOptionData;
    private OptionListAdapter mOptionListAdapter;
    /**
     * mainID and cateId default to -1 when the intent lacks them. When cateId equals mainID, the
     * whole main category is selected rather than a sub-category.
     */
    private int mainID, cateId;
    private ConfirmDialog mConfirmDialog;
    private View[] tabBtns;
    private String navTi;
    private CateBean cBean;
    protected SortAdapter sortAdapter;


    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_list2);
        // The ids and title are read once here, but the views and data are built in onResume, so
        // returning to this screen reloads the list from scratch.
        mainID = getIntent().getIntExtra(KEY_ID, -1);
        cateId = getIntent().getIntExtra(KEY_CATE_ID, -1);
        navTi = getIntent().getStringExtra(KEY_TITLE);
        initNav(navTi, R.drawable.icon_fangdajing, 0);

    }

    @Override
    protected void rightNavBtnBack(int which) {
        // Nav button 0 opens the search screen, passing the current main id and sub-category id so
        // the search can be scoped the same way. It also passes a fixed type of 2.
        if (which == 0) {
            Intent intent = AppIntent.getNewSearchActivity(mContext);
            intent.putExtra(Pro2FoodListActivity.KEY_ID, mainID);
            intent.putExtra("KEY_SUB_ID", cateId);
            intent.putExtra("KEY_TYPE", 2);
            startActivity(intent);
        }
    }

    private void Pub() {
        AsyncHttpClientUtil.getInstance(mContext).CheckScore(String.valueOf(mainID), new DefaultAsyncCallback(mContext) {
            public void onSuccess(String t) {
                try {
                    JSONObject json = new JSONObject(t);
                    if (json.getInt("code") == 200) {

                        dialog = new AlertDialog(mContext);
                        dialog.setTitle("提示");
                        dialog.setMsg(json.getString("msg"));
                        dialog.setBtns("确定");
                        dialog.show();


                        dialog.setOnSubmitClickListener(new View.OnClickListener() {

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

    protected void onResume() {
        super.onResume();

        // Order matters here. initDatas finds xlistview and the text views and creates the
        // adapters that initViews, initCateListView and initSortListView use, and firstLoad needs
        // all of them in place.
        initDatas();
        initViews();
        initCateListView();
        initSortListView();
        firstLoad();
    }

    protected void initDatas() {

        mData = new ArrayList<Pro2BusinessBean>();
        mAdapter = new Pro2FoodAdapter(mContext, mData);
        xlistview = (XListView) findViewById(R.id.xlistview);
        xlistview.setPullLoadEnable(false);
        mOptionData = new ArrayList<OptionBean>();
        mOptionListAdapter = new OptionListAdapter(this, mOptionData);
        sortTxt = (TextView) findViewById(R.id.TextView_sort);

        cateTxt = (TextView) findViewById(R.id.TextView_cate);
        xlistview.setAdapter(mAdapter);
    }

    private void firstLoad() {
        // Resets to page 0 with state 0 and empties the visible list before the request, so doRes
        // replaces the data instead of appending to it.
        pgnm = state = 0;
        mData.clear();
        mAdapter.notifyDataSetChanged();
        xlistview.fisrtRefresh();
        loadData();
    }

    protected void initViews() {
        // Both panels start hidden, and the empty view is switched off until data handling decides
        // otherwise.
        toggleEmptyView(findViewById(R.id.contanierEmpty), false);
        contanierCate = findViewById(R.id.contanierCate);
        contanierCate.setVisibility(View.GONE);
        // Tapping the dimmed panel area outside the list closes the category panel. The flag is
        // checked first so a tap on an already closed panel does nothing.
        contanierCate.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (isShowCate) {
                    isShowCate = false;
                    AnimationUtil.toggleView(contanierCate, isShowCate);
                }
            }
        });

        contanierSort = findViewById(R.id.contanierSort);
        contanierSort.setVisibility(View.GONE);
        contanierSort.setOnClickListener(new View.OnClickListener() {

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

            public void onClick(View v) {
                // When the panel is closed, closeAllView first shuts the sort panel, so at most
                // one panel is open at a time. The options are then fetched again on every open.
                if (isShowCate) {
                    isShowCate = false;
                    AnimationUtil.toggleView(contanierCate, isShowCate);
                } else {
                    closeAllView();
                    isShowCate = !isShowCate ? true : false;
                    AnimationUtil.toggleView(contanierCate, isShowCate);
                    loadAllOption();

                }
            }
        });
        tabBtns[1] = findViewById(R.id.Btn_sort);
        tabBtns[1].setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (isShowSort) {
                    isShowSort = false;
                    AnimationUtil.toggleView(contanierSort, isShowSort);
                } else {
                    closeAllView();
                    isShowSort = !isShowSort ? true : false;
                    AnimationUtil.toggleView(contanierSort, isShowSort);
                    loadAllOption();
                    // The sort list is highlighted at sortId so the open panel shows the active
                    // sort. sortAdapter exists by now because initSortListView ran in onResume
                    // before any tap can happen.
                    sortAdapter.setCurrentIndex(sortId);
                }
            }
        });

        xlistview.setXListViewListener(new XListView.IXListViewListener() {

            public void onRefresh() {
                // A refresh goes back to page 0. state 1 makes doRes clear the old rows before
                // adding the new ones.
                state = 1;
                pgnm = 0;
                loadData();
            }

            public void onLoadMore() {
                state = 2;
                // Load-more asks for the next page. If the request fails, onFail moves pgnm back.
                pgnm++;
                loadData();
            }
        });

        xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id check skips rows that report a negative id, such as header or footer
                // rows. position - 1 maps a list row to an mData index on the basis of one header
                // row above the data; for example, tapping row 3 opens mData[2].
                int which = (int) id;
                if (which >= 0) {
                    Intent intent = AppIntent.getPro2FoodDetailsActivity(mContext);
                    intent.putExtra("KEY_PRO_ID", Integer.parseInt(mData.get(position - 1).getID()));
                    intent.putExtra("KEY_NAV_TITLE", "详情");
                    startActivity(intent);
                }

            }
        });

        // The adapter reports a phone tap through this callback, and showIsCallDlg asks before
        // dialing.
        mAdapter.setOnPro2BusinessItemClickListener(new Pro2FoodAdapter.OnPro2BusinessItemClickListener() {

            public void onCall(String tel) {
                showIsCallDlg(tel);
            }
        });


    }

    protected void setProListView() {
        mConfirmDialog = new ConfirmDialog(this);
        mConfirmDialog.setBtns("拨打", "取消");
        mConfirmDialog.setMsg("是否拨打该电话？");

        xlistview.setAdapter(mAdapter);

        mAdapter.setOnPro2BusinessItemClickListener(new Pro2FoodAdapter.OnPro2BusinessItemClickListener() {

            public void onCall(String tel) {
                showIsCallDlg(tel);
            }
        });
    }

    private void showIsCallDlg(final String tel) {
        // The confirm dialog is created lazily and then reused. The message and the submit
        // listener are set again on every call, so the dialog always dials the number most
        // recently tapped.
        if (mConfirmDialog == null) {
            mConfirmDialog = new ConfirmDialog(mContext);
            mConfirmDialog.setBtns("拨打", "取消");
        }
        mConfirmDialog.setMsg("是否拨打电话：" + tel + "？");
        mConfirmDialog.show();
        mConfirmDialog.setOnSubmitClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                mConfirmDialog.dismiss();
                startActivity(AppIntent.toTel(tel));
            }
        });
    }

    protected void loadData() {
        // Sends the current main id, category id, sort index and page. The empty string is passed
        // as it stands.
        AsyncHttpClientUtil.getInstance(mContext).getBusinessList(mainID, cateId, sortId, pgnm, "", new DefaultAsyncCallback(mContext) {
            public void onSuccess(String t) {
                doRes(t);
            }

            public void sendStartMessage() {
                super.sendStartMessage();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            public void onFail(int code, String s) {
                // A failed load-more returns to the last loaded page so it can be requested again.
                if (state == 2 && pgnm > 0) {
                    pgnm--;
                }
                // onComplete gets the same state on success and on failure, so the list finishes
                // its refresh or load-more handling either way.
                onComplete(xlistview, state);
            }
        });
    }

    protected void doRes(String t) {
        try {
            JSONObject response = new JSONObject(t);
            if (response.getInt("code") == 200) {
                // The data field is itself a JSON string. It carries the server's pageSize and an
                // items array, which is parsed into Pro2BusinessBean objects with Gson.
                JSONObject data = new JSONObject(response.getString("data"));
                int pagesize = data.getInt("pageSize");
                String items = data.getString("items");

                Type typeOfT = new TypeToken<List<Pro2BusinessBean>>() {
                }.getType();
                List<Pro2BusinessBean> temp = new Gson().fromJson(items, typeOfT);
                // 加载更多时页码已在 onLoadMore 中递增
                if (state != 2) {
                    mData.clear();
                }
                mData.addAll(temp);
                mAdapter.notifyDataSetChanged();
                // Load-more is enabled only when the page came back full. With pageSize 10, a page
                // of 10 items allows another request, while 7 items turns load-more off.
                if (temp.size() >= pagesize) {
                    xlistview.setPullLoadEnable(true);
                } else {
                    xlistview.setPullLoadEnable(false);
                }
            } else {
                // Any code other than 200 shows the server's msg and leaves the current rows
                // untouched.
                Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
        } finally {
            // Runs after success, an error code, or a parse failure, so the list is never left
            // waiting for completion.
            onComplete(xlistview, state);
        }

    }

    private void initCateListView() {
        ListView cateListView = (ListView) findViewById(R.id.ListView_cate);
        // Each dropdown list is half the screen width; on a screen 1080 pixels wide it is 540
        // pixels.
        int w = ScreenUtil.getScreenWidth(this) / 2;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.WRAP_CONTENT);
        cateListView.setLayoutParams(lp);
        cateListView.setAdapter(mOptionListAdapter);
        cateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i,
                                    long l) {
                // Choosing an entry closes the panel and switches cateId to the entry's tsid
                // before reloading from page 0.
                isShowCate = false;
                AnimationUtil.toggleView(contanierCate, isShowCate);
                OptionBean d = mOptionData.get(i);
                cateId = d.getTsid();

                // Selecting the entry whose tsid equals the main id means the whole main category,
                // so the nav title falls back to a fixed label chosen by mainID (14 gets its own
                // label) instead of the entry title.
                if (cateId == mainID) {
                    if (mainID == 14) {
                        setNavLabel("商家推荐");
                    } else {
                        setNavLabel("餐饮娱乐");
                    }
                } else {
                    setNavLabel(d.getTitle());
                }
                setCate(d.getTitle());
                position = i;
                mOptionListAdapter.setSelectId(i);
                firstLoad();
            }
        });
        // When the screen was opened on a sub-category, the category tab shows the title passed in
        // the intent. Otherwise it keeps its layout text.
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
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.WRAP_CONTENT);
        sortListView.setLayoutParams(lp);
        setSortType();
        sortListView.setAdapter(sortAdapter);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i,
                                    long l) {
                // The sort entry index doubles as sortId, so the order of AppConfig.SORTS defines
                // which sort value is sent to the server.
                sortAdapter.setCurrentIndex(i);
                setSort(i);
                sortId = i;
                isShowSort = false;
                // This panel closes through toggleSort's fade rather than AnimationUtil.
                // isShowSort is cleared first so toggleSort takes the fade-out branch.
                toggleSort();
                firstLoad();
            }
        });
    }

    protected void setSortType() {
        // The adapter is built from AppConfig.SORTS, the same array setSort reads labels from, so
        // list index and label stay aligned.
        sortAdapter = new SortAdapter(this, AppConfig.SORTS);
    }

    private void setSort(int i) {
        sortTxt.setText(AppConfig.SORTS[i]);
    }

    private void loadAllOption() {
        AsyncHttpClientUtil.getInstance(mContext).loadOption(mainID, new DefaultAsyncCallback(this) {
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject response = new JSONObject(t);
                    if (response.getInt("code") == 200) {
                        String items = new JSONObject(response.getString("data")).getString("items");
                        Type typeOfT = new TypeToken<List<OptionBean>>() {
                        }.getType();
                        List<OptionBean> temp = new Gson().fromJson(items, typeOfT);
                        // Finds the option whose tsid matches the current cateId so the open panel
                        // highlights it. If none matches, position keeps its previous value.
                        for (int i = 0; i < temp.size(); i++) {
                            if (cateId == temp.get(i).getTsid()) {
                                position = i;
                                break;
                            }
                        }
                        // The list is mutated in place and the adapter notified, because
                        // mOptionListAdapter holds this same mOptionData list.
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


    private void closeAllView() {
        // Each panel is animated closed only if its flag says it is open, so calling this with
        // both panels closed has no effect.
        if (isShowCate) {
            isShowCate = false;
            AnimationUtil.toggleView(contanierCate, false);
        }
        if (isShowSort) {
            isShowSort = false;
            AnimationUtil.toggleView(contanierSort, false);
        }

    }

    private void toggleSort() {
        if (isShowSort) {
            AlphaAnimation anim = new AlphaAnimation(0, 1);
            // The panel becomes visible before the 300 ms fade-in starts, otherwise the animation
            // would run on a GONE view.
            contanierSort.setVisibility(View.VISIBLE);
            anim.setDuration(300);
            contanierSort.startAnimation(anim);
        } else {
            AlphaAnimation anim = new AlphaAnimation(1, 0);
            anim.setDuration(300);
            anim.setAnimationListener(new AlphaAnimation.AnimationListener() {
                public void onAnimationStart(Animation animation) {

                }

                public void onAnimationEnd(Animation animation) {
                    // The panel is hidden only after the fade-out ends, so it stays on screen for
                    // the whole 300 ms animation.
                    contanierSort.setVisibility(View.GONE);
                }

                public void onAnimationRepeat(Animation animation) {

                }
            });
            contanierSort.startAnimation(anim);
        }
    }
}
