/*
 * Turns one RewardDetailBean into a fixed three-row list of label and value pairs. labels and
 * values are parallel arrays. updateData fills values in the order prize, verify code, add time to
 * match labels, then redraws; until it runs, values is null and the list is empty.
 */
package com.ellaza.zswq.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.bean.RewardDetailBean;

/**
 * 抽奖详情：奖品、兑奖码、中奖时间各占一行
 */
public class MyRewardDetailAdapter extends BaseAdapter {
	private Context mContext;
	private String[] labels = { "奖品", "兑奖码", "中奖时间" };
	private String[] values;

	public MyRewardDetailAdapter(Context context) {
		mContext = context;
	}

	public void updateData(RewardDetailBean bean) {
		// This order must stay aligned with labels, since getView reads both arrays with the same
		// position.
		values = new String[] { bean.getPrizeName(), bean.getVerifyCode(), bean.getAddTime() };
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Reporting zero rows before updateData keeps getView from indexing the null array.
		return values == null ? 0 : values.length;
	}

	@Override
	public Object getItem(int position) {
		return values[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_reward_detail_con_item, null);
		}
		((TextView) convertView.findViewById(R.id.TextView_item_title)).setText(labels[position]);
		((TextView) convertView.findViewById(R.id.TextView_item_content)).setText(values[position]);
		return convertView;
	}
}
