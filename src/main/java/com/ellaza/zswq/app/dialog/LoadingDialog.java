/*
 * Loading dialog that ignores touches outside but can still be cancelled with back; both
 * setMessage forms look up the text view on each call, the int form taking a string resource id.
 */
package com.ellaza.zswq.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.ellaza.zswq.app.R;

/**
 * 加载中对话框
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context, R.style.LoadingDialog);
		setContentView(R.layout.dialog_loading);
		setCanceledOnTouchOutside(false);
	}

	public void setMessage(String msg) {
		((TextView) findViewById(R.id.loading_msg)).setText(msg);
	}

	public void setMessage(int resId) {
		((TextView) findViewById(R.id.loading_msg)).setText(resId);
	}
}
