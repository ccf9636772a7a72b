/*
 * Shows a list of image URLs as square, centre-cropped cells sized for three across, loading each
 * one through Universal Image Loader. The shared options show a placeholder while loading, for an
 * empty URI and on failure, cache in memory and on disk, and fade images in over 300 ms.
 */
package com.ellaza.zswq.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

/**
 * 
 *@description 3 列图片展示
 */

public class ImageAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> mData;
	private DisplayImageOptions options;

	public ImageAdapter(Context mContext, List<String> data) {
		this.mContext = mContext;
		mData = data;
		ScreenUtil.getPixel(mContext, 5);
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
		if (convertView == null) {
			ImageView img = new ImageView(mContext);
			// Cell side is screen width less a margin, split three ways; e.g. a 1080 px screen
			// with a 48 px margin gives (1080 - 48) / 3 = 344.
			int wh = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 48)) / 3;
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(wh, wh);
			img.setLayoutParams(lp);
			ScreenUtil.getPixel(mContext, 5);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			convertView = img;
		}
		// A recycled cell keeps the size set when it was made and only gets the new image.
		ImageView img = (ImageView) convertView;
		ImageLoader.getInstance().displayImage(mData.get(position), img, options);
		return convertView;
	}
	
	class ViewHolder {
		private TextView priceTxt;
	}

}
