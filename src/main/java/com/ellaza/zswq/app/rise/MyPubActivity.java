/*
 * Shows the user's own published listings in a pull-to-refresh list, opens or edits an entry
 * according to its info type, and offers a selection mode for deleting several entries at once.
 * Each onResume calls initDatas, which resets to page 1 and fetches the list. Pull refresh and
 * load-more also go through loadData, and the shared state flag (0 first load, 1 refresh, 2 load
 * more) tells doRes whether to replace or append and whether to advance pgnum. The right
 * navigation button flips isDel, which shows the adapter's selection marks and fades the delete
 * panel in or out. Select-all and delete act on the isDel flags of the beans in mData, and a
 * confirmed delete removes the marked beans locally once the server replies 200.
 */
package com.ellaza.zswq.app.rise;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.activity.BaseActivity;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.dialog.ConfirmDialog;
import com.ellaza.zswq.app.dialog.LoadingDialog;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.app.rise.adapter.MyPubAdapter;
import com.ellaza.zswq.app.rise.bean.PubProductBean;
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
 * 我的发布
 *
 */
public class MyPubActivity extends BaseActivity {

    /**
     * Kind of load in flight: 0 for firstLoad, 1 for pull refresh, 2 for load more. doRes and
     * onComplete read it only after the reply arrives, so it must be set before loadData is
     * called.
     */
    private int state;
    private LoadingDialog mLoadingDlg;

    /* 以下是列表使用到的数据及控件 */
    private XListView xListView;
    private MyPubAdapter mAdapter;
    /**
     * The list handed to mAdapter. It is changed in place, and each change is followed by
     * notifyDataSetChanged.
     */
    private List<PubProductBean> mData;

    /**
     * Last page merged into mData. Refresh and first load reset it to 1, and it is raised only in
     * doRes after a successful load-more reply, so a failed load-more asks for the same next page
     * again.
     */
    private int pgnum;
    private TextView rightBtn;

    private View containerDel;

    /**
     * While true, item taps toggle a bean's delete flag instead of opening a detail screen.
     */
    private boolean isDel;
    /**
     * Select-all state. It is forced back to false when selection mode is left.
     */
    private boolean isAll;
    private TextView allSelBtn;

    private ConfirmDialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_pub);
        initNav();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initDatas();
    }

    /**
     * 初始化title
     */
    private void initNav() {
        TextView title = (TextView) findViewById(R.id.Nav_title);
        title.setText("我的发布");
        findViewById(R.id.Nav_Btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightBtn = (TextView) findViewById(R.id.Nav_Btn_right);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDel = !isDel;
                rightBtn.setText(isDel ? "完成" : "编辑");
                mAdapter.setShowDelSel(isDel);
                mAdapter.notifyDataSetChanged();
                troggleBtnPanel();

                // Leaving selection mode also clears select-all, and troggleSelAll then sets every
                // bean's flag to false, so no hidden selection carries into the next edit session.
                if (!isDel) {
                    isAll = false;
                    troggleSelAll();
                }
            }
        });

    }

    /**
     * 初始化视图
     */
    @Override
    protected void initViews() {
        // 初始化empty
        toggleEmptyView(findViewById(R.id.contanierEmpty), false);
        containerDel = findViewById(R.id.container_btn);
        mLoadingDlg = new LoadingDialog(this);
        // 列表数据一些初始化
        xListView = (XListView) findViewById(R.id.xlistview);
        xListView.setPullRefreshEnable(true);
        // Load-more starts disabled. doRes enables it only when the server's tnum exceeds the
        // number of rows held.
        xListView.setPullLoadEnable(false);
        mData = new ArrayList<PubProductBean>();
        mAdapter = new MyPubAdapter(this, mData);
        xListView.setAdapter(mAdapter);
        // 设置监听事件
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                state = 1;
                pgnum = 1;
                loadData(pgnum);
            }

            @Override
            public void onLoadMore() {
                state = 2;
                // Requests the page after pgnum without changing pgnum. The counter advances in
                // doRes only when the reply parses with code 200.
                loadData(pgnum + 1);
            }
        });

        // 设置全选监听事件
        allSelBtn = (TextView) findViewById(R.id.Btn_all_sel);
        allSelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAll = !isAll;

                troggleSelAll();
            }
        });

        // 删除事件监听
        findViewById(R.id.Btn_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitDelCollect();
            }
        });

        mAdapter.setOnPubItemClickLinstener(new MyPubAdapter.OnPubItemClickLinstener() {
            @Override
            public void onItemClick(int position) {
                PubProductBean f = mData.get(position);

                if (isDel) {
                    f.setDel(!f.isDel());
                    mAdapter.notifyDataSetChanged();
                } else {
                    // 处理点击事件
                    if (f != null){
                        Intent intent = null;
                        // The detail screen is chosen by info type: 5, 3, 4, 17 and 18 each map to
                        // their own screen. Any other type leaves intent null, so the tap does
                        // nothing.
                        if (f.getInfoType() == 5){
                            intent = AppIntent.getPro2SecondDetailActivity(mContext);
                            intent.putExtra("KEY_PRO_ID", f.getPid());
                            intent.putExtra("KEY_NAV_TITLE", "详情");
                        }
                        else if (f.getInfoType() == 3){
                            //招聘详情
                            intent = AppIntent.getRecruitDetailActivity(mContext);
                            intent.putExtra("KEY_NAV_TITLE", "详情");
                            intent.putExtra("KEY_PRO_ID", f.getPid());
                        }
                        else if (f.getInfoType() == 4){
                            //求职详情
                            intent = AppIntent.getApplyJobDetailActivity(mContext);
                            intent.putExtra("KEY_NAV_TITLE", "详情");
                            intent.putExtra("KEY_PRO_ID", f.getPid());
                        }
                        else if (f.getInfoType() == 17){
                            //出租信息详情
                            intent = AppIntent.getRentalDetailActivity(mContext);
                            intent.putExtra("KEY_PRO_ID", f.getPid());
                            intent.putExtra("KEY_NAV_TITLE", "详情");
                        }
                        else if (f.getInfoType() == 18){
                            //求租信息详情
                            intent = AppIntent.getRentalNeedDetailActivity(mContext);
                            intent.putExtra("KEY_PRO_ID", f.getPid());
                            intent.putExtra("KEY_NAV_TITLE", "详情");
                        }

                        if (intent != null){
                            startActivity(intent);
                        }
                    }
                }
            }

            @Override
            public void onEx(int index) {
                PubProductBean p = mData.get(index);

                Intent intent = AppIntent.getExActivity(MyPubActivity.this);
                intent.putExtra("KEY_ID", p.getPid());
                startActivity(intent);
            }

            @Override
            public void onEdit(int index) {
                PubProductBean p = mData.get(index);
                Intent intent = null;
                //招聘
                if (p.getInfoType() == 3){
                    intent = AppIntent.getEditRecruitForUpdateActivity(MyPubActivity.this);
                    intent.putExtra("KEY_ID", p.getPid());
                }
                else if (p.getInfoType() == 5){
                    //二手商品
                    intent = AppIntent.getEditAgentActivity(MyPubActivity.this);
                    intent.putExtra("KEY_ID", p.getPid());
                    intent.putExtra("KEY_CATE_ID", 5);
                    intent.putExtra("KEY_ACTION", 1);
                    intent.putExtra("KEY_NAV_TITLE", "修改信息");
                }
                else if (p.getInfoType() == 17){
                    //出租信息
                    intent = AppIntent.getEditRentalActivity(mContext);
                    intent.putExtra("KEY_ID", p.getPid());
                    intent.putExtra("KEY_CATE_ID", 19);
                    intent.putExtra("KEY_ACTION", 1);
                    intent.putExtra("KEY_NAV_TITLE", "修改信息");
                }
                else if (p.getInfoType() == 18){
                    //求租信息
                    intent = AppIntent.getEditRentalNeedActivity(mContext);
                    intent.putExtra("KEY_ID", p.getPid());
                    intent.putExtra("KEY_CATE_ID", 20);
                    intent.putExtra("KEY_ACTION",1);
                    intent.putExtra("KEY_NAV_TITLE", "修改信息");
                }
                else {
                    //求职
                    intent = AppIntent.getEditJobActivity(MyPubActivity.this);
                    intent.putExtra("KEY_NAV_TITLE", "修改求职信息");
                    intent.putExtra("KEY_ID", p.getPid());
                    intent.putExtra("KEY_ACTION", 1);
                }

                if (intent != null){
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * 切換全選
     */
    private void troggleSelAll() {
        // Writes isAll into every bean so the list matches the button. With an empty mData, only
        // the label changes.
        allSelBtn.setText(isAll ? "取消全选" : "全选");

        for (PubProductBean f : mData) {
            f.setDel(isAll);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 處理按鈕部分
     */
    private void troggleBtnPanel() {
        // The panel is made visible before the fade-in starts so the animation can be seen. On
        // fade-out it is set to GONE only in onAnimationEnd, after the 300 ms fade.
        if (isDel) {
            AlphaAnimation anim = new AlphaAnimation(0, 1);
            containerDel.setVisibility(View.VISIBLE);
            anim.setDuration(300);
            containerDel.startAnimation(anim);
        } else {
            AlphaAnimation anim = new AlphaAnimation(1, 0);
            anim.setDuration(300);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    containerDel.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            containerDel.startAnimation(anim);
        }
    }

    @Override
    protected void initDatas() {
        // Runs on every onResume, so returning from a detail or edit screen refetches page 1 and
        // drops any loaded further pages.
        firstLoad();
    }

    /**
     * 第一次刷新
     */
    private void firstLoad() {
        // 刷新数据
        state = 0;// 默认为加载
        // state 0 is set first so that sendStartMessage and onComplete treat this request as the
        // first load.
        xListView.fisrtRefresh();
        pgnum = 1;
        loadData(pgnum);
    }

    /**
     * 加载我的发布列表
     *
     * @param page
     */
    private void loadData(int page) {
        RequestParams params = new RequestParams();
        // Page 1 is requested by leaving out pageIndex. For example, loadData(3) sends pageIndex=3
        // together with u.
        if (page > 1) {
            //如果不是第一页
            params.put("pageIndex",String.valueOf(page));
        }

        params.put("u", MyApp.u);

        AsyncHttpClient client = new AsyncHttpClient();
        client.get("http://app-server.example/app/api/infoPublish_listMyRelease", params, new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                //处理数据
                doRes(s);
                // The empty view is checked after doRes so it reflects the merged list.
                toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
            }

            @Override
            public void onFail(int statuscode, String error_msg) {
                super.onFail(statuscode, error_msg);
                // A failed request still ends the list's refresh or load indicator for the current
                // state and updates the empty view.
                onComplete(xListView, state);
                toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
            }

            @Override
            public void sendStartMessage() {
                super.sendStartMessage();
                // Only for the first load, the start callback pauses for one second before
                // returning.
                if (state == 0) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 处理返回数据
     *
     * @param s
     */
    private void doRes(String s) {
        try {
            JSONObject response = new JSONObject(s);
            int code = response.getInt("code");

            // tnum defaults to 0 when the reply lacks it, which leaves load-more disabled.
            int tnum = 0;
            if (response.has("tnum")){
                tnum = response.getInt("tnum");
            }

            if (code == 200) {
                // The data field is read as a string and parsed again, and its items field is
                // passed to Gson as JSON array text.
                JSONObject data = new JSONObject(response.getString("data"));
                String items = data.getString("items");

                Type typeOfT = new TypeToken<List<PubProductBean>>() {
                }.getType();
                List<PubProductBean> pros = new Gson().fromJson(items, typeOfT);
                // Refresh and first load replace the list, while load-more appends and only then
                // advances pgnum. For example, with pgnum 1, load-more requests page 2, and a
                // success sets pgnum to 2.
                if (state != 2) {//不是加载更多
                    mData.clear();
                } else {
                    pgnum++;
                }
                mData.addAll(pros);
                mAdapter.notifyDataSetChanged();
                // For example, tnum 25 with 20 rows held enables load-more, while 20 of 20
                // disables it.
                if (tnum > mData.size()){
                    xListView.setPullLoadEnable(true);
                }
                else {
                    xListView.setPullLoadEnable(false);
                }
            } else {
                // On a non-200 code the list is left as it was and the server's msg is shown.
                Toast.makeText(this, response.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // 解析失败时提示
            Toast.makeText(this, "数据解析失败", Toast.LENGTH_SHORT).show();
            return;
        } finally {
            // The finally block runs onComplete on every path, including the parse-failure return,
            // so the list indicator always stops once a reply is handled.
            onComplete(xListView, state);
        }
    }

    /**
     * 删除
     *
     * @param ids
     */
    private void del(String ids) {
        RequestParams params = new RequestParams();
        params.put("u", MyApp.u);
        // pids is the comma-joined id string built in submitDelCollect.
        params.put("pids", ids);

        AsyncHttpClient client = new AsyncHttpClient();
        client.get("http://app-server.example/app/api/infoPublish_delMyRelease", params, new DefaultAsyncCallback(this, mLoadingDlg) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject response = new JSONObject(s);
                    int code = response.getInt("code");
                    if (code == 200) {
                        // Marked beans are collected first and removed in a second loop, because
                        // removing from mData while iterating it with for-each would throw
                        // ConcurrentModificationException. Removal follows the flags at reply
                        // time, not the ids that were sent.
                        List<PubProductBean> dels = new ArrayList<PubProductBean>();
                        for (PubProductBean p : mData) {
                            if (p.isDel()) {
                                dels.add(p);
                            }
                        }
                        for (PubProductBean dp : dels) {
                            mData.remove(dp);
                        }
                        mAdapter.notifyDataSetChanged();
                        toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
                    }
                    // The server's msg is shown for both success and failure codes.
                    Toast.makeText(MyPubActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 提交删除
     */
    private void submitDelCollect() {
        // The dialog is built once and reused. Its submit listener reads mData at click time, so
        // it always sees the current selection.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this);
            confirmDialog.setTitle("提示");
            confirmDialog.setMsg("确定要删除吗？");
            confirmDialog.setBtns("确定", "取消");
            confirmDialog.setOnSubmitClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String ids = "";
                    for (PubProductBean p : mData) {
                        if (p.isDel()) {
                            // Each marked pid is prefixed with a comma, and the leading comma is
                            // cut below. For example, pids 7 and 9 give ",7,9", then "7,9". A
                            // length of 1 or less means nothing was marked.
                            ids += ("," + p.getPid());
                        }
                    }
                    if (ids.length() > 1) {
                        ids = ids.substring(1);
                        del(ids);
                    } else {
                        Toast.makeText(MyPubActivity.this, "请选择要删除的信息！", Toast.LENGTH_SHORT).show();
                    }
                    // The dialog closes whether or not a delete request was sent.
                    confirmDialog.dismiss();
                }
            });
        }
        confirmDialog.show();
    }

}
