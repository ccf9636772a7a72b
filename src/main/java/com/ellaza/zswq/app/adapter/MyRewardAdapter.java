/*
 * Shows one row per RewardBean with its prize name and add time. It inflates view_reward_item for
 * new rows and looks up both TextViews again on every bind, since no holder is kept.
 */
package com.ellaza.zswq.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.bean.RewardBean;

import java.util.List;

/**
 * 我的抽奖列表：奖品与中奖时间
 */
public class MyRewardAdapter extends BaseAdapter {
	private Context mContext;
	private List<RewardBean> mData;

	public MyRewardAdapter(Context context, List<RewardBean> data) {
		mContext = context;
		mData = data;
	}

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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_reward_item, null);
		}
		// Both fields are written on every bind, so a recycled row never keeps the previous
		// entry's text.
		RewardBean bean = mData.get(position);
		((TextView) convertView.findViewById(R.id.TextView_prize)).setText(bean.getPrizeName());
		((TextView) convertView.findViewById(R.id.TextView_time)).setText(bean.getAddTime());
		return convertView;
	}
}
