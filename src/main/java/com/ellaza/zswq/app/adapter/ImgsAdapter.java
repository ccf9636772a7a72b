package com.ellaza.zswq.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.bean.ImgBean;
import com.ellaza.zswq.app.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 详情图片列表：每张图 w×h（setWH），显示大图 imgMore，没有时用 img
 */
public class ImgsAdapter extends BaseAdapter {
	private Context mContext;
	private List<ImgBean> mData;
	private int w = AbsListView.LayoutParams.MATCH_PARENT, h = AbsListView.LayoutParams.WRAP_CONTENT;
	private DisplayImageOptions options;

	public ImgsAdapter(Context context, List<ImgBean> data) {
		mContext = context;
		mData = data;
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.image_loading)
		.showImageOnLoading(R.drawable.image_loading)
		.showImageOnFail(R.drawable.image_loading)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.build();
	}

	public void setWH(int w, int h) {
		this.w = w;
		this.h = h;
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
		ImageView img = (ImageView) convertView;
		if (img == null) {
			img = new ImageView(mContext);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		img.setLayoutParams(new AbsListView.LayoutParams(w, h));
		ImgBean bean = mData.get(position);
		String path = TextUtil.isEmpty(bean.getImgMore()) ? bean.getImg() : bean.getImgMore();
		ImageLoader.getInstance().displayImage(path, img, options);
		return img;
	}
}
