/*
 * Shows a web page in an in-app WebView with JavaScript enabled, taking the URL and the initial
 * header title from intent extras. onCreate sets the layout, then the nav header, then initViews,
 * which attaches both clients before loading. The page's own title replaces the header title once
 * it arrives, and navigating to one fixed address closes the activity instead of loading it.
 */
package com.ellaza.zswq.app.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.activity.BaseActivity;

/**
 * 
 * <p>网页显示,内部网页显示
 */
@SuppressLint("DefaultLocale")
public class InnerNetActivity extends BaseActivity {

	public static final String KEY_TITLE = "KEY_TITLE";// 标题
	public static final String KEY_URL = "KEY_URL";// URL

	private String js;
	private NativeWebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inner_net);
		initNavHeader();
		initViews();
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void initViews() {
		webView = (NativeWebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 到达该地址时关闭页面
				if (url != null && url.contains("http://app.portal.example/portal/addstartup")) {
					// Returning true stops the WebView from loading this address; every other URL
					// returns false and loads normally.
					finish();
					return true;
				} else {
					return false;
				}
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// Overwrites the title set from the intent extra as soon as the page reports its
				// own.
				setNavTitle(title);
			}
		});
		String url = getIntent().getStringExtra(KEY_URL);
		if (url != null && !url.toLowerCase().contains("http://")
				&& !url.toLowerCase().contains("https://")) {
			url = "http://" + url;
		}
		String title = getIntent().getStringExtra(KEY_TITLE);
		initNav(title);
		webView.loadUrl(url);

	}

	@Override
	protected void initDatas() {
	}

	private class DemoJavaScriptInterface {
		private Context context;

		public DemoJavaScriptInterface(Context context) {
			this.context = context;
		}

		@JavascriptInterface
		public void backToAndroid() {
			InnerNetActivity.this.finish();
		}
	}

}
