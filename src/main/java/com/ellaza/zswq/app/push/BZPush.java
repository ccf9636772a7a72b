/*
 * Handles push-service callbacks, acting only on bind, notification arrival and notification
 * click; the other callbacks are empty. Both notification callbacks read a JSON custom-content
 * string that carries an integer "type". On bind, the channel id is stored in the static TOKEN. An
 * arriving type-9 notification shows an exit dialog over the current activity, and its button
 * clears the stored user and reopens the main activity. A clicked notification of type 1, 2 or 5
 * opens the main activity with extras. Malformed JSON is caught and only printed.
 */
package com.ellaza.zswq.app.push;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.dialog.ExitDialog;
import com.ellaza.zswq.app.manager.ActivityManager;
import com.ellaza.zswq.app.util.SharedPreferencesUtil;
import com.ellaza.zswq.app.util.TextUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BZPush extends PushMessageReceiver{
	/**
	 * This field is static, so the last bound channel id is shared across the process. It stays
	 * null until onBind runs.
	 */
	public static String TOKEN = null;
	private ExitDialog mExitDialog;

	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {
		TOKEN = channelId;		
	}

	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		
	}

	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {
		
	}

	@Override
	public void onMessage(Context context, String message,
			String customContentString) {	
		
	}

	@Override
	public void onNotificationArrived(Context context, String title,
			String description, String customContentString) {
		try {
			// A JSONException from parsing the custom content is printed, and the notification is
			// otherwise ignored.
			doExit(context,customContentString,description);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
		try {
			doRes(customContentString,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSetTags(Context context, int errorCode, List<String> sucessTags,
			List<String> failTags, String requestId) {
		
	}

	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		
	}
	
	/**
	 * Picks an Intent by "type". Type 1 opens the main activity plain. Type 2 adds KEY_TYPE 2 and
	 * the "url" field. Type 5 adds KEY_TYPE 1 plus module and id as the order type and order id.
	 * For example, {"type":5,"id":7,"module":3} starts it with KEY_ORDER_TYPE 3 and KEY_ORDER_ID
	 * 7. Other types leave the intent null, so nothing starts. If the chosen type lacks a field, a
	 * JSONException is thrown to the caller.
	 */
	private void doRes(String customContentString,final Context mContext) throws JSONException {
		JSONObject object = new JSONObject(customContentString);
		int type = object.getInt("type");
		
		Intent intent =null;
		switch(type){
		case 1:
			intent = AppIntent.getMainActivity(mContext);
			break;
		case 2:
			String url = object.getString("url");
			intent = AppIntent.getMainActivity(mContext);
			intent.putExtra("KEY_TYPE",2);
			intent.putExtra("KEY_WEB_URL",url);
			break;
		case 5:
			int id = object.getInt("id");
			int module = object.getInt("module");
			intent = AppIntent.getMainActivity(mContext);
			intent.putExtra("KEY_TYPE",1);
			intent.putExtra("KEY_ORDER_TYPE",module);
			intent.putExtra("KEY_ORDER_ID",id);
			break;
		case 9://强制退出
			
			break;
		}
		if(intent!=null){
			// A receiver context is not an activity, so startActivity needs FLAG_ACTIVITY_NEW_TASK
			// here.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}
	}
	/**
	 * Skips parsing when TextUtil.isEmpty reports the payload empty, and acts only on type 9. The
	 * notification description becomes the dialog message. The dialog is attached to whatever
	 * activity ActivityManager reports as current.
	 */
	private void doExit(final Context mContext, String customContentString,
			String msg) throws JSONException {
		if(!TextUtil.isEmpty(customContentString)){
			JSONObject object = new JSONObject(customContentString);
			int type = object.getInt("type");
			if(type == 9){//强制退出
				mExitDialog = new ExitDialog(ActivityManager.getInstance().currentActivity());
				mExitDialog.show();
				mExitDialog.setMessageTxt(msg);
				mExitDialog.setBtnClick(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						// On confirm, the stored user is cleared and MyApp.uid and MyApp.u are
						// nulled, which drops the session before the main activity is reopened in
						// a new task.
						mExitDialog.dismiss();
						//退出操作
						SharedPreferencesUtil.clearUser(mContext);
						com.ellaza.zswq.app.util.SharedPreferencesUtil.clearUser(mContext);
						MyApp.uid =null;
						MyApp.u = null;
						Intent intent = AppIntent.getMainActivity(mContext);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
					}
				});
			}
		}
	}
}
