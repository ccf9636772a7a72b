/*
 * One-message, one-button dialog built from dialog_my in the constructor, so the text and listener
 * can be set before show(). The button does not dismiss the dialog by itself; the listener passed
 * to setOnOkClickListener has to.
 */
package com.ellaza.zswq.app.dbyh.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ellaza.zswq.app.R;

/**
 * 提示对话框：一段消息和一个按钮
 */
public class MyDialog extends Dialog {
	private TextView msgTxt, okBtn;

	public MyDialog(Context context) {
		super(context, R.style.AlertDialog);
		setContentView(R.layout.dialog_my);
		msgTxt = (TextView) findViewById(R.id.TextView_dialog_msg);
		okBtn = (TextView) findViewById(R.id.Btn_dialog_ok);
	}

	public void setBtns(String ok) {
		okBtn.setText(ok);
	}

	public void setMsg(String msg) {
		msgTxt.setText(msg);
	}

	public void setOnOkClickListener(View.OnClickListener listener) {
		okBtn.setOnClickListener(listener);
	}
}
