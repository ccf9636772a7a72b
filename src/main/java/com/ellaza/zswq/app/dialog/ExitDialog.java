/*
 * Non-cancelable prompt with a message and one button, centred at 80% of screen width, built over
 * the given Activity.
 */
package com.ellaza.zswq.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.util.ScreenUtil;

/**
 * 强制退出提示：一条消息、一个按钮，不能取消。控件在构造时建好。
 */
public class ExitDialog extends Dialog {
	private TextView msgTxt, btn;

	public ExitDialog(Activity activity) {
		super(activity, R.style.AlertDialog);
		View v = LayoutInflater.from(activity).inflate(R.layout.view_dialog_exit, null);
		setContentView(v);
		// Back and outside touches are ignored, so only the listener from setBtnClick can close
		// it.
		setCancelable(false);
		Window dlgWin = getWindow();
		dlgWin.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dlgWin.getAttributes();
		lp.width = (int) (ScreenUtil.getScreenWidth(activity) * 0.8);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dlgWin.setAttributes(lp);
		msgTxt = (TextView) v.findViewById(R.id.TextView_item_content);
		btn = (TextView) v.findViewById(R.id.Btn_submit);
	}

	public void setMessageTxt(String msg) {
		msgTxt.setText(msg);
	}

	/** 按钮点击，由监听者 dismiss() */
	public void setBtnClick(View.OnClickListener listener) {
		// Until a listener is set the user has no way to close the dialog.
		btn.setOnClickListener(listener);
	}
}
