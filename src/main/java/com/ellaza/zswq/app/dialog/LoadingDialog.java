package com.ellaza.zswq.app.dialog;

import android.app.Dialog;
import android.content.Context;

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
}
