/*
 * Runs the login screen, which signs a user in either with an account and password or through QQ,
 * WeChat or Weibo authorization via ShareSDK. Both paths end in doLoginRes, which on a success
 * code stores the returned UserBean in MyApp's static fields and shared preferences and closes the
 * activity, or otherwise shows the server message in a dialog. Third-party results arrive through
 * the PlatformActionListener callbacks and are passed to mHandler, which reads the platform's id,
 * name and icon and calls ThirdLogin. On start, LoginSanfang asks the server which third-party
 * options to show, and loginType, set at click time, tags which platform a later result belongs
 * to.
 */
package com.ellaza.zswq.app.dbyh.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.bean.UserBean;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.dbyh.BaseActivity;
import com.ellaza.zswq.app.dialog.LoadingDialog;
import com.ellaza.zswq.app.dbyh.dialog.MyDialog;
import com.ellaza.zswq.app.dbyh.util.ClickUtil;
import com.ellaza.zswq.app.dbyh.util.OurSystem;
import com.ellaza.zswq.app.net.AsyncHttpClientUtil;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.app.util.MD5Util;
import com.ellaza.zswq.app.util.SharedPreferencesUtil;
import com.ellaza.zswq.app.util.TextUtil;
import com.ellaza.zswq.app.dbyh.constants.AppCode;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,
        PlatformActionListener {
    private EditText login_name, login_password;
    private TextView login_login, login_register, login_forget;
    /**
     * Shared loading dialog: shown before each request or authorization, dismissed by the
     * authorization callbacks, and also handed to every DefaultAsyncCallback created here.
     */
    private LoadingDialog mLoadingDlg;
    // 成功
    private final int SUCCESS = 1;
    // 失败
    private final int FAIL = 0;
    // 取消
    private final int CANCEL = -1;
    /**
     * Third-party user id set in mHandler's SUCCESS branch: the WeChat unionid when loginType is
     * 2, otherwise the platform's user id.
     */
    private String id;
    /**
     * Error dialog reused by doLoginRes for every failed login response.
     */
    private MyDialog mLoginDialog;
    private ImageView iv_sina_login, iv_qq_login, iv_wechat_login;
    /**
     * 终端标识 1={"QQ"} 2={"微信"} 3={"微博"}
     */
    private int loginType;

    private TextView tv_service_agree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login2);
        initNav("登录");
        // initViews must run before initDatas, because initDatas starts the switch request whose
        // callback changes the third-party layouts bound in initViews.
        initViews();
        initDatas();
        ShareSDK.initSDK(mContext);
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void initViews() {
        mLoadingDlg = new LoadingDialog(this);
        mLoginDialog = new MyDialog(mContext);
        login_name = (EditText) findViewById(R.id.login_name);
        login_password = (EditText) findViewById(R.id.login_password);
        login_login = (TextView) findViewById(R.id.login_login);
        login_register = (TextView) findViewById(R.id.login_register);
        login_forget = (TextView) findViewById(R.id.login_forget);
        tv_service_agree = (TextView) findViewById(R.id.tv_service_agree);
        iv_sina_login = (ImageView) findViewById(R.id.iv_sina_login);
        iv_qq_login = (ImageView) findViewById(R.id.iv_qq_login);
        iv_wechat_login = (ImageView) findViewById(R.id.iv_wechat_login);
        // The four third-party containers are bound here so that LoginSanfang's callback can show
        // or hide them.
        layout_disanfang = (LinearLayout) findViewById(R.id.layout_disanfang);
        layout_sina = (LinearLayout) findViewById(R.id.layout_sina);
        layout_qq = (LinearLayout) findViewById(R.id.layout_qq);
        layout_wx = (LinearLayout) findViewById(R.id.layout_wx);

        iv_sina_login.setOnClickListener(this);
        iv_qq_login.setOnClickListener(this);
        iv_wechat_login.setOnClickListener(this);
        tv_service_agree.setOnClickListener(this);
        login_login.setOnClickListener(this);
        login_register.setOnClickListener(this);
        login_forget.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        LoginSanfang();
    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickUtil reports as a fast double click (1000L threshold) are dropped, so
        // one tap cannot start two logins or authorizations.
        if (ClickUtil.isFastDoubleClick(1000L)) {
            return;
        }
        switch (v.getId()) {
            case R.id.login_forget:
                final Intent intent2 = AppIntent
                        .getFindPwd1Activity(mContext);
                startActivity(intent2);
                break;
            case R.id.login_login:
                final String userName = login_name.getText().toString().trim();
                String userPassword = login_password.getText().toString()
                        .trim();
                // Both fields are trimmed first, so input made only of spaces counts as empty and
                // stops here with a toast, before the loading dialog appears.
                if (TextUtil.isEmpty(userName)) {
                    Toast.makeText(this, "请输入账号！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtil.isEmpty(userPassword)) {
                    Toast.makeText(this, "请输入密码！", Toast.LENGTH_SHORT).show();
                    return;
                }

                mLoadingDlg.show();
                // The server receives MD5Util.toMD5 of the trimmed password, never the typed text.
                userPassword = MD5Util.toMD5(userPassword);
                login(userName, userPassword);
                break;
            case R.id.login_register:

                final Intent intent = AppIntent.getRegPhoneActivity(this);
                startActivity(intent);
                // Registration replaces this screen: finish() means going back from it does not
                // return here, unlike the forgot-password path above.
                finish();
                break;
            case R.id.iv_qq_login:
                final Platform qq = ShareSDK.getPlatform(QQ.NAME);
                // loginType is set before authorize so the later SUCCESS message carries the
                // matching platform code (1 QQ, 2 WeChat, 3 Weibo).
                loginType = 1;
                authorize(qq);
                mLoadingDlg.show();
                break;
            case R.id.iv_wechat_login:
                loginType = 2;
                final Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                authorize(wechat);
                mLoadingDlg.show();
                break;
            case R.id.iv_sina_login:

                final Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
                loginType = 3;
                // Only Weibo gets SSOSetting(true) before authorization.
                sina.SSOSetting(true);
                authorize(sina);
                mLoadingDlg.show();
                break;

        }
    }

    // 授权
    private void authorize(Platform plat) {
        // The listener must be set before authorize(), since the outcome comes back only through
        // onComplete, onError or onCancel on this activity.
        plat.setPlatformActionListener(this);
        plat.authorize();
    }

    /**
     * 第三方登录
     *
     * @param openid
     * @param uid
     * @param nickname
     * @param profileImage
     * @param type
     */
    private void ThirdLogin(String openid, String uid, String nickname,
                            String profileImage, int type) {
        // The server reply goes through the same doLoginRes as password login, so both paths share
        // success and error handling.
        AsyncHttpClientUtil.getInstance(mContext).ThirdLogin(openid, nickname,
                profileImage, type,
                new DefaultAsyncCallback(mContext, mLoadingDlg) {

                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        doLoginRes(response);
                    }

                });
    }

    private void login(String loginName, String password) {
        // The password here is already hashed by onClick; only onSuccess is overridden, to parse
        // the reply.
        AsyncHttpClientUtil.getInstance(mContext).login(loginName, password,
                new DefaultAsyncCallback(this, mLoadingDlg) {

                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        doLoginRes(response);
                    }


                });
    }

    private void doLoginRes(String response) {
        try {
            // Expects a JSON object with an int code; on AppCode.CODE_SUCCESS the data string is
            // parsed as a UserBean, otherwise msg is shown. A missing key or malformed text raises
            // JSONException, which is only printed, leaving the activity open.
            JSONObject json = new JSONObject(response);
            int code = json.getInt("code");
            OurSystem.out("----------登录成功：" + response);
            if (code == AppCode.CODE_SUCCESS) {
                String obj = json.getString("data");
                UserBean userBean = new Gson().fromJson(obj, UserBean.class);
                // uid and u come from the bean's obj part and code from its dbobj part; they are
                // set statically on MyApp before the user is saved and the activity closes.
                MyApp.uid = userBean.getObj().getUid();
                MyApp.code = userBean.getDbobj().getCode();
                MyApp.u = userBean.getObj().getU();
                SharedPreferencesUtil.writeUser(mContext, userBean);
                com.ellaza.zswq.app.util.SharedPreferencesUtil.writeUser(mContext, userBean);
                finish();
            } else {
                // The OK listener is set on each failure; it only dismisses the dialog so the user
                // can try again.
                mLoginDialog.show();
                mLoginDialog.setBtns("确定");
                mLoginDialog.setMsg(json.getString("msg"));
                mLoginDialog.setOnOkClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mLoginDialog.dismiss();
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable arg2) {
        OurSystem.out("-----------失败");
        // A failed authorization only logs and hides the loading dialog; nothing is sent to
        // mHandler.
        mLoadingDlg.dismiss();
    }

    @Override
    public void onComplete(Platform platform, int action,
                           HashMap<String, Object> arg2) {
        OurSystem.out("-----------成功:" + platform + "userid:" + platform.getDb().getUserId() + "昵称:" + platform.getDb().getUserName() + "userIcon:" + platform.getDb().getUserIcon());
        // The platform and loginType are packed into a Message and sent to mHandler, so ThirdLogin
        // runs on the thread that created the Handler rather than inside this SDK callback.
        Message msg = new Message();
        msg.obj = platform;
        msg.what = SUCCESS;
        msg.arg1 = loginType;
        mLoadingDlg.dismiss();
        // 发送消息
        mHandler.sendMessage(msg);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        OurSystem.out("-----------取消");
        // Cancelling likewise only hides the loading dialog.
        mLoadingDlg.dismiss();
    }

    /**
     * Raw switch values from the server, kept as strings: "0" hides an option, any other value
     * shows it.
     */
    private String qq_witch, sina_witch, wx_witch;
    private LinearLayout layout_disanfang, layout_sina, layout_qq, layout_wx;

    /**
     * Created as a field initializer, so it binds to the looper of the thread constructing the
     * activity and handles every posted message there.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case CANCEL:
                    Toast.makeText(mContext, "取消授权！", Toast.LENGTH_SHORT).show();
                    break;
                case FAIL:
                    Toast.makeText(mContext, "授权失败！", Toast.LENGTH_SHORT).show();
                    break;
                case SUCCESS:
                    Platform platform = (Platform) msg.obj;
                    // For example, with loginType 2 the id is the unionid from the platform
                    // database, while QQ (1) and Weibo (3) use getUserId(); the same id is then
                    // passed as both openid and uid.
                    if (loginType == 2)
                    // 微信登录使用 unionid 作为标识
                    {
                        id = platform.getDb().get("unionid");
                        System.out.println("----------微信登陆啦 unionid :" + id);
                    } else {
                        id = platform.getDb().getUserId();
                    }
                    String nickname = platform.getDb().getUserName();
                    String userIcon = platform.getDb().getUserIcon();
                    // 去第三方登录
                    mLoadingDlg.show();
                    ThirdLogin(id, id, nickname, userIcon, loginType);
                    break;
            }
        }
    };

    /**
     * 是否开启登录方式
     */
    private void LoginSanfang() {
        // If reading the version code throws, the request still goes out with this initial value.
        String version = "";
        try {
            version = MyApp.instance.getVersionCode();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Uses the dbyh.net AsyncHttpClientUtil, not the net one that performs the logins.
        com.ellaza.zswq.app.dbyh.net.AsyncHttpClientUtil.getInstance(mContext).ThirdLoginSwitch(version,
                new DefaultAsyncCallback(mContext, mLoadingDlg) {

                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        try {
                            OurSystem.out("-----------三方开关"
                                    + response);
                            JSONObject json = new JSONObject(response);
                            int code = json.getInt("code");
                            if (code == AppCode.CODE_SUCCESS) {
                                String obj = json.getString("data");

                                JSONObject dataString = new JSONObject(obj);
                                qq_witch = dataString.getString("qqcode");
                                sina_witch = dataString.getString("wbcode");
                                wx_witch = dataString.getString("wxcode");

                                // Each option is judged separately; e.g. qqcode "1", wbcode "0",
                                // wxcode "0" shows only the QQ layout and keeps the container
                                // visible.
                                if (!"0".equals(qq_witch)) {
                                    layout_qq.setVisibility(View.VISIBLE);
                                } else {
                                    layout_qq.setVisibility(View.GONE);
                                }
                                if (!"0".equals(sina_witch)) {
                                    layout_sina.setVisibility(View.VISIBLE);
                                } else {
                                    layout_sina.setVisibility(View.GONE);
                                }
                                if (!"0".equals(wx_witch)) {
                                    layout_wx.setVisibility(View.VISIBLE);
                                } else {
                                    layout_wx.setVisibility(View.GONE);
                                }
                                // The container is hidden only when all three are "0"; a
                                // non-success code hides it regardless, and a JSONException leaves
                                // visibility as the layout set it.
                                if ("0".equals(qq_witch) && "0".equals(sina_witch) && "0".equals(wx_witch)) {
                                    layout_disanfang.setVisibility(View.GONE);
                                } else {
                                    layout_disanfang.setVisibility(View.VISIBLE);
                                }
                            } else {
                                layout_disanfang.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }
                });
    }

}
