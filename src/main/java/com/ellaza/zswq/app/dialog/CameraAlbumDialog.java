/*
 * Choice dialog offering camera, album and cancel entries. It is laid out in the constructor, so
 * the three listener setters can be called right after construction. Each setter looks its view up
 * again by id and replaces whatever listener that view had.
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

public class CameraAlbumDialog extends Dialog {
    private TextView tv_camera, tv_album, tv_cancle;

    public CameraAlbumDialog(Context context) {
        super(context, R.style.AlertDialog1);
        initViews();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_alert_camera_album, null);
        // Padding is in raw pixels: 30 on the left, right and bottom and none on top, so it does
        // not scale with screen density.
        v.setPadding(30, 0, 30, 30);
        setContentView(v);
        setCancelable(true);
        // 设置对话框的布局
        Window dlgWin = getWindow();
        dlgWin.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dlgWin.getAttributes();
        // The window takes the full screen width; the padding above keeps the content off the
        // edges.
        int w = ScreenUtil.getScreenWidth(getContext());
        lp.width = w;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dlgWin.setAttributes(lp);

        tv_camera = (TextView) findViewById(R.id.tv_camera);
        tv_album = (TextView) findViewById(R.id.tv_album);
        tv_cancle = (TextView) findViewById(R.id.tv_cancle);
    }

    public void setOnCameraClickListener(android.view.View.OnClickListener listener) {
        findViewById(R.id.tv_camera).setOnClickListener(listener);
    }

    public void setOnAlbumClickListener(android.view.View.OnClickListener listener) {
        findViewById(R.id.tv_album).setOnClickListener(listener);
    }

    public void setOnCancleClickListener(android.view.View.OnClickListener listener) {
        findViewById(R.id.tv_cancle).setOnClickListener(listener);
    }

}
