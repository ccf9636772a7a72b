/*
 * Bottom date picker that reports the chosen day as a yyyy-MM-dd string through
 * OnCustomDialogListener.back. initViews, run from onCreate after show(), starts the picker on
 * today's date and sets initDateTime to match. onDateChanged then rewrites initDateTime on every
 * change, and the buttons pass it on. The button setters need the views, so call them only after
 * show().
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
import android.widget.DatePicker;
import android.widget.TextView;

import com.ellaza.zswq.app.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ChooseDateDialog extends Dialog implements DatePicker.OnDateChangedListener {

    private OnCustomDialogListener customDialogListener;
    /**
     * Latest chosen date as yyyy-MM-dd; null until initViews runs.
     */
    private String initDateTime;

    private DatePicker datePicker;
    private TextView cancelBtn, confirmBtn;

    public ChooseDateDialog(Context context, OnCustomDialogListener customDialogListener) {
        super(context, R.style.chooseDateDialog);
        this.customDialogListener = customDialogListener;
        // The back key and outside touches are ignored; the cancel listener fires only if cancel()
        // is called in code.
        setCancelable(false);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ChooseDateDialog.this.customDialogListener.back(0, initDateTime);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_date);
        Window dlgWin = getWindow();
        dlgWin.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dlgWin.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dlgWin.setAttributes(lp);
        initViews();
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // Reads the picker directly rather than the callback arguments; the month is zero-based in
        // both DatePicker and Calendar, so it passes through unchanged, e.g. month 2 formats as
        // 03.
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        initDateTime = sdf.format(calendar.getTime());
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        Calendar calendar = Calendar.getInstance();
        datePicker = (DatePicker) getWindow().findViewById(R.id.datePicker);
        // Blocks focus on the picker's children, so none of its inner fields can take focus.
        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        // Registering this dialog here makes onDateChanged run on every later change;
        // Calendar.DATE is the day of the month.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE),
                ChooseDateDialog.this);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        initDateTime = sdf.format(calendar.getTime());

        cancelBtn = (TextView) getWindow().findViewById(R.id.Btn_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                customDialogListener.back(0, initDateTime);
                dismiss();
            }
        });
        confirmBtn = (TextView) getWindow().findViewById(R.id.Btn_done);
        confirmBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Confirm sends 1 and cancel sends 0, both with the same held date, so the
                // listener must check the id to tell them apart.
                customDialogListener.back(1, initDateTime);
                dismiss();
            }
        });
    }

    public interface OnCustomDialogListener {
        void back(int id, String value);
    }

    /**
     * 按钮文字设定
     *
     **/
    public void setBtns(String confirm, String cancel) {
        confirmBtn.setText(confirm);
        cancelBtn.setText(cancel);
    }

    /**
     * 加粗设定
     *
     */
    public void setTextStyle(Boolean isBold) {
        TextPaint tp = confirmBtn.getPaint();
        tp.setFakeBoldText(isBold);

        TextPaint tpc = cancelBtn.getPaint();
        tpc.setFakeBoldText(isBold);
    }
}
