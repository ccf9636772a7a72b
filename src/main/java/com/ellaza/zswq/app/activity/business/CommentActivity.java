/*
 * Shows a paged list of comments for one product, whose id comes from the launching intent. The
 * first load, pull-to-refresh and load-more all go through loadComment, which sends a GET with the
 * page number and product id. The shared field state records which kind of load is running, so the
 * response handler knows whether to replace or append rows, and a failed load-more can roll its
 * page back. Load-more is switched on only while the server's total count is above the rows
 * already held.
 */
package com.ellaza.zswq.app.activity.business;

import android.os.Bundle;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.activity.BaseActivity;
import com.ellaza.zswq.app.bean.CommentBean;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentActivity extends BaseActivity {

	/** 产品ID */
	public static final String KEY_PRO_ID = "KEY_PRO_ID";

	private XListView xListView;
	private CommentAdapter mAdapter;
	private List<CommentBean> mData;
	/**
	 * state is 0 for the first load, 1 for refresh and 2 for load-more; pgnum is the zero-based
	 * page last requested, and both are read again when the response arrives.
	 */
	private int proId, state, pgnum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		initNav("评论", 0, 0);
		initViews();
		initDatas();

	}

	@Override
	protected void initViews() {
		xListView = (XListView) findViewById(R.id.xlistview);
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(false);

		// The adapter keeps this same list reference, so every change to mData must be followed by
		// notifyDataSetChanged.
		mData = new ArrayList<CommentBean>();
		mAdapter = new CommentAdapter(mContext, mData);
		xListView.setAdapter(mAdapter);

		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				state = 1;
				pgnum = 0;
				loadComment(pgnum);
			}

			@Override
			public void onLoadMore() {
				state = 2;
				// Pre-increment asks for the next page: after page 0 this requests 1, and if that
				// fails onFail sets pgnum back to 0 so the next try asks for 1 again.
				loadComment(++pgnum);
			}
		});
	}

	@Override
	protected void initDatas() {
		// Falls back to 0 when the launching intent carries no product id.
		proId = getIntent().getIntExtra(KEY_PRO_ID, 0);
		firstLoad();
	}

	private void firstLoad() {
		state = 0;
		xListView.fisrtRefresh();

		pgnum = 0;
		loadComment(pgnum);
	}

	/**
	 * The parameter hides the field of the same name, which is why onFail names
	 * CommentActivity.this.pgnum.
	 */
	private void loadComment(int pgnum) {

		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("pgnm", String.valueOf(pgnum));
		params.put("type", "2");
		params.put("pid", String.valueOf(proId));

		AsyncHttpClient client = new AsyncHttpClient();
		client.get(mContext, "http://app.example/zswq/api/eatData_commentlist", params,
				new DefaultAsyncCallback(this) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						// onComplete runs before parsing, so it runs even when the body is not
						// valid JSON.
						onComplete(xListView, state);
						doCommentRes(s);
					}

					@Override
					public void onFail(int code, String s) {
						super.onFail(code, s);
						// Only load-more moved the page counter forward, so only it rolls back.
						if (state == 2) {
							CommentActivity.this.pgnum--;
						}
						onComplete(xListView, state);
					}
				});

	}

	private void doCommentRes(String res) {
		try {
			JSONObject json = new JSONObject(res);
			int code = json.getInt("code");
			// tnum is read before code is checked, so a body without tnum throws here and leaves
			// the list unchanged.
			int tnum = json.getInt("tnum");
			if (code == 200) {
				JSONObject data = json.getJSONObject("data");
				if (data.has("items")) {
					String items = data.getString("items");
					Type typeOfT = new TypeToken<List<CommentBean>>() {
					}.getType();
					List<CommentBean> list = new Gson().fromJson(items, typeOfT);

					// First load and refresh replace the rows; load-more appends to them.
					if (state != 2) {
						mData.clear();
					}
					if (list != null)
						mData.addAll(list);

					// With no rows, the adapter shows its single placeholder row and the divider
					// is hidden.
					if (mData.size() > 0) {
						mAdapter.setEmpty(false);
						xListView.setDividerHeight(2);
					} else {
						mAdapter.setEmpty(true);
						xListView.setDividerHeight(0);
					}
					// Example: tnum 25 with 10 rows held enables load-more, and once 25 rows are
					// held it is disabled.
					if (tnum > mData.size()) {
						xListView.setPullLoadEnable(true);
					} else {
						xListView.setPullLoadEnable(false);
					}
				} else {
					// A response without items clears the list on first load or refresh, but
					// leaves it as it was on load-more.
					if (state != 2) {
						mData.clear();

					}
				}
				mAdapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
