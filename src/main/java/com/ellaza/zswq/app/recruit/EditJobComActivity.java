/*
 * Free-text editor for the self-evaluation. initDatas shows the text passed in under KEY_COM.
 * Complete writes the current text back under the same key into the launching intent with
 * RESULT_OK and closes. Clear empties the field without closing.
 */
package com.ellaza.zswq.app.recruit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.activity.BaseActivity;

public class EditJobComActivity extends BaseActivity{
	
	public static final String KEY_COM = "KEY_COM";
	
	private EditText conEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_recruit_yq);
		initNav("自我评价", 0, 0);
		initViews();
		// Runs after initViews so that conEt exists when the passed text is set.
		initDatas();
	}

	@Override
	protected void initViews() {
		conEt = (EditText) findViewById(R.id.EditText_con);
		conEt.setHint("请填写自我评价...");
		findViewById(R.id.Btn_complete).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String con = conEt.getText().toString();
				Intent intent = getIntent();
				intent.putExtra(KEY_COM, con);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		findViewById(R.id.Btn_clear).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				conEt.setText(null);
			}
		});
	}

	@Override
	protected void initDatas() {
		// A missing extra gives null, which leaves the field empty.
		String con = getIntent().getStringExtra(KEY_COM);
		conEt.setText(con);
	}
}
