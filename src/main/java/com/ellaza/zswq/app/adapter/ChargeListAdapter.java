/*
 * Lists charge packages as full-width rows, each with a vertical package label, a money amount and
 * a score. Row size and label width come from the screen width when a row is first inflated.
 * Recycled rows reuse their ViewHolder tag and are only rebound with new text.
 */
package com.ellaza.zswq.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.bean.ChargeBean;
import com.ellaza.zswq.app.util.ScreenUtil;

import java.util.List;

public class ChargeListAdapter extends BaseAdapter {
	private Context mContext;
	private List<ChargeBean> mData;

	public ChargeListAdapter(Context context, List<ChargeBean> data) {
		mContext = context;
		mData = data;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_item_charge, null);
			// Each row spans the screen with a 565:199 aspect: 1080*199/565 = 380 after
			// truncation.
			int w = ScreenUtil.getScreenWidth(mContext);
			int h = w*199/565;
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(w, h);
			convertView.setLayoutParams(lp);
			vh = new ViewHolder();
			vh.tiTxt = (TextView) convertView.findViewById(R.id.TextView_item_title);
			vh.monTxt = (TextView) convertView.findViewById(R.id.TextView_item_mon);
			vh.scoreTxt = (TextView) convertView.findViewById(R.id.TextView_item_score);
			
			// The cast requires the title's parent to be a LinearLayout. The label takes one
			// seventh of the row width, 154 on a 1080-pixel screen.
			LinearLayout.LayoutParams tlp = (android.widget.LinearLayout.LayoutParams) vh.tiTxt.getLayoutParams();
			tlp.width=w/7;
			vh.tiTxt.setLayoutParams(tlp);
			
			
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		ChargeBean d = mData.get(position);

		// Puts two characters and the one-based package number on separate lines, so position 0
		// shows 1.
		vh.tiTxt.setText("套\n餐\n" + (position + 1));
		// The money gets a yuan-sign prefix and the score a suffix.
		vh.monTxt.setText("￥" + d.getSmMoney());
		vh.scoreTxt.setText(d.getSmScore() + "积分");

		return convertView;

	}

	class ViewHolder {
		TextView tiTxt;
		TextView monTxt;
		TextView scoreTxt;
	}
}
