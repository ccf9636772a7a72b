/*
 * Adapter that shows a list of plain strings, one per row, each with an image marking whether it
 * is the selected row. getView fills a reused row layout from mData, and setSelIndex chooses which
 * position gets the selected icon.
 */
package com.ellaza.zswq.app.recruit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.zswq.app.R;

import java.util.List;

public class JobComAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mData;
	/**
	 * -1 matches no position, since positions start at 0, so every row shows the unselected icon
	 * until a real index is set.
	 */
	private int selIndex = -1;
	
	public JobComAdapter(Context context, List<String> data) {
		this.mContext = context;
		this.mData = data;
	}
	
	/**
	 * Only stores the index; rows change when getView next runs, because this method does not
	 * notify the list itself.
	 */
	public void setSelIndex(int selIndex) {
		this.selIndex = selIndex;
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
		// The id is just the position, so ids are not stable if mData is reordered or changed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A null convertView means no row can be recycled. The layout is inflated and its two
		// child views are cached in a ViewHolder kept as the tag, so later recycled rows skip
		// findViewById.
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_recruit_cate_item, null);
			vh = new ViewHolder();
			vh.nameTxt = (TextView) convertView.findViewById(R.id.TextView_item_name);
			vh.selImg = (ImageView) convertView.findViewById(R.id.ImageView_item_sel);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		vh.nameTxt.setText(mData.get(position));
		vh.selImg.setImageResource(position == selIndex ? R.drawable.recruit_cate_select : R.drawable.recruit_cate_unselect);
		
		return convertView;
	}
	
	class ViewHolder {
		TextView nameTxt;
		ImageView selImg;
	}
}
