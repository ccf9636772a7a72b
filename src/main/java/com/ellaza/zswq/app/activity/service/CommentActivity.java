/*
 * Lists the comments of one product in a pull-to-refresh list. initDatas reads the product id from
 * the intent and runs a first load; refresh reloads page 0, and load-more asks for the next page.
 * loadComment sends u, pid, type 2 and pageIndex to the comment service. doCommentRes parses
 * "data.items" into mData, replacing the list unless the request was a load-more, then tells the
 * adapter to redraw. After success or failure the list's loading state is ended, and the empty
 * view shows whenever mData is empty.
 */
package com.ellaza.zswq.app.activity.service;

import android.content.Intent;
import android.os.Bundle;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.activity.BaseActivity;
import com.ellaza.zswq.app.bean.ImgBean;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentActivity extends BaseActivity {
	public static final String KEY_PRO_ID="KEY_PRO_ID";
	
	public static final String KEY_TOFROM="KEY_TOFROM";
	
	private XListView xListView;
	private CommentAdapter mAdapter;
	private List<ListComment> mData;
	private String proId;
	private int pgnum;
	/**
	 * Request kind, read when the reply arrives: 0 is the first load, 1 a pull refresh and 2 a
	 * load-more; only 2 keeps the existing rows.
	 */
	private int state;
	private List<ListComment.ImgItemsBean> imgBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);

		initNav("评论",0,0);
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		// The empty view starts hidden until the first reply decides whether it is needed.
		toggleEmptyView(findViewById(R.id.contanierEmpty), false);
		xListView = (XListView) findViewById(R.id.xlistview);
		xListView.setPullRefreshEnable(true);
		// Pull-up paging is off, so onLoadMore fires only if it is enabled elsewhere.
		xListView.setPullLoadEnable(false);
		mData=new ArrayList<>();
		mAdapter=new CommentAdapter(this, mData);
		mAdapter.setOnCommenDetailListener(new CommentAdapter.onCommenDetailListener() {
			
			@Override
			public void onImageClick(int which, int pos) {
				// Copies the tapped comment's image URLs into ImgBean items and opens the image
				// viewer at index which. For example, tapping the second image of the third
				// comment gives pos 2 and which 1.
				if (mData != null && mData.size() > 0) {
					List<ImgBean> ibean = new ArrayList<>();
					for (ListComment.ImgItemsBean bean : mData.get(pos).getImgItems()) {
						ImgBean img = new ImgBean();
						img.setImg(bean.getImgUrl());
						ibean.add(img);
					}
					Intent intent = AppIntent.getScrollImgActivity(CommentActivity.this);
					intent.putExtra("KEY_IMG_POS", which);	
					intent.putExtra("KEY_IMG_ITEMS", (Serializable) ibean);
					intent.putExtra("KEY_IMG_TITLE", "");
					startActivity(intent);
				}
				
			}
		});
		xListView.setAdapter(mAdapter);
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				state=1;
				pgnum = 0;
				loadComment(pgnum);
			}
			
			@Override
			public void onLoadMore() {
				state=2;
				// Passes pgnum + 1 as the page index; state 2 makes the reply append to the list
				// rather than replace it.
				loadComment(pgnum + 1);
			}
		});
	}

	@Override
	protected void initDatas() {
		proId = getIntent().getStringExtra(CommentActivity.KEY_PRO_ID);
		firstLoad();
	}

	private void firstLoad() {
		state=0;
		xListView.fisrtRefresh();
		pgnum = 0;
		loadComment(pgnum);

	}

	private void loadComment(int pgnum) {
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("pid", String.valueOf(proId));
		params.put("type", String.valueOf(2));
		params.put("pageIndex", String.valueOf(pgnum));

		AsyncHttpClient client = new AsyncHttpClient();
		client.get(this, "https://api.example/zswq/api/infoService_listComment", params,new DefaultAsyncCallback(this) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				doCommentRes(s);
				onComplete(xListView, state);
				toggleEmptyView(findViewById(R.id.contanierEmpty),mData.isEmpty());
			}

			@Override
			public void onFail(int code, String s) {
				super.onFail(code, s);
				onComplete(xListView, state);
				toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
			}
		});

	}

	private void doCommentRes(String s) {
		try {
			JSONObject json = new JSONObject(s);
			if (json.getInt("code") == 200) {
				JSONObject data = json.getJSONObject("data");
				if (data.has("items")) {
					String items = data.getString("items");
					Type typeOfT = new TypeToken<List<ListComment>>(){}.getType();
					List<ListComment> temp = new Gson().fromJson(items, typeOfT);
					// A reply without "items" clears the list the same way, except on load-more. A
					// non-200 reply leaves mData untouched.
					if (state != 2)
						mData.clear();
					mData.addAll(temp);
				} else {
					if (state != 2)
						mData.clear();
				}
				mAdapter.notifyDataSetChanged();			
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
