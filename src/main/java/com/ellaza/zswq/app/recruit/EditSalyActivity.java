/*
 * Lets the user pick a salary range from a fixed list of eight labels and returns the chosen label
 * under KEY_SAL with RESULT_OK. initViews binds an empty list to the adapter and initDatas fills
 * it from SALYS, so the two must run in that order.
 */
package com.ellaza.zswq.app.recruit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class EditSalyActivity extends BaseActivity {

	public static final String KEY_SAL = "KEY_SAL";
	private static String[] SALYS;
	
	static {
		SALYS = new String[] {
			"面议", "1000元以下", "1000-2000元", "2000-3000元", "3000-5000元", "5000-8000元", "8000-12000元", "12000-20000元"		
		};
	}
	
	private ListView listView;
	private List<String> mData;
	private RecruitSalyAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_recruit_saly);
		initNav("薪资水平", 0, 0);
		initViews();
		initDatas();
	}
	
	@Override
	protected void initViews() {
		listView = (ListView) findViewById(R.id.listview);
		mData = new ArrayList<String>();
		mAdapter = new RecruitSalyAdapter(this, mData);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row id is used as an index into mData, so the adapter's ids must equal row
				// positions; a negative id is ignored and the screen stays open.
				final int which = (int) id;
				if (which >= 0) {
					mAdapter.setSelIndex(which);
					mAdapter.notifyDataSetChanged();
					
					Intent intent = getIntent();
					// The label text itself is returned, and the caller displays it and later
					// sends it as salary.
					intent.putExtra(KEY_SAL, mData.get(which));
					
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}
	
	@Override
	protected void initDatas() {
		for (String s : SALYS) {
			mData.add(s);
		}
		
		mAdapter.notifyDataSetChanged();
	}
	
}
