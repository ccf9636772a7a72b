/*
 * Confirm dialog, centred at 80% of screen width, with a title, a message and two buttons. Both
 * buttons dismiss it; submit then calls the listener, if one is set, with the clicked view.
 */
package com.ellaza.zswq.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.util.ScreenUtil;

/**
 * 确认对话框：标题、内容、确定与取消。确定先关闭对话框，再交给监听者。
 */
public class ConfirmDialog extends Dialog {
	private TextView titleTxt, msgTxt, submitTxt, cancelTxt;
	private View.OnClickListener submitListener;

	public ConfirmDialog(Context context) {
		super(context, R.style.ConfirmDialog);
		setContentView(R.layout.dialog_confirm);
		Window dlgWin = getWindow();
		dlgWin.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dlgWin.getAttributes();
		// Example: a screen width of 1080 gives 864; the cast drops any fraction.
		lp.width = (int) (ScreenUtil.getScreenWidth(context) * 0.8);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dlgWin.setAttributes(lp);

		titleTxt = (TextView) findViewById(R.id.TextView_item_title);
		msgTxt = (TextView) findViewById(R.id.TextView_item_content);
		submitTxt = (TextView) findViewById(R.id.Btn_submit);
		cancelTxt = (TextView) findViewById(R.id.Btn_cancel);
		submitTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is already dismissed when the listener runs, so the listener need not
				// close it and can open another dialog.
				dismiss();
				if (submitListener != null) {
					submitListener.onClick(v);
				}
			}
		});
		cancelTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Takes a String, so it overloads Dialog's setTitle(CharSequence); a String argument lands
	 * here and fills the layout's title text, not the window title, and makes it visible.
	 */
	public void setTitle(String title) {
		titleTxt.setText(title);
		titleTxt.setVisibility(View.VISIBLE);
	}

	public void setMsg(String msg) {
		msgTxt.setText(msg);
	}

	public void setBtns(String submit, String cancel) {
		submitTxt.setText(submit);
		cancelTxt.setText(cancel);
	}

	public void setOnSubmitClickListener(View.OnClickListener listener) {
		// Read at click time, so it can be set before or after show().
		submitListener = listener;
	}
}
