/*
 * Changes the password: initViews wires the two password fields and their clear buttons. The
 * submit button checks both entries, hashes them with MD5Util and hands them to changeUser. A 200
 * reply replaces the stored user with the returned one and closes the screen, while any other code
 * shows the server's message.
 */
package com.ellaza.zswq.app.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.activity.BaseActivity;
import com.ellaza.zswq.app.bean.UserBean;
import com.ellaza.zswq.app.dbyh.util.OurSystem;
import com.ellaza.zswq.app.dialog.LoadingDialog;
import com.ellaza.zswq.app.net.AsyncHttpClientUtil;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.app.util.MD5Util;
import com.ellaza.zswq.app.util.SharedPreferencesUtil;
import com.ellaza.zswq.app.util.TextUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/** 修改密码 */
public class UpdatePwdActivity extends BaseActivity {
	private LoadingDialog mLoadingDlg;	// 加载对话框
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_pwd);
		initNavHeader();
		initNav("修改密码");
		initViews();
	}

    protected void initViews() {
    	findViewById(R.id.rightBtn).setVisibility(View.INVISIBLE);
    	mLoadingDlg = new LoadingDialog(this);
		final EditText oldEt = (EditText) findViewById(R.id.EditText_oldPwd);
		final EditText newEt = (EditText) findViewById(R.id.EditText_newPwd);
		
		//修改密码
		findViewById(R.id.Btn_update).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String pwd1 = oldEt.getText().toString();
				String pwd2 = newEt.getText().toString();
				
				// Both fields must be non-empty and identical before anything is sent, e.g. "abc"
				// and "abd" stop at the mismatch toast and no request is made.
				if(TextUtil.isEmpty(pwd1) || TextUtil.isEmpty(pwd2)){
					Toast.makeText(mContext, "请输入密码！", Toast.LENGTH_SHORT).show();
				}else if(!pwd1.equals(pwd2)){
					Toast.makeText(mContext, "两次密码不一致！", Toast.LENGTH_SHORT).show();
				}else{
					SharedPreferencesUtil.getUser(mContext);
					// The dialog is shown before the request and is also handed to the callback in
					// changeUser.
					mLoadingDlg.show();
					String pwd_1 = MD5Util.toMD5(pwd1);
					String pwd_2 = MD5Util.toMD5(pwd2);
					changeUser( pwd_1, pwd_2);
					collapseSoftInputMethod(oldEt);
					collapseSoftInputMethod(newEt);
				}
			}
		});
		
		findViewById(R.id.Btn_delPwd1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clear buttons only empty their own field; no request is made.
				oldEt.setText(null);
			}
		});
		findViewById(R.id.Btn_delPwd2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				newEt.setText(null);
			}
		});
    }

	@Override
	protected void initDatas() {
		
	}
	
	/**修改密码
	 * @param password1 输入密码1
	 * @param password2 输入密码2
	 */
	private void changeUser(String password1, String password2) {
		// Sends both hashes in field order; the reply's data is parsed as a UserBean and written
		// over the stored user.
		AsyncHttpClientUtil.getInstance(mContext).changeUser( password1, password2, new DefaultAsyncCallback(mContext, mLoadingDlg) {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {
					OurSystem.out("修改密码："+response);
					JSONObject json = new JSONObject(response);
					if (json.getInt("code") == 200) {
						String obj = json.getString("data");
						UserBean user = new Gson().fromJson(obj, UserBean.class);
						SharedPreferencesUtil.writeUser(mContext, user);
						Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
						finish();
					} else {
						Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A malformed reply is only logged and the screen stays open.
					e.printStackTrace();
				}
			}
		});
	}
}
