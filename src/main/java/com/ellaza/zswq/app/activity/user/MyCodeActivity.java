/*
 * Shows a MyCodeBean from the launching Intent as a web page and lets the user share it. onCreate
 * reads the bean in initDatas before initViews runs, because initViews loads the bean's link into
 * the WebView. The share button's handler reads the same field later. Sharing builds a one-key
 * share dialog from the bean's title, link, words and image.
 */
package com.ellaza.zswq.app.activity.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.activity.BaseActivity;
import com.ellaza.zswq.app.bean.MyCodeBean;

/**
 * 
 * 我的二维码
 * 
 */
@SuppressLint("DefaultLocale")
public class MyCodeActivity extends BaseActivity {

    /**
     * Intent extra key for the MyCodeBean. The caller must put a Serializable of that type here,
     * because initDatas casts it and any other type fails with a ClassCastException.
     */
    public static final String KEY_DATA = "KEY_DATA";

    private MyCodeBean mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_mycode);
        initNavHeader();
        initNav("我的二维码");
        // Must stay before initViews, which dereferences mData to load the page.
        initDatas();
        initViews();
    }

    @SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
    @Override
    protected void initViews() {
        WebView webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Setting an empty WebViewClient keeps link navigation inside this WebView instead of
        // handing it to an outside browser.
        webView.setWebViewClient(new WebViewClient() {
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                    String mimetype, long contentLength) {
            }
        });

        webView.loadUrl(mData.getLink());
        // Hides the shared nav bar's favourite button. INVISIBLE, unlike GONE, keeps its space, so
        // the other bar items do not shift.
        findViewById(R.id.Nav_Fav).setVisibility(View.INVISIBLE);
        findViewById(R.id.Nav_Share).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onShare();
            }
        });
    }

    @Override
    protected void initDatas() {
        mData = (MyCodeBean) getIntent().getSerializableExtra(KEY_DATA);
    }

    private void onShare() {
        // Initializes ShareSDK with this context on every share tap, before the share UI is built.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        // Removes the platform named by QQ.NAME from the share menu.
        oks.addHiddenPlatform(QQ.NAME);

        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(mData.getTitle());
        // titleUrl是标题的网络链接
        oks.setTitleUrl(mData.getLink());
        // text是分享文本
        oks.setText(mData.getWords());
        oks.setUrl(mData.getLink());

        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(mData.getLink());
        // imageUrl是图片的网络路径
        oks.setImageUrl(mData.getImg());
        oks.setUrl(mData.getLink());

        // 启动分享GUI
        oks.show(this);
    }

}
