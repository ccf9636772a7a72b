/*
 * Shows a list of categories and sends the tapped entry's tid and title back to the caller as an
 * OK result, then closes. On creation it builds the view, binds an initially empty list to
 * RecruitCateAdapter, and reads the parent category id from the launching intent. It then prepares
 * request parameters keyed by that id and MyApp.xid.
 */
package com.ellaza.zswq.app.activity.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.activity.BaseActivity;
import com.ellaza.zswq.app.bean.CateBean;
import com.ellaza.zswq.app.recruit.RecruitCateAdapter;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class EditFoodCateActivity extends BaseActivity {
	public static final String KEY_CATE_ID="KEY_CATE_ID";
	private ListView listView;
	private List<CateBean> mData;
	private RecruitCateAdapter mAdapter;
	private int cateId,subcateId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_agent_cate);
		initNav("类别", 0, 0);
		initViews();
		initDatas();
	}
	@Override
	protected void initViews() {
		listView=(ListView) findViewById(R.id.listview);
		mData=new ArrayList<CateBean>();
		mAdapter=new RecruitCateAdapter(this, mData);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// The row id, not the position, is used as the index into mData, so the right
				// entry is picked only while the adapter's ids match list positions; negative ids
				// are ignored.
				int i=(int)id;
				if(i>=0){
					mAdapter.setSelIndex(i);
					mAdapter.notifyDataSetChanged();
					// The launching intent is reused as the result, so its original extras, such
					// as KEY_CATE_ID, travel back with the chosen sub-category.
					Intent intent = getIntent();
					intent.putExtra("KEY_SUBCATE_ID", mData.get(i).getTid());
					intent.putExtra("KEY_SUBCATE_NAME", mData.get(i).getTitle());
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
		
	}
	@Override
	protected void initDatas() {
		// Both extras default to 0 when the caller omits them.
		cateId=getIntent().getIntExtra(KEY_CATE_ID, 0);
		subcateId=getIntent().getIntExtra("KEY_SUBCATE_ID", 0);
		loadCate();
	}
	private void loadCate() {
		RequestParams params=new RequestParams();
		params.put("ccid", String.valueOf(MyApp.xid));
		params.put("tid", String.valueOf(cateId));
	}

}
