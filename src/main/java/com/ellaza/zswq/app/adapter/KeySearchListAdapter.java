/*
 * Lists KeySearchSellerBean search results, each row showing the seller's name, opening hours,
 * address, distance and a picture. The picture size comes from the screen width once, at
 * construction. The distance text comes from BaiduMapUtil.getCustomDistance, given the seller's
 * coordinates and the latlon string set through setLatLon. Rows are reused through a ViewHolder
 * kept in the tag.
 */
package com.ellaza.zswq.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.bean.KeySearchSellerBean;
import com.ellaza.zswq.app.util.BaiduMapUtil;
import com.ellaza.zswq.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

/**
 * 
 *@description 关键字搜索列表数据
 */

public class KeySearchListAdapter extends BaseAdapter {
	private Context mContext;
	private List<KeySearchSellerBean> mData;
	private DisplayImageOptions options;
	
	private int w, h;
	/**
	 * Null until setLatLon is called, and rows bound before then pass null for it; setting it does
	 * not redraw rows by itself.
	 */
	private String latlon;
	
	public void setLatLon(String latlon) {
		this.latlon = latlon;
	}

	public KeySearchListAdapter(Context context, List<KeySearchSellerBean> list) {
		mContext = context;
		mData = list;
		// The picture keeps a 128:80 ratio; on a 1080 px screen w = 1080 * 128 / 488 = 283 and h =
		// 283 * 80 / 128 = 176.
		w = ScreenUtil.getScreenWidth(mContext) * 128 / 488;
		h = w * 80 / 128;
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.image_loading)
		.showImageOnLoading(R.drawable.image_loading)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory(true)
		.showImageOnFail(R.drawable.image_loading)
		.cacheOnDisk(true)
		.displayer(new FadeInBitmapDisplayer(300, true, false, false))
		.build();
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_key_search_list, null);
			vh = new ViewHolder();
			vh.titleTxt = (TextView) convertView.findViewById(R.id.TextView_item_sname);
			vh.dtTxt = (TextView) convertView.findViewById(R.id.TextView_item_serviceTime);
			vh.serviceTxt = (TextView) convertView.findViewById(R.id.TextView_item_serviceAddress);
			vh.disTanceTxt = (TextView) convertView.findViewById(R.id.distanceTxt);
			vh.img = (ImageView) convertView.findViewById(R.id.ImageView_item_img);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
			vh.img.setLayoutParams(lp);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		KeySearchSellerBean bean = mData.get(position);
		// For a null entry the views are left as they are, so a recycled row keeps whatever it
		// showed before.
		if (bean != null) {
			vh.titleTxt.setText(bean.getSname());
			vh.dtTxt.setText("营业时间：" + bean.getTime());
			vh.serviceTxt.setText("地址：" + bean.getAddress());
			// Distance text comes from the seller's stored coordinates and the current latlon.
			vh.disTanceTxt.setText(BaiduMapUtil.getCustomDistance(bean.getLongAlt(), latlon));
			ImageLoader.getInstance().displayImage(bean.getImg(), vh.img, options);
		}
		return convertView;
	}
	
	private class ViewHolder {
		private TextView titleTxt, dtTxt, serviceTxt, disTanceTxt;
		private ImageView img;
	}

}
