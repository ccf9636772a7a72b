/*
 * WebView subclass that only forwards the three standard constructors, so it acts as a plain
 * WebView from code or from a layout.
 */
package com.ellaza.zswq.app.dbyh.widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 夺宝内嵌网页用的 WebView。
 */
public class AdvancedWebView extends WebView {

	public AdvancedWebView(Context context) {
		super(context);
	}

	public AdvancedWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdvancedWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
