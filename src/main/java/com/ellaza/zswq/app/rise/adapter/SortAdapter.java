/*
 * Turns a string array into list rows, one name per row, and colours the row whose position equals
 * the stored current index differently from the rest. setCurrentIndex changes that index and
 * forces the list to redraw, so getView repaints every visible row with the new highlight.
 */
package com.ellaza.zswq.app.rise.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.zswq.app.R;

/**
 * 排序菜单：一行一个排序名称，当前项高亮。
 */
public class SortAdapter extends BaseAdapter {
	private Context mContext;
	private String[] mData;
	/**
	 * Starts at 0, so the first row is highlighted until setCurrentIndex is called. An index
	 * outside the array highlights no row.
	 */
	private int currentIndex;

	public SortAdapter(Context context, String[] data) {
		this.mContext = context;
		this.mData = data;
	}

	public void setCurrentIndex(int index) {
		this.currentIndex = index;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData.length;
	}

	@Override
	public Object getItem(int position) {
		return mData[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when there is no recycled view to reuse. That is why the text
			// and colour below are set on every call, not only after inflation.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_sort_list_item, null);
		}
		TextView nameTxt = (TextView) convertView.findViewById(R.id.TextView_item_name);
		nameTxt.setText(mData[position]);
		// 当前排序用主题色，其余灰色
		nameTxt.setTextColor(position == currentIndex ? Color.parseColor("#FF5500") : Color.parseColor("#333333"));
		return convertView;
	}
}
