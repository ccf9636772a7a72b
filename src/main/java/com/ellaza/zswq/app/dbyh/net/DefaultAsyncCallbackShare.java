/*
 * Subclass that only passes the context on to DefaultAsyncCallback and adds no behaviour of its
 * own.
 */
package com.ellaza.zswq.app.dbyh.net;

import android.content.Context;

import com.ellaza.zswq.app.net.DefaultAsyncCallback;

/**
 * 夺宝列表接口的回调，与 DefaultAsyncCallback 相同。
 */
public class DefaultAsyncCallbackShare extends DefaultAsyncCallback {

	public DefaultAsyncCallbackShare(Context context) {
		super(context);
	}
}
