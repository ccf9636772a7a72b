/*
 * Shows a list of strings with a check image on each row, marking only the row whose position
 * equals selIndex. The selection lives in that one field, which getView reads every time a row is
 * bound.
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

public class RecruitSalyAdapter extends BaseAdapter {
	/**
	 * Starts at -1, which matches no position, so no row is marked until setSelIndex is called.
	 */
	private int selIndex = -1;
	private Context mContext;
	private List<String> mData;

	public RecruitSalyAdapter(Context context, List<String> data) {
		this.mContext = context;
		this.mData = data;
	}

	/**
	 * Only stores the index and does not notify the list, so rows already on screen keep their old
	 * images until the adapter is refreshed. An out-of-range index simply marks no row.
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder hold = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_recruit_cate_item, null);
			hold = new ViewHolder();
			hold.nameTxt = (TextView) convertView
					.findViewById(R.id.TextView_item_name);
			hold.selImg = (ImageView) convertView
					.findViewById(R.id.ImageView_item_sel);
			convertView.setTag(hold);
		} else {
			hold = (ViewHolder) convertView.getTag();
		}
		hold.nameTxt.setText(mData.get(position));
		// Both branches set an image, so a recycled row never keeps a stale check mark from an
		// earlier position.
		hold.selImg.setImageResource(position == selIndex ? R.drawable.recruit_cate_select
				: R.drawable.recruit_cate_unselect);
		return convertView;
	}

	class ViewHolder {
		TextView nameTxt;
		ImageView selImg;
	}
}
