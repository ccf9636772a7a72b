/*
 * Feeds a pinned-header list of cities grouped by CityBean: each group's key becomes its header,
 * and its CityLocationBean list becomes its rows. Group 0 is handled differently throughout. It
 * counts as a single row, has view type 0, returns its whole list from getItem, and is drawn by
 * getHotView as a grid of HOT_COLUMNS cells whose clicks report the city's index to the
 * onHotCityItemListener. Every other group has one text row per city, with view type 1.
 */
package com.ellaza.zswq.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.bean.CityBean;

import java.util.List;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

/**
 * 城市列表：每组一个头（key），第0组（热门城市）是一行网格，其余组每个城市一行
 */
public class LocationAdapter extends SectionedBaseAdapter {
	/**
	 * Cells per hot-city row; it also decides how many filler views pad the last row.
	 */
	private static final int HOT_COLUMNS = 3;
	private Context mContext;
	private List<CityBean> mData;
	private onHotCityItemListener mHotCityItemListener;

	public interface onHotCityItemListener {
		void onHotCityItemClick(int which);
	}

	public LocationAdapter(Context context, List<CityBean> data) {
		mContext = context;
		mData = data;
	}

	public void setOnHotCityItemListener(onHotCityItemListener listener) {
		mHotCityItemListener = listener;
	}

	private List<CityBean.CityLocationBean> cities(int section) {
		return mData.get(section).getList();
	}

	@Override
	public Object getItem(int section, int position) {
		// For group 0 the item is the whole city list, matching its single grid row.
		return section == 0 ? cities(0) : cities(section).get(position);
	}

	@Override
	public long getItemId(int section, int position) {
		return position;
	}

	@Override
	public int getSectionCount() {
		return mData.size();
	}

	@Override
	public int getCountForSection(int section) {
		List<CityBean.CityLocationBean> list = cities(section);
		// A null or empty city list yields zero rows, so getHotView never runs on an empty list
		// and its row variable is always set before use.
		if (list == null || list.isEmpty())
			return 0;
		// 热门城市整组一行
		return section == 0 ? 1 : list.size();
	}

	@Override
	public int getItemViewType(int section, int position) {
		// Two view types keep the list from handing a grid view to a plain row, or the reverse.
		return section == 0 ? 0 : 1;
	}

	@Override
	public int getItemViewTypeCount() {
		return 2;
	}

	@Override
	public View getItemView(int section, int position, View convertView, ViewGroup parent) {
		if (section == 0) {
			// The grid is rebuilt from scratch on each call; convertView is ignored for this row.
			return getHotView(parent);
		}
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_location_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.location_city_title)).setText(cities(section).get(position).getTitle());
		return convertView;
	}

	/** 热门城市网格，每行 HOT_COLUMNS 个 */
	private View getHotView(ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		LinearLayout grid = (LinearLayout) inflater.inflate(R.layout.view_location_hot, parent, false);
		List<CityBean.CityLocationBean> list = cities(0);
		LinearLayout row = null;
		for (int i = 0; i < list.size(); i++) {
			// Starts a new row at indexes 0, 3, 6 and so on.
			if (i % HOT_COLUMNS == 0) {
				row = new LinearLayout(mContext);
				grid.addView(row);
			}
			TextView cell = (TextView) inflater.inflate(R.layout.view_hot_locate_item, row, false);
			cell.setText(list.get(i).getTitle());
			final int which = i;
			cell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// which is the city's index within group 0.
					if (mHotCityItemListener != null)
						mHotCityItemListener.onHotCityItemClick(which);
				}
			});
			row.addView(cell);
		}
		// 最后一行补空位，保持列宽
		for (int i = list.size() % HOT_COLUMNS; i > 0 && i < HOT_COLUMNS; i++) {
			// For example, 4 hot cities give 4 % 3 = 1, so fillers are added for i = 1 and 2,
			// leaving the second row with one city and two empty weight-1 views. With 3 or 6
			// cities the start value is 0 and the loop adds nothing.
			row.addView(new View(mContext), new LinearLayout.LayoutParams(0, 1, 1));
		}
		return grid;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_location_header, parent, false);
		}
		((TextView) convertView).setText(mData.get(section).getKey());
		return convertView;
	}
}
