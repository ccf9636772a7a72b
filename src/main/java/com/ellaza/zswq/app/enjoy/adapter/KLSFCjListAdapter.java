/*
 * List adapter for draw records held in a caller-supplied ZjBean list, showing for each row its
 * issue number, time, drawn number and points. Rows are inflated once and reused through a
 * ViewHolder kept in the view's tag, and the list is read on every bind, so changes to it appear
 * after notifyDataSetChanged.
 */
package com.ellaza.zswq.app.enjoy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.bean.ZjBean;

import java.util.List;

/**
 * 快乐十分投注记录：期号、时间、号码、积分
 */
public class KLSFCjListAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Kept by reference, not copied; the caller's edits to this list change what the adapter
	 * shows.
	 */
	private List<ZjBean> mData;

	public KLSFCjListAdapter(Context context, List<ZjBean> data) {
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
			// Inflated without a parent, so the row's root layout params from the XML are not
			// applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_klsf_zj_item, null);
			vh = new ViewHolder();
			vh.noTxt = (TextView) convertView.findViewById(R.id.TextView_item_no);
			vh.dtTxt = (TextView) convertView.findViewById(R.id.TextView_item_dt);
			vh.numTxt = (TextView) convertView.findViewById(R.id.TextView_item_num);
			vh.pointTxt = (TextView) convertView.findViewById(R.id.TextView_item_point);
			// Storing the holder in the tag lets recycled rows skip the four findViewById lookups.
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		ZjBean bean = mData.get(position);
		// The issue number is wrapped in the period label, e.g. cjno "12" is shown between the
		// prefix and suffix characters.
		vh.noTxt.setText("第" + bean.getCjno() + "期");
		vh.dtTxt.setText(bean.getDt());
		vh.numTxt.setText(bean.getCjnum());
		vh.pointTxt.setText(bean.getPoints());
		return convertView;
	}

	private class ViewHolder {
		TextView noTxt, dtTxt, numTxt, pointTxt;
	}
}
