/*
 * List adapter that draws SubCateBean rows, each with a title, a count in parentheses and a
 * highlight for one chosen entry. The highlight is picked by comparing each row's tsid with
 * selectCateId, and setCateId changes that value and then redraws the list.
 */
package com.ellaza.zswq.app.rental;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.bean.SubCateBean;

import java.util.List;

public class ListCate2Adapter extends BaseAdapter {
	private List<SubCateBean> mData;
	private Context mContext;
	/**
	 * Holds a tsid, not a position. It starts at 0, so rows whose tsid is 0 are highlighted until
	 * setCateId is called.
	 */
	private int selectCateId;

	public ListCate2Adapter(Context context, List<SubCateBean> data) {
		this.mData = data;
		this.mContext = context;
	}

	public int getCount() {
		return mData.size();
	}

	public Object getItem(int position) {
		return mData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are recycled: a new view caches its child views in a ViewHolder tag, and a reused
		// view reads them back, so every field is set again on each call.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_list_cate_item2, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.ImageView_item_img);
			holder.tiTxt = (TextView) convertView.findViewById(R.id.TextView_item_title);
			holder.num = (TextView) convertView.findViewById(R.id.TextView_item_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SubCateBean c = mData.get(position);
		holder.tiTxt.setText(c.getTi());
		holder.num.setText("  (" + c.getNum() + ")");

		// Both branches set every style, because a recycled view may still carry the other state's
		// colours and icon. Only the background colour and the icon differ between them.
		if (selectCateId != c.getTsid()) {
			convertView.setBackgroundColor(Color.parseColor("#424242"));
			holder.tiTxt.setTextColor(Color.parseColor("#FFFFFF"));
			holder.num.setTextColor(Color.parseColor("#FFFFFF"));

			holder.img.setBackgroundResource(R.drawable.cate_unselect_icon);
		} else {
			convertView.setBackgroundColor(Color.parseColor("#7F8282"));
			holder.tiTxt.setTextColor(Color.parseColor("#FFFFFF"));
			holder.num.setTextColor(Color.parseColor("#FFFFFF"));
			holder.img.setBackgroundResource(R.drawable.cate_select_icon);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView tiTxt;
		TextView num;
	}

	public void setCateId(int cIndex) {
		selectCateId = cIndex;
		notifyDataSetChanged();
	}

}
