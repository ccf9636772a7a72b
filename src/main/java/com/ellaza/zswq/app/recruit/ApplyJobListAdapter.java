/*
 * Binds each RecruitBean to a recycled list row showing title, content, creation time, monthly
 * salary and an optional coloured top badge. The list is shared with ApplyJobListActivity, which
 * changes it in place and calls notifyDataSetChanged, so counts and rows are read from it live.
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
import com.ellaza.zswq.app.util.ScreenUtil;
import com.ellaza.zswq.app.util.TextUtil;

import java.util.List;

public class ApplyJobListAdapter extends BaseAdapter {
	private Context mContext;
	private List<RecruitBean> proData;
	private int radius;

	public ApplyJobListAdapter(Context mContext, List<RecruitBean> proData) {
		this.mContext = mContext;
		this.proData = proData;
		radius = ScreenUtil.getPixel(mContext, 5);
	}

	@Override
	public int getCount() {
		return proData.size();
	}

	@Override
	public Object getItem(int position) {
		return proData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id, which the activity uses as the index into its list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder vh;
		// A layout is inflated only when no recycled view is given; its looked-up children are
		// cached in a ViewHolder stored as the view's tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_recruit_list_item, null);
			vh = new ViewHolder();
			vh.tiTxt = (TextView) convertView
					.findViewById(R.id.TextView_item_title);
			vh.numTxt = (TextView) convertView
					.findViewById(R.id.TextView_item_num);
			vh.conTxt = (TextView) convertView
					.findViewById(R.id.TextView_item_con);
			vh.timeTxt = (TextView) convertView
					.findViewById(R.id.TextView_item_time);
			vh.stateTxt = (TextView) convertView
					.findViewById(R.id.TextView_item_state);
			vh.fpriTxt = (TextView) convertView
					.findViewById(R.id.TextView_item_fpri);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		RecruitBean pro = proData.get(position);
		vh.tiTxt.setText(pro.getTitle());
		vh.conTxt.setText(pro.getContent());
		vh.timeTxt.setText(pro.getCreateTime());
		
		vh.fpriTxt.setText(pro.getSalary()+"/月");

		// 置顶标签
		String deduc = pro.getTopVal();
		// A badge needs both a non-empty top colour and non-empty top text. The GONE branch
		// matters because a recycled row may still show a previous row's badge.
		if (!TextUtil.isEmpty(pro.getTopColor()) && deduc != null
				&& deduc.length() > 0) {
			vh.stateTxt.setVisibility(View.VISIBLE);
			vh.stateTxt.setText(deduc);

			// The badge background is a shape drawable built from the post's top colour.
			Drawable drawable = DrawableUtil.createShape(0, null,
					pro.getTopColor(), 6);
			vh.stateTxt.setBackgroundDrawable(drawable);
		} else {
			vh.stateTxt.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHolder {
		TextView tiTxt, numTxt, conTxt, fpriTxt, stateTxt, timeTxt;
	}

}
