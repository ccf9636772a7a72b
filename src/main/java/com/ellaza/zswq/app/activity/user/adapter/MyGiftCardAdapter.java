/*
 * Backs a list with one row per GiftCardBean in the caller's list. The count and the items come
 * straight from that list, and each row is the view_user_giftcard layout inflated once and then
 * reused, with no per-item data written into it.
 */
package com.ellaza.zswq.app.activity.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.bean.GiftCardBean;

import java.util.List;

/**
 * 我的礼品卡列表
 */
public class MyGiftCardAdapter extends BaseAdapter {
	private Context mContext;
	private List<GiftCardBean> mData;

	public MyGiftCardAdapter(Context context, List<GiftCardBean> data) {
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
		// Only a new row is inflated; a recycled convertView is returned unchanged.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_user_giftcard, null);
		}
		return convertView;
	}
}
