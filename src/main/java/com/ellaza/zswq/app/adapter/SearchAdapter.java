/*
 * Shows global search hits, one per SearchBean, each with an image, a title, a type label and an
 * address. Rows use a tagged ViewHolder, and images load through Universal Image Loader with
 * memory caching. The type label comes from the TYPES table, indexed by the bean's numeric type.
 */
package com.ellaza.zswq.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.bean.SearchBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 全局搜索结果：店铺/商家名、类型、地址
 */
public class SearchAdapter extends BaseAdapter {
	/**
	 * Indexed by SearchBean type; slot 0 is blank, so only types 1 to 3 show a label.
	 */
	private static final String[] TYPES = { "", "商城店铺", "商家", "积分商家" };
	private List<SearchBean> mData;
	private Context mContext;
	private DisplayImageOptions options;

	public SearchAdapter(List<SearchBean> data, Context context) {
		mData = data;
		mContext = context;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_home_search_item, null);
			vh = new ViewHolder();
			vh.img = (ImageView) convertView.findViewById(R.id.ImageView_item_img);
			vh.titleTxt = (TextView) convertView.findViewById(R.id.TextView_item_title);
			vh.typeTxt = (TextView) convertView.findViewById(R.id.TextView_item_type);
			vh.addressTxt = (TextView) convertView.findViewById(R.id.TextView_item_address);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		SearchBean bean = mData.get(position);
		// The held ImageView lets the loader swap out a pending load when the row is reused for
		// another hit.
		ImageLoader.getInstance().displayImage(bean.getImg(), vh.img, options);
		vh.titleTxt.setText(bean.getTitle());
		int type = bean.getType();
		// Out-of-range types show no label instead of throwing: type 2 gives TYPES[2], while 0, -1
		// and 4 all give an empty string.
		vh.typeTxt.setText(type > 0 && type < TYPES.length ? TYPES[type] : "");
		vh.addressTxt.setText(bean.getAddress());
		return convertView;
	}

	private class ViewHolder {
		ImageView img;
		TextView titleTxt, typeTxt, addressTxt;
	}
}
