/*
 * Shows a seller or activity detail page in a WebView. The page comes either straight from the
 * KEY_URL extra, which initViews loads, or from a server record whose "link" field initDatas loads
 * once the request succeeds. onCreate reads the seller and activity ids before calling initViews
 * and initDatas, since both depend on them. The two methods apply different orders when both ids
 * are set: the title follows sellerId first, while the request follows acId first.
 */
package com.ellaza.zswq.app.activity.card;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.activity.BaseActivity;
import com.ellaza.zswq.app.dialog.LoadingDialog;
import com.ellaza.zswq.app.net.AsyncHttpClientUtil;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.app.util.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

/** 商户详情 */
public class CardSellerDetailActivity extends BaseActivity {

	/**
	 * Created in initViews and shown before a request; it is handed to each request's
	 * DefaultAsyncCallback together with the context.
	 */
	private LoadingDialog mLoading;

	/**
	 * Intent extra keys; KeySearchActivity puts a seller id under KEY_ID when it opens this
	 * screen.
	 */
	public static final String KEY_ID = "KEY_ID";
	public static final String KEY_ACID = "KEY_ACID";
	public static final String KEY_TITLE = "KEY_TITLE";
	public static final String KEY_URL = "KEY_URL";

	private WebView webView;
	private String sellerId, acId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seller_detail);

		sellerId = getIntent().getStringExtra(KEY_ID);
		acId = getIntent().getStringExtra(KEY_ACID);

		initViews();
		initDatas();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initViews() {
		mLoading = new LoadingDialog(mContext);
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// Setting any WebViewClient, even an empty one, keeps link navigation inside this WebView
		// rather than handing it to another app.
		webView.setWebViewClient(new WebViewClient() {
		});
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}
		});
		// Title order is seller id, then activity id, then the KEY_TITLE extra, then a fixed
		// fallback; an intent with only KEY_URL and KEY_TITLE shows that title.
		if (!TextUtil.isEmpty(sellerId)) {
			initNav("商户详情");
		} else if (!TextUtil.isEmpty(acId)) {
			initNav("活动详情");
		} else if (!TextUtil.isEmpty(getIntent().getStringExtra(KEY_TITLE))) {
			initNav(getIntent().getStringExtra(KEY_TITLE));
		} else {
			initNav("最新活动");
		}
		if (!TextUtil.isEmpty(getIntent().getStringExtra(KEY_URL))) {
			webView.loadUrl(getIntent().getStringExtra(KEY_URL));
		}
	}

	@Override
	protected void initDatas() {
		// A given URL was already loaded in initViews, so no request is made and the loading
		// dialog is never shown.
		if (!TextUtil.isEmpty(getIntent().getStringExtra(KEY_URL))) {
			return;
		}
		mLoading.show();
		// A non-empty activity id selects the activity request; in every other case the seller
		// request runs, even when sellerId is empty.
		if (!TextUtil.isEmpty(acId)) {
			AsyncHttpClientUtil.getInstance(mContext).loadPartyDetail(acId,
					new DefaultAsyncCallback(mContext, mLoading) {
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							try {
								// The reply is read as an object with "code", "data" and "msg";
								// only code 200 loads data.link, other codes toast msg, and a
								// missing field or bad JSON toasts a generic failure text.
								JSONObject json = new JSONObject(content);
								if (json.getInt("code") == 200) {
									JSONObject jsonObj = new JSONObject(
											json.getString("data"));
									String html = jsonObj.getString("link");
									webView.loadUrl(html);
								} else {
									Toast.makeText(mContext,
											json.getString("msg"),
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								Toast.makeText(mContext, "加载失败",
										Toast.LENGTH_SHORT).show();
							}
						}
					});
		} else {
			// Same reply handling as the activity branch, for the seller record.
			AsyncHttpClientUtil.getInstance(mContext).loadSellerDetail(
					sellerId, new DefaultAsyncCallback(mContext, mLoading) {
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							try {
								JSONObject json = new JSONObject(content);
								if (json.getInt("code") == 200) {
									JSONObject jsonObj = new JSONObject(
											json.getString("data"));
									String html = jsonObj.getString("link");
									webView.loadUrl(html);
								} else {
									Toast.makeText(mContext,
											json.getString("msg"),
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								Toast.makeText(mContext, "加载失败",
										Toast.LENGTH_SHORT).show();
							}
						}
					});
		}

	}
}
