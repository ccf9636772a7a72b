/*
 * List adapter for nearby points of interest, each row showing name and address, with a check mark
 * on the one selected row. setNewList swaps the list and the selection together, so the marked
 * position always refers to the list being shown.
 */
package com.ellaza.zswq.app.location;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.ellaza.zswq.app.R;

import java.util.List;

/**
 * 周边热点列表，选中的一行显示勾选
 */
public class AroundPoiAdapter extends BaseAdapter {
	private Context mContext;
	private List<PoiInfo> mData;
	/**
	 * -1 marks no row, since no position equals it.
	 */
	private int selected = -1;

	public AroundPoiAdapter(Context context, List<PoiInfo> data) {
		mContext = context;
		mData = data;
	}

	/** selected: 选中的位置，-1 无 */
	public void setNewList(List<PoiInfo> data, int selected) {
		// The list is held by reference; later edits to it show after the next
		// notifyDataSetChanged.
		mData = data;
		this.selected = selected;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Null is allowed here and shows an empty list.
		return mData == null ? 0 : mData.size();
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
			// Passing the parent with attach false keeps the row's XML layout params.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_poi_item, parent, false);
			vh = new ViewHolder();
			vh.nameTxt = (TextView) convertView.findViewById(R.id.poi_name);
			vh.addressTxt = (TextView) convertView.findViewById(R.id.poi_address);
			vh.selectedImg = convertView.findViewById(R.id.poi_selected);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		PoiInfo poi = mData.get(position);
		vh.nameTxt.setText(poi.name);
		vh.addressTxt.setText(poi.address);
		// INVISIBLE rather than GONE keeps the space, so rows line up whether or not they are
		// selected.
		vh.selectedImg.setVisibility(position == selected ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	class ViewHolder {
		TextView nameTxt;
		TextView addressTxt;
		View selectedImg;
	}
}
