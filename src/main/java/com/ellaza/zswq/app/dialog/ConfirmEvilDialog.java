/*
 * Message-and-button dialog, centred at 80% of screen width, that back and outside touches cannot
 * close because of setCancelable(false); closing is left to the button's listener.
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
 * 举报提交成功的确认框：一条消息、一个按钮。控件在构造时建好，show() 前后都可设置。
 */
public class ConfirmEvilDialog extends Dialog {
	private TextView msgTxt, submitBtn;

	public ConfirmEvilDialog(Context context) {
		super(context, R.style.AlertDialog);
		// Inflating with a null parent drops the root's layout params; the window width set below
		// decides the size.
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_evil, null);
		setContentView(v);
		setCancelable(false);
		Window dlgWin = getWindow();
		dlgWin.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dlgWin.getAttributes();
		lp.width = (int) (ScreenUtil.getScreenWidth(context) * 0.8);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dlgWin.setAttributes(lp);
		msgTxt = (TextView) v.findViewById(R.id.TextView_item_content);
		submitBtn = (TextView) v.findViewById(R.id.Btn_submit);
	}

	public void setMsg(String msg) {
		msgTxt.setText(msg);
	}

	/** 按钮点击，不会自动关闭对话框 */
	public void setOnSubmitClickListener(View.OnClickListener listener) {
		// Replaces any earlier listener; with none set the button does nothing and the dialog
		// stays open.
		submitBtn.setOnClickListener(listener);
	}
}
