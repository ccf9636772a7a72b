/*
 * Shows the coupons passed in through the launching intent as a list, returns the tapped one to
 * the caller and closes. onCreate loads the intent data into mData before it builds the list, so
 * the adapter reads a filled list from its first layout pass.
 */
package com.ellaza.zswq.app.order.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.activity.BaseActivity;
import com.ellaza.zswq.app.bean.PrivilegeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择优惠券：列出 KEY_DATA 传来的可用优惠券，点中的一张作为 REQ_RESULT 返回
 */
public class OrderCommActivity extends BaseActivity {
	public static final String KEY_DATA = "KEY_DATA";
	public static final String REQ_RESULT = "REQ_RESULT";

	/**
	 * Never null. When the extra is absent the list stays empty and the empty view is shown.
	 */
	private List<PrivilegeBean> mData = new ArrayList<PrivilegeBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_comm);
		initNav("选择优惠券");
		initNavHeader();
		initDatas();
		initViews();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initDatas() {
		// The cast is unchecked, so an element of another type fails only later, with a
		// ClassCastException, when its row is bound.
		List<PrivilegeBean> list = (List<PrivilegeBean>) getIntent().getSerializableExtra(KEY_DATA);
		if (list != null) {
			mData.addAll(list);
		}
	}

	@Override
	protected void initViews() {
		ListView listView = (ListView) findViewById(R.id.ListView_comm);
		listView.setEmptyView(findViewById(R.id.contanierEmpty));
		listView.setAdapter(new BaseAdapter() {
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
					// A recycled row keeps its old text, so every field is set again below.
					convertView = LayoutInflater.from(mContext).inflate(R.layout.view_item_comm, parent, false);
				}
				PrivilegeBean bean = mData.get(position);
				((TextView) convertView.findViewById(R.id.TextView_sum)).setText("￥" + bean.getSum());
				((TextView) convertView.findViewById(R.id.TextView_remarks)).setText(bean.getRemarks());
				((TextView) convertView.findViewById(R.id.TextView_time)).setText("有效期至 " + bean.getEndTime());
				return convertView;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				// Positions index mData directly because the list has no header rows.
				data.putExtra(REQ_RESULT, mData.get(position));
				// The result must be set before finish so the caller's onActivityResult receives
				// it with RESULT_OK.
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}
}
