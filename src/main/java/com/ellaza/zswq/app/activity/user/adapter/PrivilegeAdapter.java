/*
 * Shows one row per PrivilegeBean. getView inflates view_user_privilege once per recycled row and
 * keeps its three TextViews in a ViewHolder stored as the view's tag. On every bind it writes the
 * bean's sum, remarks and end time into them. Positions double as item ids, and the adapter reads
 * the caller's list reference, so changes to that list appear after notifyDataSetChanged.
 */
package com.ellaza.zswq.app.activity.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.bean.PrivilegeBean;

import java.util.List;

/**
 * 我的优惠券列表：金额、说明、有效期
 */
public class PrivilegeAdapter extends BaseAdapter {
	private Context mContext;
	private List<PrivilegeBean> mData;

	public PrivilegeAdapter(Context context, List<PrivilegeBean> data) {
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
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_user_privilege, null);
			vh = new ViewHolder();
			vh.sumTxt = (TextView) convertView.findViewById(R.id.TextView_sum);
			vh.remarksTxt = (TextView) convertView.findViewById(R.id.TextView_remarks);
			vh.endTxt = (TextView) convertView.findViewById(R.id.TextView_endTime);
			// The tag carries the holder so later binds skip findViewById; the else branch relies
			// on every row having been built here.
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		PrivilegeBean bean = mData.get(position);
		// Prefixes the amount with the yuan sign, so a sum of 50 shows as ￥50.
		vh.sumTxt.setText("￥" + bean.getSum());
		vh.remarksTxt.setText(bean.getRemarks());
		vh.endTxt.setText("有效期至 " + bean.getEndTime());
		return convertView;
	}

	class ViewHolder {
		TextView sumTxt;
		TextView remarksTxt;
		TextView endTxt;
	}
}
