/*
 * Shows a fixed list of highest-education options and returns the tapped one to the caller.
 * initViews builds the list and its JobComAdapter over mData, and initDatas fills mData and
 * refreshes. A tap puts the chosen string under KEY_EDU into the launching intent, sets RESULT_OK
 * and finishes.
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

public class EditEduActivity extends BaseActivity {
	
	public static final String KEY_EDU = "KEY_EDU";
	
	private static String[] DATAS = {"高中","专科","本科","硕士","博士"};
	private ListView listView;
	private List<String> mData;
	private JobComAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_select_info);
		initNav("最高学历", 0, 0);
		initViews();
		// Order matters: initDatas fills the mData list that initViews allocates and hands to the
		// adapter.
		initDatas();
	}

	@Override
	protected void initViews() {
		listView = (ListView) findViewById(R.id.listview);
		mData = new ArrayList<String>();
		mAdapter = new JobComAdapter(this, mData);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// The row id indexes mData directly, so ids must line up with list positions;
				// negative ids are ignored.
				int i = (int) id;
				if(i >= 0){
					mAdapter.setSelIndex(i);
					mAdapter.notifyDataSetChanged();
					Intent intent = getIntent();
					intent.putExtra(KEY_EDU, mData.get(i));
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	@Override
	protected void initDatas() {
		for(String str : DATAS){
			mData.add(str);
		}
		mAdapter.notifyDataSetChanged();
	}

}
