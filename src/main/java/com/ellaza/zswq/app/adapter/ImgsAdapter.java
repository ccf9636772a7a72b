/*
 * Shows one ImageView cell per ImgBean, loading each picture through Universal Image Loader with
 * one shared set of display options. Cell size is held in width and height, which start as
 * match-parent by wrap-content and are replaced by setWH. Because getView reapplies them on every
 * bind, a call to setWH, with its notifyDataSetChanged, resizes recycled cells too.
 */
package com.ellaza.zswq.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.bean.ImgBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

/**
 * 详情页的图片列表：每张图一格，宽高由 setWH 指定（未指定时按内容）。
 */
public class ImgsAdapter extends BaseAdapter {
	private Context mContext;
	private List<ImgBean> mData;
	private int width = AbsListView.LayoutParams.MATCH_PARENT;
	private int height = AbsListView.LayoutParams.WRAP_CONTENT;
	/**
	 * Shared by every load: one placeholder for loading, empty URI and failure, exact scaling,
	 * RGB_565 decoding, memory and disk caching, and a 300 ms fade applied only to images fetched
	 * from the network.
	 */
	private DisplayImageOptions options;

	public ImgsAdapter(Context context, List<ImgBean> data) {
		this.mContext = context;
		this.mData = data;
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.image_loading)
				.showImageOnLoading(R.drawable.image_loading)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.showImageOnFail(R.drawable.image_loading).cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(300, true, false, false))
				.build();
	}

	/**
	 * 每张图的宽和高（像素）
	 */
	public void setWH(int w, int h) {
		width = w;
		height = h;
		notifyDataSetChanged();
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_p2agent_detail_imgs_item, null);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.ImageView_item_img);
		// Set on every bind rather than only at inflation, so a size change from setWH reaches
		// reused views.
		img.setLayoutParams(new AbsListView.LayoutParams(width, height));
		ImgBean b = mData.get(position);
		// 详情接口给 img，预编辑接口给 imgMore：有哪个显示哪个
		String url = b.getImg() != null ? b.getImg() : b.getImgMore();
		// If both img and imgMore are null, the loader shows the empty-URI placeholder.
		ImageLoader.getInstance().displayImage(url, img, options);
		return convertView;
	}
}
