package com.ellaza.zswq.app.rise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.bean.ProductNew;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 二手/供求信息列表
 */
public class Pro2SecondAdapter extends BaseAdapter {
	private Context mContext;
	private List<ProductNew> mData;
	private DisplayImageOptions options;

	public Pro2SecondAdapter(Context context, List<ProductNew> data) {
		mContext = context;
		mData = data;
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_loading)
				.showImageForEmptyUri(R.drawable.image_loading).showImageOnFail(R.drawable.image_loading)
				.cacheInMemory(true).build();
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_pro_second_item, null);
			vh = new ViewHolder();
			vh.img = (ImageView) convertView.findViewById(R.id.ImageView_item_img);
			vh.titleTxt = (TextView) convertView.findViewById(R.id.TextView_item_title);
			vh.priceTxt = (TextView) convertView.findViewById(R.id.TextView_item_price);
			vh.timeTxt = (TextView) convertView.findViewById(R.id.TextView_item_time);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		ProductNew p = mData.get(position);
		ImageLoader.getInstance().displayImage(p.getImg(), vh.img, options);
		vh.titleTxt.setText(p.getTitle());
		vh.priceTxt.setText("￥" + p.getPrice());
		vh.timeTxt.setText(p.getCreateTime());
		return convertView;
	}

	private class ViewHolder {
		ImageView img;
		TextView titleTxt, priceTxt, timeTxt;
	}
}
