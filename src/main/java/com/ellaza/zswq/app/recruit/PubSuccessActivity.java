/*
 * Confirmation screen opened with three extras: a nav title, a message and a table index. It shows
 * the message twice, in a text view and in an alert dialog that pops up at once. A button leads to
 * the user's own publications.
 */
package com.ellaza.zswq.app.recruit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.activity.BaseActivity;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.dialog.AlertDialog;

public class PubSuccessActivity extends BaseActivity {

	private int id;
	/**
	 * The keys are read in onCreate; KEY_WHICH_TABLE falls back to 0 when absent.
	 */
	public static String KEY_NAV_TITLE = "KEY_NAV_TITLE";
	public static String KEY_MSG = "KEY_MSG";
	public static String KEY_WHICH_TABLE = "KEY_WHICH_TABLE";
	private AlertDialog mAlertDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pub_sccuess);

		id = getIntent().getIntExtra(KEY_WHICH_TABLE, 0);
		String navTitle = getIntent().getStringExtra(KEY_NAV_TITLE);
		initNav(navTitle, 0, 0);
		
		TextView msgTxt = (TextView) findViewById(R.id.TextView_msg);
		String msg = getIntent().getStringExtra(KEY_MSG);
		msgTxt.setText(msg);
		
		// Opens the screen from AppIntent.getMyPubActivity without finishing this one, so back
		// returns here.
		findViewById(R.id.Btn_check_pub).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = AppIntent.getMyPubActivity(PubSuccessActivity.this);
				startActivity(intent);
				
			}
		});
		
		// The alert repeats the same message and is shown at the end of onCreate, so it appears on
		// top as soon as the screen opens; its only button just dismisses it.
		mAlertDialog = new AlertDialog(this);
		mAlertDialog.setTitle("提醒");
		mAlertDialog.setMsg(msg);
		mAlertDialog.setBtns("知道了");
		mAlertDialog.setOnSubmitClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
			}
		});
		mAlertDialog.show();
		
		
	}
	
	@Override
	protected void initViews() {
		
	}
	
	@Override
	protected void initDatas() {

	}
}
