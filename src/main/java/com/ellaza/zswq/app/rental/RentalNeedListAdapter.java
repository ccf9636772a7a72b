/*
 * Turns each RentalListBean in the list it is given into a row: title, content, price, time, a
 * colored type tag and an optional badge. Rows are reused through a ViewHolder stored in the view
 * tag. The list is not copied, so the owner's changes show up after notifyDataSetChanged.
 */
package com.ellaza.zswq.app.rental;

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

public class RentalNeedListAdapter extends BaseAdapter {
	private Context mContext;
	private List<RentalListBean> mData;

	public RentalNeedListAdapter(Context context, List<RentalListBean> list) {
		mContext = context;
		mData = list;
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
		// The id equals the data index; the activity uses it to index its own list on click.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_rental_need_list_item, null);
			vh = new ViewHolder();
			vh.tiTxt = (TextView) convertView
					.findViewById(R.id.TextView_item_title);
			vh.conTxt = (TextView) convertView
					.findViewById(R.id.TextView_item_con);
			vh.priceTxt = (TextView) convertView
					.findViewById(R.id.TextView_item_pri);
			vh.timeTxt = (TextView) convertView
					.findViewById(R.id.TextView_item_creatTime);
			vh.typeTxt = (TextView) convertView
					.findViewById(R.id.TextView_item_type);
			vh.stateTxt = (TextView) convertView
					.findViewById(R.id.TextView_item_state);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		RentalListBean bean = mData.get(position);
		// A null bean leaves a reused row showing the previous item's text.
		if (bean != null) {
			vh.tiTxt.setText(bean.getTi());
			vh.conTxt.setText(bean.getContent());
			vh.priceTxt.setText(bean.getPrice());
			vh.timeTxt.setText(bean.getCreateTime());
			// The type string picks a blue background when it matches the compared value and a
			// yellow one otherwise.
			if ("求租".equals(bean.getType())) {
				vh.typeTxt
						.setBackgroundResource(R.drawable.shape_rental_blue_bg);
			} else {
				vh.typeTxt
						.setBackgroundResource(R.drawable.shape_rental_yellow_bg);
			}
			vh.typeTxt.setText(bean.getType());

			String deduc = bean.getTopVal();
			// The badge shows only when both the top color and the top value are non-empty. It is
			// set to GONE otherwise, so a reused row does not keep an old badge.
			if (!TextUtil.isEmpty(bean.getTopColor()) && deduc != null
					&& deduc.length() > 0) {
				vh.stateTxt.setVisibility(View.VISIBLE);
				vh.stateTxt.setText(deduc);
				Drawable drawable = DrawableUtil.createShape(0, null,
						bean.getTopColor(), 6);
				vh.stateTxt.setBackgroundDrawable(drawable);
			} else {
				vh.stateTxt.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView tiTxt, conTxt, priceTxt, timeTxt, typeTxt, stateTxt;
	}
}
