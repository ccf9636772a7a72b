/*
 * List adapter for keyword search results, showing each LocationBean's name and address in the
 * same row layout as the nearby list with its check mark hidden. Rows are reused through a
 * ViewHolder kept in the tag.
 */
package com.ellaza.zswq.app.location;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.zswq.app.R;

import java.util.List;

/**
 * 关键字检索结果列表
 */
public class SearchPoiAdapter extends BaseAdapter {
	private Context mContext;
	private List<LocationBean> mData;

	public SearchPoiAdapter(Context context, List<LocationBean> data) {
		mContext = context;
		mData = data;
	}

	@Override
	public int getCount() {
		// Unlike the nearby adapter, a null list here throws.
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_poi_item, parent, false);
			vh = new ViewHolder();
			vh.nameTxt = (TextView) convertView.findViewById(R.id.poi_name);
			vh.addressTxt = (TextView) convertView.findViewById(R.id.poi_address);
			// Hidden once at inflate; nothing shows it again, so recycled rows keep it hidden.
			convertView.findViewById(R.id.poi_selected).setVisibility(View.GONE);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		LocationBean bean = mData.get(position);
		// Search results carry a name; beans from a location fix do not, so they show an empty
		// name.
		vh.nameTxt.setText(bean.getLocName());
		vh.addressTxt.setText(bean.getAddStr());
		return convertView;
	}

	class ViewHolder {
		TextView nameTxt;
		TextView addressTxt;
	}
}
