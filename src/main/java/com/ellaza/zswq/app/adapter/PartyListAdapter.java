/*
 * Lists PartyBean entries as an image, a title and a time, with every picture sized to a fixed box
 * computed once in the constructor. Rows use a tagged ViewHolder, and the box size is applied only
 * when a row is inflated. Each bind sets the texts and starts an image load through Universal
 * Image Loader into the held ImageView.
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
import com.ellaza.zswq.app.bean.PartyBean;
import com.ellaza.zswq.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

/**
 * 卡商户活动列表：图片、标题、时间
 */
public class PartyListAdapter extends BaseAdapter {
	private Context mContext;
	private List<PartyBean> mData;
	private DisplayImageOptions options;
	/**
	 * Pixel size of each picture, fixed for the adapter's lifetime.
	 */
	private int w, h;

	public PartyListAdapter(Context mContext, List<PartyBean> mData) {
		this.mContext = mContext;
		this.mData = mData;
		// 图片宽为屏宽的 1/3，高宽比 3:4
		w = ScreenUtil.getScreenWidth(mContext) / 3;
		// Integer math: a screen width of 1080 gives w = 360 and h = 360 * 3 / 4 = 270. Remainders
		// are truncated, so a width of 1000 gives 333 and 249.
		h = w * 3 / 4;
		// Placeholders cover loading, empty URI and failure. Images are scaled exactly to the
		// view, decoded as RGB_565, cached in memory and on disk, and faded in over 300 ms only
		// when fetched from the network.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.image_loading)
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

	// 列表按 id 取数据，所以 id 即位置
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_party_item, null);
			vh = new ViewHolder();
			vh.img = (ImageView) convertView.findViewById(R.id.ImageView_item_img);
			// The size is set once per inflated row; recycled rows keep it because w and h never
			// change.
			vh.img.setLayoutParams(new LinearLayout.LayoutParams(w, h));
			vh.titleTxt = (TextView) convertView.findViewById(R.id.TextView_item_title);
			vh.timeTxt = (TextView) convertView.findViewById(R.id.TextView_item_time);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		PartyBean bean = mData.get(position);
		vh.titleTxt.setText(bean.getTitle());
		vh.timeTxt.setText(bean.getTime());
		// Passing the held view lets the loader replace a pending load when a recycled row is
		// rebound to another party.
		ImageLoader.getInstance().displayImage(bean.getImg(), vh.img, options);
		return convertView;
	}

	private class ViewHolder {
		ImageView img;
		TextView titleTxt, timeTxt;
	}
}
