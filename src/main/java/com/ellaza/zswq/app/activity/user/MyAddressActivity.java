/*
 * Lists the user's saved addresses. When opened with KEY_ACTION set to ACTION_PICK, it returns the
 * tapped address as the result. Loading starts in onResume, not onCreate, so the list is fetched
 * on first show and again after each return from the add-address screen. Pull-to-refresh reuses
 * loadAddrs with state set to 1, while onResume uses 0. state is a shared field that is read when
 * the reply arrives, and every callback path passes it to onComplete.
 */
package com.ellaza.zswq.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.activity.BaseActivity;
import com.ellaza.zswq.app.bean.AddrBean;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.net.AsyncHttpClientUtil;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收货地址。以 KEY_ACTION=1 打开时为选择地址：点选一项后以 KEY_DATA 返回该地址。
 */
public class MyAddressActivity extends BaseActivity {

	public static final String KEY_ACTION = "KEY_ACTION";
	public static final String KEY_DATA = "KEY_DATA";
	public static final int ACTION_PICK = 1;

	private XListView xListView;
	private List<AddrBean> mData = new ArrayList<AddrBean>();
	private AddrAdapter mAdapter;
	/**
	 * 0 for a load started by initDatas and 1 for a pull-to-refresh; it is read only when the
	 * reply arrives.
	 */
	private int state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_address);
		initNavHeader();
		initNav("收货地址", true);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从新增地址返回时刷新
		initDatas();
	}

	@Override
	protected void initViews() {
		TextView addBtn = (TextView) findViewById(R.id.rightBtn);
		addBtn.setText("新增");
		addBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(AppIntent.getAddAddressActivity(mContext));
			}
		});
		xListView = (XListView) findViewById(R.id.xlistview);
		// Only pull-to-refresh is used. The whole list comes in one request with no paging, so
		// loading more is turned off and onLoadMore does nothing.
		xListView.setPullLoadEnable(false);
		mAdapter = new AddrAdapter();
		xListView.setAdapter(mAdapter);
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				state = 1;
				loadAddrs();
			}

			@Override
			public void onLoadMore() {
			}
		});
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 行号以 id 为准，表头的 id 为 -1
				if (id < 0 || getIntent().getIntExtra(KEY_ACTION, 0) != ACTION_PICK) {
					return;
				}
				Intent data = new Intent();
				// Example: with one header row, tapping the first address gives position 1 but id
				// 0, which indexes mData correctly. putExtra here needs AddrBean to be
				// Serializable or Parcelable.
				data.putExtra(KEY_DATA, mData.get((int) id));
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	@Override
	protected void initDatas() {
		state = 0;
		xListView.fisrtRefresh();
		loadAddrs();
	}

	private void loadAddrs() {
		AsyncHttpClientUtil.getInstance(mContext).loadAddrs(new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject json = new JSONObject(content);
					if (json.getInt("code") == 200) {
						String items = json.getJSONObject("data").getString("items");
						List<AddrBean> temp = new Gson().fromJson(items,
								new TypeToken<List<AddrBean>>() {}.getType());
						// The list is replaced only on code 200; otherwise the old rows stay and
						// the server message is shown.
						mData.clear();
						mData.addAll(temp);
						mAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after success and after a parse failure alike, and the empty view then
				// follows whatever mData holds.
				onComplete(xListView, state);
				toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
			}

			@Override
			public void onFail(int code, String content) {
				super.onFail(code, content);
				// A failed request finishes the refresh but leaves the empty view as it was.
				onComplete(xListView, state);
			}
		});
	}

	private class AddrAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.view_address_list_item, null);
			}
			AddrBean bean = mData.get(position);
			((TextView) convertView.findViewById(R.id.TextView_addr_name)).setText(bean.getUserName()
					+ "    " + bean.getCellPhone());
			((TextView) convertView.findViewById(R.id.TextView_addr)).setText(bean.getAddress());
			// The default tag shows for any nonzero isDef, not only 1.
			convertView.findViewById(R.id.TextView_addr_def).setVisibility(
					bean.getIsDef() != 0 ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
