/*
 * A WebView subclass that adds nothing. Both constructors pass straight through, for creation in
 * code or from XML.
 */
package com.ellaza.zswq.app.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 内部网页用的 WebView
 */
public class NativeWebView extends WebView {

	public NativeWebView(Context context) {
		super(context);
	}

	public NativeWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
