/*
 * Supplies the rows of an option list, each showing a title and a parenthesised count, and
 * highlights one row chosen by its position. setSelectId stores that position and calls
 * notifyDataSetChanged, so the list rebuilds its visible rows; getView then compares each row's
 * position with the stored value to pick the colours and icon. Row views are recycled, with their
 * child views cached in a ViewHolder kept in the row's tag.
 */
package com.ellaza.zswq.app.activity.service;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.zswq.app.R;

import java.util.List;

public class OptionListAdapter extends BaseAdapter {

	private Context mContext;
	private List<OptionBean> mData;
	/**
	 * Holds a row position, not a category id; it starts at 0, so the first row is highlighted
	 * until setSelectId is called, and a value outside the list highlights no row.
	 */
	private int selectCateId;

	public OptionListAdapter(Context context, List<OptionBean> data){
		mData = data;
		mContext = context;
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
		if (convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_sel_list_item, null);
			vh = new ViewHolder();
			vh.nameTxt = (TextView) convertView.findViewById(R.id.TextView_item_title);
			vh.pointImg =  convertView.findViewById(R.id.ImageView_item_img);
			vh.num  = (TextView) convertView.findViewById(R.id.TextView_item_num);
			// Storing the holder in the tag lets a recycled row skip the findViewById lookups.
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		OptionBean bean = mData.get(position);
		vh.nameTxt.setText(bean.getTitle());
		// A count of 5 is shown as " (5)".
		vh.num.setText(" ("+bean.getNum()+")");
		// Both branches set every style because a recycled row may still carry the other state.
		if (selectCateId != position) {
			convertView.setBackgroundColor(Color.parseColor("#424242"));
			vh.nameTxt.setTextColor(Color.parseColor("#FFFFFF"));
			vh.num.setTextColor(Color.parseColor("#FFFFFF"));
			vh.pointImg.setBackgroundResource(R.drawable.cate_unselect_icon);
		}
		else {
			convertView.setBackgroundColor(Color.parseColor("#7F8282"));
			vh.nameTxt.setTextColor(Color.parseColor("#FFFFFF"));
			vh.num.setTextColor(Color.parseColor("#FFFFFF"));
			vh.pointImg.setBackgroundResource(R.drawable.cate_select_icon);
		}
		return convertView;
	}

	public void setSelectId(int SelectId) {
		selectCateId = SelectId;
		// Rebinds the visible rows so the old highlight is cleared and the new one drawn.
		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView nameTxt;
		TextView num;
		View pointImg;
	}
}
