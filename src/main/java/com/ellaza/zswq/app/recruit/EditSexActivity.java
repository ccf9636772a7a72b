/*
 * Lets the user pick one of two fixed sex options and returns the chosen label under KEY_SEX with
 * RESULT_OK. It follows the same list-picker pattern as the salary screen: initViews binds an
 * empty list to the adapter and initDatas fills it.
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

public class EditSexActivity extends BaseActivity {

	private static String[] DATAS;
	public static final String KEY_SEX = "KEY_SEX";

	static {
		DATAS = new String[] { "男", "女" };
	}

	private ListView listView;
	private List<String> mData;
	private JobComAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_select_info);
		initNav("性别", 0, 0);
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		listView = (ListView) findViewById(R.id.listview);
		mData = new ArrayList<String>();
		mAdapter = new JobComAdapter(this, mData);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row id doubles as the index into mData; with two entries only ids 0 and 1
				// are valid, and a negative id leaves the screen open.
				final int which = (int) id;
				if (which >= 0) {
					mAdapter.setSelIndex(which);
					mAdapter.notifyDataSetChanged();

					// Returning the launch intent means any extras the caller passed come back
					// with the result.
					Intent intent = getIntent();
					intent.putExtra(KEY_SEX, mData.get(which));

					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	@Override
	protected void initDatas() {
		for (String s : DATAS) {
			mData.add(s);
		}
		mAdapter.notifyDataSetChanged();
	}

}
