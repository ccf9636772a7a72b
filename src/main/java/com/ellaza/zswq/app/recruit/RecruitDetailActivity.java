/*
 * Shows one recruitment posting, identified by the KEY_PRO_ID extra, and offers actions that
 * depend on who owns it. loadProDetail fetches the posting, and doRes parses it with Gson into
 * proDetailData and an image list. These feed the adapter and the header, then the bottom bar
 * switches to a call bar, or to an edit/delete/promote bar when isOwn is "1". Promotion runs
 * loadDeduc, then doDedusRes, then TopDialog, then deducBalance, then an alert whose button closes
 * the screen. Favouriting toggles through onActivityResult using collectId, and sharing uses the
 * loaded details. The views must be built in initViews before initDatas starts a request, because
 * the callbacks write to them.
 */
package com.ellaza.zswq.app.recruit;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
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
import com.ellaza.zswq.app.bean.DeducBean;
import com.ellaza.zswq.app.bean.ImgBean;
import com.ellaza.zswq.app.bean.ProductDetailBean;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.dialog.AlertDialog;
import com.ellaza.zswq.app.dialog.ConfirmDialog;
import com.ellaza.zswq.app.dialog.LoadingDialog;
import com.ellaza.zswq.app.dialog.TopDialog;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.app.util.DrawableUtil;
import com.ellaza.zswq.app.util.ScreenUtil;
import com.ellaza.zswq.app.widget.xlistview.XListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecruitDetailActivity extends BaseActivity {

    /**
     * Stays 0 until a pull-to-refresh sets it to 1; it is passed to onComplete after every detail
     * request.
     */
    protected int state;
    protected boolean refreshInResume = false;

    protected int pgnum;
    protected Context mContext;
    protected XListView xListView;
    protected RecruitDetailAdapter mAdapter;
    public static final String KEY_PRO_ID = "KEY_PRO_ID";
    public static final String KEY_NAV_TITLE = "KEY_NAV_TITLE";
    protected int proId;
    /**
     * Null until the first successful detail response. The call, share, edit and delete handlers
     * all read it.
     */
    protected ProductDetailBean proDetailData;
    protected LoadingDialog loadingDlg;
    protected ImageView favBtn;
    /**
     * Request code that onActivityResult answers with a favourite toggle.
     */
    private final int FAV_ACTION = 3;
    private TextView titleTxt;
    private TextView phoneTxt;
    /**
     * An empty value means no favourite record is known, so the next toggle adds one; otherwise it
     * holds the server id that a delete must send.
     */
    private String collectId = "";
    /**
     * Copied from the details; exactly "1" selects the owner's edit bar in loadProCallback.
     */
    private String isOwn = "";
    private View contanierCall;
    private View contanierEdit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_second_detail);
        mContext = this;
        // The nav must be set before initViews and initDatas. initDatas may start a request, and
        // its callbacks use xListView and the header views created in initViews.
        initNavView();
        initViews();
        initDatas();
    }

    protected void initNavView() {
        String navTitle = getIntent().getStringExtra(KEY_NAV_TITLE);
        // The share icon goes on the first right nav button; the second right button is kept as
        // favBtn so the favourite callbacks can swap its icon.
        initNav(navTitle, R.drawable.icon_share, 0);
        favBtn = (ImageView) findViewById(R.id.Nav_Btn_right_2);
        findViewById(R.id.Nav_Btn_right_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShare();
            }
        });
        findViewById(R.id.Nav_Btn_right_1).setVisibility(View.VISIBLE);
    }

    @Override
    protected void initViews() {
        loadingDlg = new LoadingDialog(this);
        xListView = (XListView) findViewById(R.id.xlistview);
        initAdapter();
        xListView.setAdapter(mAdapter);
        // Load-more is disabled, so only onRefresh matters here; it reloads the whole posting.
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Marks this load as a refresh so onComplete gets state 1 when the response
                // arrives.
                state = 1;

                loadProDetail(proId);


                pgnum = 1;
            }

            @Override
            public void onLoadMore() {


            }
        });


        titleTxt = (TextView) findViewById(R.id.TextView_title);
        phoneTxt = (TextView) findViewById(R.id.TextView_phone);

        findViewById(R.id.Btn_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping call before the details load does nothing, because the phone number
                // comes from proDetailData.
                if (proDetailData != null) {
                    showIsCallDlg(proDetailData.getTelePhone());
                }
            }
        });
        contanierCall = findViewById(R.id.contanier_call);
        contanierEdit = findViewById(R.id.contanier_edit);

        // Both bottom bars start hidden and stay hidden until loadProCallback knows whether the
        // viewer owns the posting.
        contanierCall.setVisibility(View.GONE);
        contanierEdit.setVisibility(View.GONE);


        findViewById(R.id.Btn_bottom_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the update form with the posting id, a fixed category id of 15 and a new
                // nav title. This screen then finishes, so returning from the form does not show
                // stale details.
                Intent intent = AppIntent.getEditRecruitForUpdateActivity(mContext);
                intent.putExtra("KEY_ID", proDetailData.getPid());
                intent.putExtra("KEY_CATE_ID", 15);
                intent.putExtra(KEY_NAV_TITLE, "修改信息");
                startActivity(intent);
                finish();
            }

        });

        findViewById(R.id.Btn_bottom_del).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitDel();
            }

        });

        findViewById(R.id.Btn_bottom_top).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // "1" and "2" are the colour codes doDedusRes matches against the DeducBean
                // entries: "1" pins the posting to the top, and any other match shows the urgent
                // label.
                loadDeduc("1");
            }

        });
        findViewById(R.id.Btn_bottom_must).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadDeduc("2");
            }

        });

        // Created once and reused. When a day option is bought, the dialog closes and the charge
        // runs for this posting with that option's day id.
        mTopDialog = new TopDialog(this);
        mTopDialog.setOnSubmitClickListener(new TopDialog.OnSubmitClickListener() {
            @Override
            public void onBuy(DeducBean.DeducDayBean data) {
                mTopDialog.dismiss();
                deducBalance(proId, data.getDayid());
            }
        });

        // Shown only after a successful charge; its single button finishes the activity, so the
        // user leaves the detail screen after promoting.
        mAlertDialog = new AlertDialog(this);
        mAlertDialog.setBtns("确定");
        mAlertDialog.setOnSubmitClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Asks for confirmation first and only then starts the dial intent from AppIntent.toTel;
     * cancel just closes the dialog.
     */
    private void showIsCallDlg(final String tel) {
        new android.app.AlertDialog.Builder(this)
                .setMessage("是否拨打 " + tel + " ？")
                .setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(AppIntent.toTel(tel));
                    }
                }).setNegativeButton("取消", null).show();
    }

    @Override
    protected void initDatas() {
        // A missing extra gives 0, and then no request is made, so the screen stays empty with
        // both bars hidden.
        proId = getIntent().getIntExtra(KEY_PRO_ID, 0);
        if (proId > 0) {
            loadProDetail(proId);
            if (!refreshInResume) {
                pgnum = 0;
            }

        }
    }

    /**
     * Sends the posting id as "pid" plus MyApp.u. Success and failure both call onComplete first;
     * only success goes on to parse the body.
     */
    protected void loadProDetail(int id) {

        RequestParams params = new RequestParams();
        params.put("pid", String.valueOf(id));
        params.put("u", MyApp.u);
        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.get("http://app.example/zswq/api/infoJob_viewZG", params, new DefaultAsyncCallback(this) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                onComplete(xListView, state);
                doRes(s);
            }

            @Override
            public void onFail(int code, String s) {
                super.onFail(code, s);
                onComplete(xListView, state);
            }
        });
    }

    /**
     * Expects a JSON body with code 200 and a "data" string that itself holds "obj" (the posting)
     * and "items" (the images). Any other code is ignored, and a missing key raises a
     * JSONException that is only logged.
     */
    private void doRes(String s) {
        try {
            JSONObject json = new JSONObject(s);
            int code = json.getInt("code");
            if (code == 200) {
                JSONObject res = new JSONObject(json.getString("data"));
                String data = res.getString("obj");
                Type type = new com.google.gson.reflect.TypeToken<ProductDetailBean>() {
                }.getType();
                proDetailData = new com.google.gson.Gson().fromJson(data, type);
                // collectId and isOwn are overwritten only when the response carries them, so
                // earlier values survive a refresh that omits them.
                if (proDetailData != null && proDetailData.getCollectId() != null) {
                    collectId = proDetailData.getCollectId();
                }
                if (proDetailData != null && proDetailData.getIsOwn() != null) {
                    isOwn = proDetailData.getIsOwn();
                }
                String items = res.getString("items");
                Type type2 = new com.google.gson.reflect.TypeToken<List<ImgBean>>() {
                }.getType();
                List<ImgBean> bean = new com.google.gson.Gson().fromJson(items, type2);
                // isOwn is already set above, so loadProCallback picks the right bottom bar. For
                // example, "1" shows edit/delete and anything else shows call.
                if (proDetailData != null) {
                    mAdapter.setProDetailData(proDetailData);
                    loadProCallback(proDetailData);
                }
                // The adapter's images are replaced only when the list is non-empty, so an empty
                // "items" array keeps whatever images were shown before.
                if (bean.size() > 0) {
                    mAdapter.setImgBean(bean);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds a favourite of type "3" for this posting and MyApp.uid. On code 200 it reads the new
     * record id from data.obj.id into collectId, so the next toggle deletes that record.
     */
    private void addCollect(String id) {
        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("type", "3");
        params.put("uid", MyApp.uid);
        params.put("itemId", id);
        httpClient.get("http://app.example/zswq/api/collect_coll", params, new DefaultAsyncCallback(this, loadingDlg) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject json = new JSONObject(s);
                    int code = json.getInt("code");
                    if (code == 200) {
                        favBtn.setImageResource(R.drawable.collect_icon);
                        JSONObject res = new JSONObject(s);
                        String res2 = res.getString("data");
                        JSONObject data = new JSONObject(res2);
                        String mData = data.getString("obj");
                        JSONObject obj = new JSONObject(mData);
                        String id = obj.getString("id");
                        collectId = id;
                        // Success messages are centred and failure messages use the default toast
                        // position; both show the server's "msg".
                        Toast sample = Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_LONG);
                        sample.setGravity(Gravity.CENTER, 0, 0);
                        sample.show();
                    } else {
                        Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String s) {
                super.onFail(code, s);
            }
        });
    }

    /**
     * Deletes the favourite record whose id is in collectId. On success it resets collectId to
     * empty and swaps the icon, so the next toggle adds again.
     */
    private void delCollect(String id) {
        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", MyApp.uid);
        params.put("ids", id);
        httpClient.get("http://app.example/zswq/api/collect_del", params, new DefaultAsyncCallback(this, loadingDlg) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject json = new JSONObject(s);
                    int code = json.getInt("code");
                    if (code == 200) {
                        favBtn.setImageResource(R.drawable.icon_fav_uncollect);
                        Toast sample = Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_LONG);
                        sample.setGravity(Gravity.CENTER, 0, 0);
                        sample.show();
                        collectId = "";
                    } else {
                        Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String s) {
                super.onFail(code, s);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for FAV_ACTION triggers a toggle; the loading dialog is shown first and
        // handed to the request callback.
        if (requestCode == FAV_ACTION && resultCode == RESULT_OK) {
            loadingDlg.setMessage(R.string.faving);
            loadingDlg.show();
            if (collectId.equals("")) {
                addCollect(String.valueOf(proId));
            } else {
                delCollect(collectId);
            }
        }
    }

    /**
     * The adapter starts with an empty comment list; doRes supplies the posting and its images
     * later.
     */
    protected void initAdapter() {
        List<CommentBean> data = new ArrayList<CommentBean>();
        mAdapter = new RecruitDetailAdapter(mContext, data);
    }

   
    /**
     * Fills the title and phone header and chooses the bottom bar. It depends on isOwn already
     * being set from the same response.
     */
    protected void loadProCallback(ProductDetailBean p) {
        if (p != null) {
            titleTxt.setText(p.getName());
            phoneTxt.setText(p.getTelePhone());
     
            if (isOwn.equals("1")) {
                contanierCall.setVisibility(View.GONE);
                contanierEdit.setVisibility(View.VISIBLE);
            } else {
                contanierCall.setVisibility(View.VISIBLE);
                contanierEdit.setVisibility(View.GONE);
            }

        }
    }

 

    private void onShare() {
        // details not loaded yet, nothing to share
        if (proDetailData == null) {
            return;
        }
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();

        // QQ is hidden from the share panel and SSO is disabled before the panel opens. The
        // posting's link is used for the title URL, the content URL and the site URL alike.
        oks.addHiddenPlatform(QQ.NAME);

        oks.disableSSOWhenAuthorize();

        oks.setTitle(proDetailData.getTitle());
        oks.setTitleUrl(proDetailData.getLink());
        oks.setText(proDetailData.getPositionContent());
        oks.setImageUrl(proDetailData.getImg());
        oks.setUrl(proDetailData.getLink());
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(proDetailData.getLink());

        oks.show(this);
    }


    private ConfirmDialog confirmDialog;

    private void submitDel() {
        // The confirm dialog is built once on first use and then reshown; its confirm button
        // deletes the currently loaded posting by pid.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this);
            confirmDialog.setTitle("提示");
            confirmDialog.setMsg("确定要删除吗？");
            confirmDialog.setBtns("确定", "取消");
            confirmDialog.setOnSubmitClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delInfo(proDetailData.getPid());
                    confirmDialog.dismiss();
                }
            });
        }
        confirmDialog.show();
    }


    /**
     * Sends the single posting id as "pids" with MyApp.u. On code 200 the activity finishes, and
     * the server's message is toasted whatever the code.
     */
    private void delInfo(int id) {
        loadingDlg.setMessage("删除中...");
        loadingDlg.show();
        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("u", MyApp.u);
        params.put("pids", String.valueOf(id));
        httpClient.get("http://app.example/zswq/api/infoPublish_delMyRelease", params,
                new DefaultAsyncCallback(this, loadingDlg) {

                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        try {
                            JSONObject response = new JSONObject(s);
                            int code = response.getInt("code");
                            if (code == 200) {
                                finish();
                            }
                            String msg = response.getString("msg");
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT)
                                    .show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * mTopDialog shows the promotion options, deducs holds the latest list from loadDeduc, and
     * mAlertDialog reports a successful charge.
     */
    private TopDialog mTopDialog;
    private List<DeducBean> deducs;
    private AlertDialog mAlertDialog;

    /**
     * Fetches all promotion options with no parameters, parses data.item into deducs, then opens
     * the dialog for the requested colour. A non-200 code does nothing beyond the callback's base
     * handling.
     */
    private void loadDeduc(final String color) {
        loadingDlg.setMessage("加载中...");
        loadingDlg.show();
        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        httpClient.get("http://app.example/zswq/api/infoPublish_listDeduc", params,
                new DefaultAsyncCallback(this, loadingDlg) {

                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        try {
                            JSONObject response = new JSONObject(s);

                            int code = response.getInt("code");
                            if (code == 200) {
                                String data = response.getJSONObject("data")
                                        .getString("item");
                                Type type = new com.google.gson.reflect.TypeToken<List<DeducBean>>() {
                                }.getType();
                                deducs = new com.google.gson.Gson().fromJson(
                                        data, type);
                                doDedusRes(color);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    /**
     * Stops at the first entry whose colour equals the requested one; if none matches, no dialog
     * opens. For example, with entries coloured "1" then "2" and a request for "2", the first
     * entry fails both tests and the second takes the else branch.
     */
    private void doDedusRes(String color) {
        for (DeducBean d : deducs) {
            // Colour "1" gets the "置顶" label on an orange #F9A655 rounded background.
            if (d.getColor().equals(color) && "1".equals(color)) {
                List<DeducBean.DeducDayBean> temp = d.getItemDays();
                mTopDialog.setData(temp);
                mTopDialog.setCon(d.getContent());
                mTopDialog.setState("置顶");
                int radius = ScreenUtil.getPixel(mContext, 5);
                Drawable drawable = DrawableUtil.createShape(0, null, "#F9A655", radius);
                mTopDialog.setStateBg(drawable);
                mTopDialog.show();
                break;
            } else if(d.getColor().equals(color)) {
                List<DeducBean.DeducDayBean> temp = d.getItemDays();
                mTopDialog.setData(temp);
                mTopDialog.setCon(d.getContent());
                mTopDialog.setState("十万火急");
                int radius = ScreenUtil.getPixel(mContext, 5);
                Drawable drawable = DrawableUtil.createShape(0, null, "#d71217", radius);
                mTopDialog.setStateBg(drawable);
                mTopDialog.show();
                break;
            }
        }

    }

    /**
     * Charges for promoting posting inid with day option id, sent as "pid" and "dayid" along with
     * MyApp.u.
     */
    private void deducBalance(final int inid, final int id) {

        loadingDlg.setMessage("处理中...");
        loadingDlg.show();
        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("u", MyApp.u);
        params.put("pid", String.valueOf(inid));
        params.put("dayid", String.valueOf(id));

        httpClient.get("http://app.example/zswq/api/infoPublish_deducBalance", params,
                new DefaultAsyncCallback(this, loadingDlg) {

                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        try {
                            JSONObject response = new JSONObject(s);

                            int code = response.getInt("code");
                            // On success the server message goes into mAlertDialog, whose button
                            // finishes the activity; on any other code the message is only toasted
                            // and the screen stays open.
                            if (code == 200) {
                                mAlertDialog.setMsg(response.getString("msg"));
                                mAlertDialog.show();
                            } else {
                                Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });

    }
}
