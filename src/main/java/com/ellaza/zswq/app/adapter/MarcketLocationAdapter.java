/*
 * Lists MarcketLocationBean entries with a title, an address and a check mark, caching the three
 * views in a tagged ViewHolder. Which row carries the mark is held only in selectIdex. That value
 * is set from outside through setSelectIdex, which also redraws the list; the adapter itself never
 * changes it on a tap.
 */
package com.ellaza.zswq.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.bean.MarcketLocationBean;

import java.util.List;

/**
 * 附近商场列表，选中的一行显示勾选
 */
public class MarcketLocationAdapter extends BaseAdapter {
	private Context mContext;
	private List<MarcketLocationBean> mData;
	/**
	 * -1 matches no position, so no row is marked until setSelectIdex is called.
	 */
	private int selectIdex = -1;

	public MarcketLocationAdapter(Context context, List<MarcketLocationBean> data) {
		mContext = context;
		mData = data;
	}

	public void setSelectIdex(int selectIdex) {
		this.selectIdex = selectIdex;
		notifyDataSetChanged();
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_marcket_location_item, parent, false);
			vh = new ViewHolder();
			vh.titleTxt = (TextView) convertView.findViewById(R.id.marcket_title);
			vh.addressTxt = (TextView) convertView.findViewById(R.id.marcket_address);
			vh.selectedImg = convertView.findViewById(R.id.marcket_selected);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		MarcketLocationBean bean = mData.get(position);
		vh.titleTxt.setText(bean.getTitle());
		vh.addressTxt.setText(bean.getAddress());
		// INVISIBLE rather than GONE keeps the mark's space, so the text stays aligned whether or
		// not a row is chosen. Setting the visibility on every bind also clears marks left on
		// recycled rows.
		vh.selectedImg.setVisibility(position == selectIdex ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	class ViewHolder {
		TextView titleTxt;
		TextView addressTxt;
		View selectedImg;
	}
}
