/*
 * Collects a company's name, address and introduction and saves them through
 * saveRecruitCompanyInfo. The loading dialog is shown when the save button is pressed and passed
 * to the response callback. The server's message is then shown in an alert. On code 200, the
 * alert's button opens EditRecruitActivity with the three entered values as extras and closes this
 * screen; otherwise the button only dismisses the alert.
 */
package com.ellaza.zswq.app.recruit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.baidu.mapapi.search.geocode.GeoCoder;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.activity.BaseActivity;
import com.ellaza.zswq.app.dialog.AlertDialog;
import com.ellaza.zswq.app.dialog.LoadingDialog;
import com.ellaza.zswq.app.net.AsyncHttpClientUtil;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class EditRecruitCompanyActivity extends BaseActivity {
	private EditText nameEt,addrEt,introEt;
	private AlertDialog mAlertDialog;
	private GeoCoder mSearch;
	private String longAlt;
	private LoadingDialog mDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_recruit_company);
		initNav("填写企业资料", 0, 0);
		initViews();
	}

	@Override
	protected void initViews() {
		mDialog = new LoadingDialog(this);
		nameEt = (EditText)findViewById(R.id.EditText_name);
		addrEt = (EditText)findViewById(R.id.EditText_addr);
		introEt = (EditText)findViewById(R.id.EditText_intro);
		// The fields are not checked, so empty strings are sent as they are.
		findViewById(R.id.Btn_save).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = nameEt.getText().toString();
				String addr = addrEt.getText().toString();
				String con = introEt.getText().toString();
				mDialog.show();
				saveCompInfo(name, addr, con);
			}
		});
		mAlertDialog = new AlertDialog(this);
		mAlertDialog.setBtns("确定");
	}

	@Override
	protected void initDatas() {
		
	}
	
	/**
	 * The parameters are final so the alert listener can read them after the response arrives.
	 */
	private void saveCompInfo(final String name,final String addr,final String con){
		AsyncHttpClientUtil.getInstance(mContext).saveRecruitCompanyInfo(name, addr, con, new DefaultAsyncCallback(mContext,mDialog) {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject json= new JSONObject(t);
					if (json.getInt("code")==200) {
						// The listener is replaced on every response before the alert is shown, so
						// the button always matches the latest result.
						mAlertDialog.setOnSubmitClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								mAlertDialog.dismiss();
								// This reuses the screen's own launch intent, so any extras it
								// already carried are forwarded together with the company values.
								Intent i = getIntent();
								i.setClass(EditRecruitCompanyActivity.this, EditRecruitActivity.class);
								i.putExtra(EditRecruitActivity.KEY_CMP_NAME, name);
								i.putExtra(EditRecruitActivity.KEY_CMP_ADDR, addr);
								i.putExtra(EditRecruitActivity.KEY_CMP_CONT, con);
								startActivity(i);
								finish();
							}
						});
					}else{
						mAlertDialog.setOnSubmitClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								mAlertDialog.dismiss();
							}
						});
					}
					mAlertDialog.setMsg(json.getString("msg"));
					mAlertDialog.show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
