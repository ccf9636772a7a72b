/*
 * Shows one shop's categories, taken from the shop id in the KEY_ID extra, in a left-hand list,
 * and shows the selected category's sub-categories as rows of buttons in a container. initViews
 * must run before initDatas because the request uses mLoading, mData and mAdapter. The category
 * response fills mData, selects the first entry and builds its buttons. Tapping a category moves
 * the highlight and rebuilds the buttons, and tapping a button opens the book list with the shop,
 * category and sub-category ids. The sid and cid fields are read when a button is tapped, not when
 * it is built.
 */
package com.ellaza.zswq.app.bookshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.activity.BaseActivity;
import com.ellaza.zswq.app.bean.BookShopCateBean;
import com.ellaza.zswq.app.bean.BookShopSubCateBean;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.dialog.LoadingDialog;
import com.ellaza.zswq.app.net.AsyncHttpClientUtil;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BookShopCateActivity extends BaseActivity {
	private ListView					ListView_proCate;
	private LinearLayout				ll_container;
	private List<BookShopCateBean>		mData;
	private BookShopCateAdapter			mAdapter;
	private LoadingDialog				mLoading;
	private String						sid;
	private String						cid;
	public static final String			KEY_ID	= "KEY_ID";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_shop_cate);
		initNav(true, "");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoading = new LoadingDialog(mContext);
		mData = new ArrayList<BookShopCateBean>();

		mAdapter = new BookShopCateAdapter(mContext, mData);
		ListView_proCate = (ListView) findViewById(R.id.ListView_proCate);
		ListView_proCate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter's id is the position, so it is used as the index into mData.
				int positionL = (int) id;
				if (positionL >= 0) {
					mAdapter.setSelectIdex(positionL);
					initlist(positionL);
				}
			}
		});
		ListView_proCate.setAdapter(mAdapter);

		ll_container = (LinearLayout) findViewById(R.id.ll_container);

	}

	@Override
	protected void initDatas() {
		sid =getIntent().getStringExtra(KEY_ID);
		mLoading.show();
		AsyncHttpClientUtil.getInstance(mContext).loadBookShopCateList(sid, new DefaultAsyncCallback(mContext, mLoading) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					// Only code 200 is handled as data; any other code shows the server's msg as a
					// toast.
					if (json.getInt("code") == 200) {
						json = json.getJSONObject("data");
						String its = json.getString("items");
						Type type = new TypeToken<List<BookShopCateBean>>() {}.getType();
						List<BookShopCateBean> temp = new Gson().fromJson(its, type);
						// Clearing and refilling keeps the same list instance the adapter was
						// built with.
						mData.clear();
						mData.addAll(temp);
						mAdapter.setSelectIdex(0);
						mAdapter.notifyDataSetChanged();
						// initlist indexes mData, so it runs only when at least one category
						// arrived.
						if (!mData.isEmpty()) {
							initlist(0);
						}
					}
					else {
						Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				}
				catch (JSONException e) {

				}
			}
		});
	}

	// fills the container with rows of up to six sub-category buttons
	private void initlist(int positionL) {
		// Kept in a field because the button clicks built below read it later.
		cid=mData.get(positionL).getLid();
		// Drops the previous category's button rows before building new ones.
		ll_container.removeAllViews();
		List<BookShopSubCateBean> data = mData.get(positionL).getSubitems();
		if (data != null && data.size() > 0) {
			int cnt;
			// Rounds the row count up. For example, 12 items give 2 rows and 14 items give 14 / 6
			// + 1 = 3 rows.
			if (data.size() % 6 == 0) {
				cnt = data.size() / 6;
			}
			else {
				cnt = data.size() / 6 + 1;
			}
			for (int i = 0; i < cnt; i++) {
				View v = LayoutInflater.from(mContext).inflate(R.layout.view_book_shop_item, null);
				for (int k = 1; k <= 6; k++) {
					// i * 6 + k is the 1-based count of items used so far. With 14 items, the
					// third row stops when k is 3 (15 > 14), so tv_item3 to tv_item6 keep their
					// layout text.
					if ((i * 6 + (k)) > data.size()) {
						break;
					}
					// Looks up tv_item1 to tv_item6 by name at runtime, so the row layout must
					// declare those ids.
					TextView tv = (TextView) v.findViewById(mContext.getResources().getIdentifier("tv_item" + k, "id",
							mContext.getPackageName()));
					tv.setText(data.get(i * 6 + (k - 1)).getTitleTwo());
					// The sub-category id travels in the tag and is read back in the click
					// handler.
					tv.setTag(data.get(i * 6 + (k - 1)).getLidTwo());
					tv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// This v is the tapped TextView, which shadows the inflated row view.
							String subCateId=v.getTag().toString();
							Intent intent=AppIntent.getBookListActivity(mContext);
							intent.putExtra("KEY_SID", sid);
							intent.putExtra("KEY_CATE_ID", cid);
							intent.putExtra("KEY_SUBCATE_ID", subCateId);
							startActivity(intent);
							
						}
					});
				}
				ll_container.addView(v);
			}
		}
	}
}
