/*
 * Binds district entries to rows, each with a title, a subtitle and a divider line. The divider is
 * hidden under the last row only. getView reuses recycled rows through a ViewHolder tag, then
 * binds the entry at the position.
 */
package com.ellaza.zswq.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.bean.DistrictBean;

import java.util.List;

public class DistrictAdapter extends BaseAdapter {
	private Context mContext;
	private List<DistrictBean> mData;

	public DistrictAdapter(Context context, List<DistrictBean> data) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_district_item, null);
			vh = new ViewHolder();
			vh.tiTxt = (TextView) convertView.findViewById(R.id.district_title);
			vh.subTiTxt = (TextView) convertView.findViewById(R.id.district_subtitle);
			vh.lineView = convertView.findViewById(R.id.district_item_line);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		DistrictBean db = mData.get(position);
		if (db != null) {
			vh.tiTxt.setText(db.getTi());
			vh.subTiTxt.setText(db.getDes());
			// Both branches are needed, because a recycled row that was once last would otherwise
			// keep its divider hidden.
			if (position == mData.size() - 1) {
				vh.lineView.setVisibility(View.GONE);
			} else {
				vh.lineView.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	class ViewHolder {
		TextView tiTxt;
		TextView subTiTxt;
		View lineView;
	}
}
