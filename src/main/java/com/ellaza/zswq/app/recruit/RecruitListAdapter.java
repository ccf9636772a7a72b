/*
 * Binds a list of RecruitBean entries to list rows, inflating one row layout and caching its five
 * text views in a ViewHolder stored as the row's tag, so recycled rows skip the view lookups.
 * getView fills in the title, company name, creation time and salary, and shows a colored badge
 * only for entries that carry both a top color and a top value.
 */
package com.ellaza.zswq.app.recruit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.util.DrawableUtil;
import com.ellaza.zswq.app.util.TextUtil;

import java.util.List;

public class RecruitListAdapter extends BaseAdapter {
	private Context mContext;
	private List<RecruitBean> mData;

	public RecruitListAdapter(Context context, List<RecruitBean> data) {
		this.mContext = context;
		this.mData = data;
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
		// The row id is just the position, so ids shift whenever entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder hold = null;
		// A null convertView means there is no recycled row to reuse, so the layout is inflated
		// and its views are cached in the tag; otherwise the cached holder is read back.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_recruit_list_item, null);
			hold = new ViewHolder();
			hold.tiTxt = (TextView) convertView
					.findViewById(R.id.TextView_item_title);
			hold.conTxt = (TextView) convertView
					.findViewById(R.id.TextView_item_con);
			hold.timeTxt = (TextView) convertView
					.findViewById(R.id.TextView_item_time);
			hold.stateTxt = (TextView) convertView
					.findViewById(R.id.TextView_item_state);
			hold.fpriTxt = (TextView) convertView
					.findViewById(R.id.TextView_item_fpri);
			convertView.setTag(hold);
		} else {
			hold = (ViewHolder) convertView.getTag();
		}
		RecruitBean rb = mData.get(position);
		hold.tiTxt.setText(rb.getTitle());
		hold.conTxt.setText(rb.getCompanyName());
		hold.timeTxt.setText(rb.getCreateTime());
		// The salary string gets "/月" appended, so a salary of 5000 displays as "5000/月".
		hold.fpriTxt.setText(rb.getSalary() + "/月");
		String topVal = rb.getTopVal();
		// Both badge fields must be non-empty; for example, a set color with an empty top value
		// still hides the badge.
		if (!TextUtil.isEmpty(rb.getTopColor()) && topVal != null
				&& topVal.length() > 0) {
			hold.stateTxt.setVisibility(View.VISIBLE);
			hold.stateTxt.setText(topVal);
			// rectangle shape filled with the top color, corner radius 6
			Drawable drawable = DrawableUtil.createShape(
			        0, null, rb.getTopColor(), 6);
			hold.stateTxt.setBackgroundDrawable(drawable);
		} else {
			// Hiding the badge is required because a recycled row may still show the previous
			// entry's badge.
			hold.stateTxt.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView tiTxt, conTxt, timeTxt, stateTxt, fpriTxt;
	}
}
