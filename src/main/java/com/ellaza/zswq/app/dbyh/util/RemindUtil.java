/*
 * Sends one LoadWinningTishi request and, if the reply has code CODE_SUCCESS and a positive num,
 * shows a system alert whose "查看" button opens the winning-record screen. Any other code shows
 * nothing, and JSON errors are only printed.
 */
package com.ellaza.zswq.app.dbyh.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ellaza.zswq.app.dbyh.constants.AppIntent;
import com.ellaza.zswq.app.dbyh.net.AsyncHttpClientUtil;
import com.ellaza.zswq.app.dialog.LoadingDialog;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.app.dbyh.constants.AppCode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 中奖提醒：问服务器有没有还没提醒过的中奖（LoadWinningTishi），有就弹窗，“查看”打开中奖记录。
 */
public class RemindUtil {

	/**
	 * 加载框在应答到达（成功或失败）时关闭。
	 */
	public static void getWinningInfo(final Context context, LoadingDialog dlg) {
		AsyncHttpClientUtil.getInstance(context).LoadWinningTishi(new DefaultAsyncCallback(context, dlg) {

			@Override
			public void onSuccess(String s) {
				// super.onSuccess runs before parsing, so the base callback does its own handling
				// even when the body turns out not to be valid JSON.
				super.onSuccess(s);
				OurSystem.out("---------中奖提示：" + s);
				try {
					JSONObject json = new JSONObject(s);
					if (json.getInt("code") == AppCode.CODE_SUCCESS) {
						JSONObject data = json.getJSONObject("data");
						// optInt yields 0 when num is missing or not a number, so such a reply
						// shows no dialog.
						int num = data.optInt("num");
						if (num > 0) {
							showWinning(context, num, data.optString("title"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private static void showWinning(final Context context, int num, String title) {
		// Example: num 1 with title X gives "恭喜您获得X！"; num 3 gives "恭喜您获得X等3件奖品！".
		String msg = num == 1 ? "恭喜您获得" + title + "！" : "恭喜您获得" + title + "等" + num + "件奖品！";
		new AlertDialog.Builder(context).setTitle("中奖提醒").setMessage(msg).setPositiveButton("查看", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				context.startActivity(AppIntent.getWinningRecordActivity(context));
			}
		}).setNegativeButton("取消", null).show();
	}
}
