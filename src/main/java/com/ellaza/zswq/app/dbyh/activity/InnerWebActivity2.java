/*
 * Shows a web page in an AdvancedWebView loaded from the KEY_URL extra. The nav title starts as
 * KEY_TITLE and is then replaced by the page's own title as pages load. onCreate sets the layout
 * and nav bar before initViews, so the layout must contain the webview and Nav_refresh ids. The
 * nav back control and the device back key both walk back through page history first, and finish
 * the activity only when there is none.
 */
package com.ellaza.zswq.app.dbyh.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.dbyh.BaseActivity;
import com.ellaza.zswq.app.dbyh.widget.webview.AdvancedWebView;

@SuppressLint("DefaultLocale")
public class InnerWebActivity2 extends BaseActivity {
	public static final String KEY_TITLE = "KEY_TITLE";
	public static final String KEY_URL = "KEY_URL";

	private AdvancedWebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inner_web2);

		String title = getIntent().getStringExtra(KEY_TITLE);
		initNav2(title);
		initViews();
	}

	@SuppressWarnings("deprecation")
	@SuppressLint( { "JavascriptInterface", "SetJavaScriptEnabled" })
	@Override
	protected void initViews() {
		webView = (AdvancedWebView) findViewById(R.id.webview);

		// Scripts are enabled and caching is off, so each open fetches fresh content; wide
		// viewport with overview mode fits wide pages to the screen width.
		webView.getSettings().setJavaScriptEnabled(true);
		// LOAD_NO_CACHE不使用缓存
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);

		// WebViewClient保证页面内容转到WebView而不是切换到其他应用。
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returns the default result, which keeps link navigation inside this WebView.
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Sets the title again when loading ends, so the nav bar matches the page reached
				// after any redirects or link taps.
				setNavTitle(view.getTitle());
			}
		});

		// Runs before the first page load.
		removeJI();

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// Updates the nav title as soon as a page reports its title, before loading
				// finishes.
				setNavTitle(title);
			}
		});

		String url = getIntent().getStringExtra(KEY_URL);

		webView.loadUrl(url);
		// On API 17 and above, the only object exposed to page scripts, as "android", is the one
		// with the empty OnClickOfAndroid.
		if (Build.VERSION.SDK_INT >= 17) {
		webView.addJavascriptInterface(new Object() {
			// 与Android交互：
			@JavascriptInterface
			public void OnClickOfAndroid() {

			}

		}, "android");
		}

		// 刷新取消
		findViewById(R.id.Nav_refresh).setVisibility(View.INVISIBLE);

	}

	@Override
	protected void leftNavBack() {
		// Leaves the activity only when the page history is empty.
		if (webView.canGoBack()) {
			// 在WebView中后退。
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	protected void initDatas() {

	}

	protected void removeJI() {
		// Below API 17, this drops the searchBoxJavaBridge_ object the platform registers, so page
		// scripts cannot call it; from 17 on, nothing is removed.
		if (Build.VERSION.SDK_INT < 17) {
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
		}
	}

	@Override
	protected void NavRefresh() {
		super.NavRefresh();
		// Reloads the current page, though the refresh button is hidden in initViews.
		webView.reload();
	}

	// webview回退
	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes back while history exists; otherwise default handling applies and finishes the
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
