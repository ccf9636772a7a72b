/*
 * Centred notice with a message and a button that dismisses it; touching outside closes it too.
 * Its width comes from the AlertDialog style and layout, as no window width is set here.
 */
package com.ellaza.zswq.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ellaza.zswq.app.R;

/**
 * 居中的提示框：一段消息和“知道了”，点外面也可关闭
 */
public class ToastDialog extends Dialog {
	private TextView msgTxt;

	public ToastDialog(Context context) {
		super(context, R.style.AlertDialog);
		View v = LayoutInflater.from(context).inflate(R.layout.view_toast_view, null);
		setContentView(v);
		setCanceledOnTouchOutside(true);
		getWindow().setGravity(Gravity.CENTER);
		msgTxt = (TextView) v.findViewById(R.id.msgTxt);
		v.findViewById(R.id.Btn_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
	}

	public void setMsg(String msg) {
		msgTxt.setText(msg);
	}
}
