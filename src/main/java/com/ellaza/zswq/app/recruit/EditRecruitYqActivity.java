/*
 * Text editor for a posting's job requirements. It opens with the text passed under KEY_YQ and,
 * when the complete button is pressed, returns the edited text under the same key with RESULT_OK.
 */
package com.ellaza.zswq.app.recruit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.activity.BaseActivity;

public class EditRecruitYqActivity extends BaseActivity {

	public static final String KEY_YQ = "KEY_YQ";
	
	private EditText conEt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_recruit_yq);
		initNav("任职要求", 0, 0);
		initViews();
		initDatas();
	}
	
	@Override
	protected void initViews() {
		conEt = (EditText) findViewById(R.id.EditText_con);
		findViewById(R.id.Btn_complete).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String con = conEt.getText().toString();
				// The launch intent is reused as the result, so the caller's other extras travel
				// back with it; leaving with back sets no result.
				Intent intent = getIntent();
				intent.putExtra(KEY_YQ, con);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		findViewById(R.id.Btn_clear).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing only empties the field; nothing is returned until complete is pressed.
				conEt.setText(null);
			}
		});
	}

	@Override
	protected void initDatas() {
		String con = getIntent().getStringExtra(KEY_YQ);
		conEt.setText(con);
	}
	
}
