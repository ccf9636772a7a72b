/*
 * Shows the details of one catering item and, unless the caller hides them, its comments, in a
 * single pull-to-refresh list. onCreate reads the hide-comments flag, builds the navigation bar
 * and the list, then starts loading when the intent carries a positive item id; onResume and
 * pull-to-refresh repeat both requests. loadProDetail and doRes parse the detail JSON into
 * proDetailData, hand it to the adapter and fill the title and phone text views. loadComment and
 * doCommentRes fill the shared commentData list that the adapter displays. The state field tells
 * doCommentRes whether to replace comments or append them, and is passed to onComplete when a load
 * cycle ends.
 */
package com.ellaza.zswq.app.activity.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.activity.BaseActivity;
import com.ellaza.zswq.app.bean.CommentBean;
import com.ellaza.zswq.app.bean.ImgBean;
import com.ellaza.zswq.app.bean.ProductDetailBean;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.dialog.ConfirmDialog;
import com.ellaza.zswq.app.dialog.LoadingDialog;
import com.ellaza.zswq.app.net.AsyncHttpClientUtil;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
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
 * Share, comment and call actions all return or do nothing until proDetailData has been loaded,
 * because they read its fields.
 */
public class Pro2FoodDetailsActivity extends BaseActivity {

    /**
     * Item id taken from the KEY_PRO_ID extra; 0 or less means no request is ever sent.
     */
    protected int proId;

    public static final String KEY_NAV_TITLE = "KEY_NAV_TITLE";
    protected XListView xListView;
    /**
     * Owned by this activity and passed by reference to the adapter, so clearing or adding here
     * followed by notifyDataSetChanged updates the list.
     */
    protected List<CommentBean> commentData;

    protected Pro2FoodDetailAdapter mAdapter;

    public static final String KEY_PRO_ID = "KEY_PRO_ID";

    protected ProductDetailBean proDetailData;
    public static final String KEY_HIDDEN_COMMENT = "KEY_HIDDEN_COMMENT";
    protected String uid;
    protected ImageView favBtn;

    public static final String KEY_FAV_TYPE = "KEY_FAV_TYPE";
    protected LoadingDialog loadingDlg;
    /**
     * Comment page index sent as pgnm; every load path in this class resets it to 0 before calling
     * loadComment.
     */
    protected int pgnum;
    /**
     * 0 by default and 1 after a pull-to-refresh; only the value 2 makes doCommentRes append
     * instead of replace.
     */
    protected int state;
    protected boolean refreshInResume = false;

    private int aType = 5;
    private TextView titleTxt;
    private TextView phoneTxt;
    private ConfirmDialog mConfirmDialog;
    private boolean isHideComment = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_food_detail);
        aType = 2;
        // Must be read before initNavView and initViews, which use it to hide the comment button
        // and pick the adapter constructor.
        isHideComment = getIntent().getBooleanExtra(KEY_HIDDEN_COMMENT, false);
        initNavView();
        initViews();
        initDatas();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads whenever the screen returns to the foreground with a valid id, so new comments
        // appear after the comment screen closes; on first start this runs right after the loads
        // begun in initDatas.
        if (proId > 0) {
            loadProDetail(proId);
            if (!isHideComment) {
                pgnum = 0;
                loadComment(pgnum);
            }
        }
    }

    protected void initNavView() {
        String navTitle = getIntent().getStringExtra(KEY_NAV_TITLE);
        initNav(navTitle, R.drawable.icon_share, 0);
        favBtn = (ImageView) findViewById(R.id.Nav_Btn_right_2);
        findViewById(R.id.Nav_Btn_right_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onShare();
            }
        });
        // The click listener below is still attached; a GONE view simply cannot be tapped.
        if (isHideComment)
            findViewById(R.id.Btn_comment).setVisibility(View.GONE);
        findViewById(R.id.Btn_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null MyApp.uid is treated as not logged in, so the user goes to login instead
                // of the comment screen.
                if (MyApp.uid == null) {
                    Intent intent = AppIntent.getLoginActivity(mContext);
                    startActivity(intent);
                } else {
                    // details not loaded yet
                    if (proDetailData == null)
                        return;
                    // The extra keys are string literals, and the first one equals KEY_PRO_ID.
                    Intent intent = AppIntent.getPubFoodCommentActivity(mContext);
                    intent.putExtra("KEY_PRO_ID", proId);
                    intent.putExtra("KEY_PRO_TI", proDetailData.getTitle());
                    intent.putExtra("KEY_PRO_CON", proDetailData.getCon());
                    intent.putExtra("KEY_PRO_PATH", proDetailData.getImg());
                    startActivity(intent);
                }
            }
        });
        // The confirm dialog only shows once details exist, since the phone number comes from
        // proDetailData.
        findViewById(R.id.Btn_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (proDetailData != null)
                    showIsCallDlg(proDetailData.getTelePhone());
            }
        });
    }

    /**
     * Builds a one-key share panel from the loaded details; Lnk2 serves as title link, content
     * link and site link, and the image URL is the item's main image.
     */
    private void onShare() {
        // details not loaded yet
        if (proDetailData == null)
            return;
        ShareSDK.initSDK(mContext);
        OnekeyShare oks = new OnekeyShare();
        // QQ is removed from the platforms offered in the share panel.
        oks.addHiddenPlatform(QQ.NAME);
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(proDetailData.getTitle());
        // titleUrl是标题的网络链接
        oks.setTitleUrl(proDetailData.getLnk2());
        // text是分享文本
        oks.setText(proDetailData.getContent());
        oks.setUrl(proDetailData.getLnk2());
        oks.setComment(proDetailData.getContent());
        // site是分享此内容的网站名称
        oks.setSite(proDetailData.getTitle());
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(proDetailData.getLnk2());
        oks.setImageUrl(proDetailData.getImg());
        // 启动分享GUI
        oks.show(mContext);
    }

    @Override
    protected void initViews() {
        loadingDlg = new LoadingDialog(this);
        xListView = (XListView) findViewById(R.id.xlistview);

        // commentData must exist before initAdapter, because the comment-enabled adapter receives
        // this list instance.
        commentData = new ArrayList<>();
        initAdapter();
        xListView.setAdapter(mAdapter);
        // Load-more is turned off, so onLoadMore never fires and state never becomes 2 through
        // this list.
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // refreshing
                state = 1;
                loadProDetail(proId);
                if (!isHideComment) {
                    pgnum = 0;
                    loadComment(pgnum);
                }
            }

            @Override
            public void onLoadMore() {
            }
        });
        titleTxt = (TextView) findViewById(R.id.TextView_title);
        phoneTxt = (TextView) findViewById(R.id.TextView_phone);
        mConfirmDialog = new ConfirmDialog(this);
        // The dialog is created once and reused; showIsCallDlg only changes its message and submit
        // action.
        mConfirmDialog.setBtns("拨打", "取消");
    }

    @Override
    protected void initDatas() {
        // A missing extra gives 0, which skips both requests.
        proId = getIntent().getIntExtra(KEY_PRO_ID, 0);
        if (proId > 0) {
            loadProDetail(proId);
            // refreshInResume stays false in this class, so comments always load here when not
            // hidden.
            if (!refreshInResume) {
                if (!isHideComment) {
                    pgnum = 0;
                    loadComment(pgnum);
                }
            }
        }
    }

    protected void loadProDetail(final int proId) {
        RequestParams params = new RequestParams();
        params.put("pid", String.valueOf(proId));
        // uid may be null when the user is not logged in; it is sent as is.
        params.put("uid", MyApp.uid);
        new AsyncHttpClient().get("http://app.example/zswq/api/eatData_cateringView", params, new DefaultAsyncCallback(this) {

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                doRes(s);
            }

            @Override
            public void onFail(int code, String s) {
                super.onFail(code, s);
                // With comments hidden no comment request runs, so the detail request must end the
                // refresh cycle itself, on failure as well as on success.
                if (isHideComment)
                    onComplete(xListView, state);
            }
        });
    }

    /**
     * Does nothing unless the response code is 200; a malformed body only prints the
     * JSONException, leaving the previous details in place.
     */
    private void doRes(String s) {
        try {
            JSONObject json = new JSONObject(s);
            int code = json.getInt("code");
            if (code == 200) {
                String data = json.getString("data");
                proDetailData = new Gson().fromJson(data, ProductDetailBean.class);
                if (proDetailData != null) {
                    List<ImgBean> items = proDetailData.getItems();
                    // The items array is parsed again from the raw data object with an explicit
                    // List<ImgBean> type, replacing whatever the first Gson pass produced.
                    String itemstr = json.getJSONObject("data").optString("items");
                    Type typeOfT = new TypeToken<List<ImgBean>>() {
                    }.getType();
                    items = new Gson().fromJson(itemstr, typeOfT);
                    // Missing or null items become an empty list so the adapter always gets a
                    // non-null image list.
                    if (items == null)
                        items = new ArrayList<>();
                    proDetailData.setItems(items);
                    mAdapter.setProDetailData(proDetailData);
                    // Runs after setProDetailData so the adapter and the header text views update
                    // from the same bean.
                    loadProCallback(proDetailData);
                }
                if (isHideComment) {
                    onComplete(xListView, state);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a collect request with type "2" for the given id, showing loadingDlg during the call.
     */
    private void addCollect(final int id) {
        AsyncHttpClientUtil.getInstance(mContext).addCollect(String.valueOf(2), id, new DefaultAsyncCallback(Pro2FoodDetailsActivity.this, loadingDlg) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject json = new JSONObject(s);
                    int code = json.getInt("code");
                    // Only a 200 reply switches the icon to the collected state; the server's msg
                    // is toasted for any parsable reply.
                    if (code == 200) {
                        favBtn.setImageResource(R.drawable.icon_fav_collect);
                    }
                    Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requests one comment page for proId, with type fixed to "1" and the user token u.
     */
    protected void loadComment(final int pgnum) {
        RequestParams params = new RequestParams();
        params.put("u", MyApp.u);
        params.put("pgnm", String.valueOf(pgnum));
        params.put("type", "1");
        params.put("pid", String.valueOf(proId));
        new AsyncHttpClient().get("http://app.example/zswq/api/eatData_commentlist", params, new DefaultAsyncCallback(this) {

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // The cycle ends before parsing, so the list stops refreshing even if doCommentRes
                // hits a JSON error.
                onComplete(xListView, state);
                doCommentRes(s);
            }

            @Override
            public void onFail(int code, String s) {
                super.onFail(code, s);
                onComplete(xListView, state);
            }
        });
    }

    /**
     * For state 0 or 1 the list is replaced: a reply with three items always leaves exactly three
     * comments, and a reply without items empties it. Only state 2 keeps old comments.
     */
    private void doCommentRes(String s) {
        try {
            JSONObject json = new JSONObject(s);
            int code = json.getInt("code");
            if (code == 200) {
                JSONObject data = json.getJSONObject("data");
                if (data.has("items")) {
                    String items = data.getString("items");
                    Type typeOfT = new TypeToken<List<CommentBean>>() {
                    }.getType();
                    List<CommentBean> list_comment = new Gson().fromJson(items, typeOfT);
                    // keep existing comments only when loading more
                    if (state != 2)
                        commentData.clear();
                    if (list_comment != null)
                        commentData.addAll(list_comment);
                } else if (state != 2) {
                    commentData.clear();
                }
                // Called for every 200 reply, including when nothing changed, so the view always
                // reflects commentData.
                mAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Without comments the adapter is built with no comment list and shows only the detail data.
     */
    protected void initAdapter() {
        if (!isHideComment)
            mAdapter = new Pro2FoodDetailAdapter(this, commentData);
        else
            mAdapter = new Pro2FoodDetailAdapter(this);

    }

    /**
     * titleTxt and phoneTxt are assigned in initViews, which runs before any load can call this.
     */
    protected void loadProCallback(ProductDetailBean bean) {
        titleTxt.setText(bean.getTitle());
        phoneTxt.setText(bean.getTelePhone());
    }

    private void showIsCallDlg(final String tel) {
        mConfirmDialog.setMsg("是否拨打电话：" + tel + "？");
        mConfirmDialog.show();
        // The submit listener is replaced on each call so the dial intent always uses the latest
        // number; it closes the dialog first.
        mConfirmDialog.setOnSubmitClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mConfirmDialog.dismiss();
                startActivity(AppIntent.toTel(tel));
            }
        });
    }
}
