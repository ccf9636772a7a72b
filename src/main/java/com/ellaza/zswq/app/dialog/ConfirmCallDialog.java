/*
 * Centered yes/no dialog that shows one line of text and reports the choice as an int through
 * OnCustomDialogListener.back: 1 for confirm and 0 for cancel. The views are looked up in
 * initViews, which runs from onCreate after show(). Because of that, setTitle, setBtns and
 * setTextStyle must be called only after the dialog is shown.
 */
package com.ellaza.zswq.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.util.ScreenUtil;

public class ConfirmCallDialog extends Dialog {
	private TextView cancelBtn, confirmBtn, phoneTxt;
	private OnCustomDialogListener customDialogListener;

	public ConfirmCallDialog(Context context,
			OnCustomDialogListener customDialogListener) {
		super(context, R.style.confirmCallDialog);
		this.customDialogListener = customDialogListener;
		// The back key and outside touches are ignored; the cancel listener runs only when
		// cancel() is called in code, and then reports 0.
		setCancelable(false);
		setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				ConfirmCallDialog.this.customDialogListener.back(0);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_confirmcall);
		Window dlgWin = getWindow();
		dlgWin.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dlgWin.getAttributes();
		// The window is 80% of the screen width, truncated: 1080 px gives 864 px.
		int w = (int)(ScreenUtil.getScreenWidth(getContext()) * 0.8);
		lp.width = w;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dlgWin.setAttributes(lp);
		initViews();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		phoneTxt = (TextView) getWindow().findViewById(R.id.dialog_phone);
		cancelBtn = (TextView) getWindow().findViewById(R.id.dialog_phone_cancel);
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				customDialogListener.back(0);
				dismiss();
			}
		});
		confirmBtn = (TextView) getWindow().findViewById(
				R.id.dialog_phone_confirm);
		confirmBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				customDialogListener.back(1);
				dismiss();
			}
		});
	}

	public interface OnCustomDialogListener {
		public void back(int choice);
	}

	/**
	 * This is an overload, not an override, of Dialog.setTitle: a String argument fills the text
	 * view, while a plain CharSequence still reaches Dialog's own window title.
	 */
	public void setTitle(String title) {
		phoneTxt.setText(title);
	}

	public void setBtns(String confirm, String cancel) {
		confirmBtn.setText(confirm);
		cancelBtn.setText(cancel);
	}

	public void setTextStyle(Boolean isBold) {
		TextPaint tpa = phoneTxt.getPaint();
		tpa.setFakeBoldText(isBold);
		TextPaint tp = confirmBtn.getPaint();
		tp.setFakeBoldText(isBold);

		TextPaint tpc = cancelBtn.getPaint();
		tpc.setFakeBoldText(isBold);
	}
}
