/*
 * Centered alert dialog with a title, a message and one submit button. It is built entirely in the
 * constructor, so its setters can be used right after construction and before show(). Each setter
 * writes straight into a TextView found in the inflated layout, and the click listener is attached
 * to that same submit view.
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

public class AlertDialog extends Dialog {
    private TextView contentTxt, tiTxt;
    private TextView submitTxt;

    public AlertDialog(Context context) {
        super(context, R.style.AlertDialog);
        initViews();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_alert, null);
        setContentView(v);
        setCancelable(true);
        // 设置对话框的布局
        Window dlgWin = getWindow();
        dlgWin.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dlgWin.getAttributes();
        // Window width is 90% of the screen width, truncated; a 1080 px wide screen gives 972 px.
        int w = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.9);
        lp.width = w;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dlgWin.setAttributes(lp);

        contentTxt = (TextView) findViewById(R.id.TextView_item_content);
        tiTxt = (TextView) findViewById(R.id.TextView_item_title);
        submitTxt = (TextView) findViewById(R.id.Btn_submit);

    }

    /**
     * Overrides Dialog.setTitle(int), so a resource id here fills the layout's title text instead
     * of the window title; the String overload below does the same for strings.
     */
    @Override
    public void setTitle(int resId) {
        tiTxt.setText(resId);
    }

    public void setMsg(int resId) {
        contentTxt.setText(resId);
    }

    public void setTitle(String title) {
        tiTxt.setText(title);
    }

    public void setMsg(String msg) {
        contentTxt.setText(msg);
    }

    public void setBtns(String submit) {
        submitTxt.setText(submit);
    }


    public void setBtns(int submit) {
        submitTxt.setText(submit);
    }

    public void setOnSubmitClickListener(android.view.View.OnClickListener listener) {
        findViewById(R.id.Btn_submit).setOnClickListener(listener);
    }
}
