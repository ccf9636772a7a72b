/*
 * Shows a fixed list of work-experience options and returns the tapped one to the caller.
 * initViews builds the list view and adapter over mData, and initDatas then fills mData and
 * refreshes the adapter. A tap puts the chosen string under KEY_DATE into the launching intent,
 * sets RESULT_OK and closes.
 */
package com.ellaza.zswq.app.recruit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class EditDateActivity extends BaseActivity {
	
	public static final String KEY_DATE = "KEY_DATE";
	
	private static String[] DATES = {"不限","1年以上","2年以上","3年以上"};
	private List<String> mData;
	private ListView listView;
	private RecruitSalyAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_recruit_saly);
		initNav("工作年限", 0, 0);
		initViews();
		// Must follow initViews, because initDatas adds to the mData list and adapter that
		// initViews creates.
		initDatas();
	}

	@Override
	protected void initViews() {
		listView = (ListView) findViewById(R.id.listview);
		mData = new ArrayList<String>();
		mAdapter = new RecruitSalyAdapter(this, mData);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// The row id, narrowed to int, is used directly as the index into mData, and
				// negative ids select nothing.
				int i = (int) id;
				if(i >= 0){
					mAdapter.setSelIndex(i);
					mAdapter.notifyDataSetChanged();
					Intent intent = getIntent();
					intent.putExtra(KEY_DATE, mData.get(i));
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	@Override
	protected void initDatas() {
		for(String str : DATES){
			mData.add(str);
		}
		mAdapter.notifyDataSetChanged();
	}

}
