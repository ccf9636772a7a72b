/*
 * Result dialog, centred at 80% of screen width, with a message and submit and cancel buttons
 * whose texts come from setBtns. Neither button closes the dialog on its own; each listener must
 * call dismiss().
 */
package com.ellaza.zswq.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.util.ScreenUtil;

/**
 * 抽奖结果框：消息、确定和取消。控件在构造时建好，show() 之前即可设置。
 */
public class LotteryDialog extends Dialog {
	private TextView msgTxt, submitBtn, cancelBtn;

	public LotteryDialog(Context context) {
		super(context, R.style.AlertDialog);
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_lottery, null);
		setContentView(v);
		Window dlgWin = getWindow();
		dlgWin.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dlgWin.getAttributes();
		// Example: a screen width of 720 gives 576.
		lp.width = (int) (ScreenUtil.getScreenWidth(context) * 0.8);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dlgWin.setAttributes(lp);
		msgTxt = (TextView) v.findViewById(R.id.TextView_item_content);
		submitBtn = (TextView) v.findViewById(R.id.Btn_submit);
		cancelBtn = (TextView) v.findViewById(R.id.Btn_cancel);
	}

	public void setBtns(String submit, String cancel) {
		submitBtn.setText(submit);
		cancelBtn.setText(cancel);
	}

	public void setMsg(String msg) {
		msgTxt.setText(msg);
	}

	/** 点击不会自动关闭，由监听者 dismiss() */
	public void setOnSubmitClickListener(View.OnClickListener listener) {
		submitBtn.setOnClickListener(listener);
	}

	public void setOnCancelClickListener(View.OnClickListener listener) {
		// Without a listener the cancel button does nothing, though back can still close the
		// dialog since setCancelable is not called.
		cancelBtn.setOnClickListener(listener);
	}
}
