/*
 * Fills a grid of sub-categories, one cell per SubCateBean with an icon and a title. A cell is
 * inflated only when no recycled view is offered, and its two child views are kept in a tagged
 * ViewHolder. Each bind writes the title and starts an image load through Universal Image Loader,
 * using options built once in the constructor.
 */
package com.ellaza.zswq.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.bean.SubCateBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 子分类格子：图标 + 名称。调用者用行id取 mData，所以 getItemId 返回位置。
 */
public class SubCategoryAdapter extends BaseAdapter {
	private Context mContext;
	private List<SubCateBean> mData;
	private DisplayImageOptions options;

	public SubCategoryAdapter(Context context, List<SubCateBean> data) {
		mContext = context;
		mData = data;
		// One placeholder for loading, empty URI and failure, with exact scaling, RGB_565
		// decoding, and caching both in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.image_loading)
				.showImageOnLoading(R.drawable.image_loading)
				.showImageOnFail(R.drawable.image_loading)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true).cacheOnDisk(true).build();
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_sub_category_item, null);
			vh = new ViewHolder();
			vh.img = (ImageView) convertView.findViewById(R.id.ImageView_item_img);
			vh.titleTxt = (TextView) convertView.findViewById(R.id.TextView_item_title);
			// The tag lets later binds take the holder without calling findViewById.
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		SubCateBean d = mData.get(position);
		vh.titleTxt.setText(d.getTitle());
		// Called on every bind, so a recycled cell shows the loading placeholder and then this
		// item's icon instead of the previous one.
		ImageLoader.getInstance().displayImage(d.getImg(), vh.img, options);
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView titleTxt;
	}
}
