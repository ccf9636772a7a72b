/*
 * Binds a list of image addresses to rows. Each image loads through the shared ImageLoader, and
 * each row has a delete button that reports its index. The list is the caller's own reference, so
 * the caller changes it and then refreshes the adapter.
 */
package com.ellaza.zswq.app.rise.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ellaza.zswq.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 发布页已上传的图片（地址列表），每张图带删除按钮；删除交给 OnDelImgClickListener。
 */
public class AgentImgsAdapter extends BaseAdapter {

	public interface OnDelImgClickListener {
		void del(int index);
	}

	private Context mContext;
	private List<String> mData;
	private OnDelImgClickListener mListener;
	/**
	 * One options object serves every row. The loading drawable stands in for empty, pending and
	 * failed loads, RGB_565 uses half the memory per pixel of ARGB_8888, and results are cached in
	 * memory and on disk.
	 */
	private DisplayImageOptions options;

	public AgentImgsAdapter(Context context, List<String> data) {
		this.mContext = context;
		this.mData = data;
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.image_loading)
				.showImageOnLoading(R.drawable.image_loading)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.showImageOnFail(R.drawable.image_loading).cacheOnDisk(true)
				.build();
	}

	public void setOnDelImgClickListener(OnDelImgClickListener listener) {
		mListener = listener;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_agent_img_item, null);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.ImageView_item_img);
		ImageLoader.getInstance().displayImage(mData.get(position), img, options);
		// The listener is replaced on every bind so that a recycled row reports its current
		// position, not the one it was first built for.
		convertView.findViewById(R.id.Btn_item_del).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					// Only the index is reported. The adapter removes nothing itself, so the row
					// stays until the listener edits the list and notifies the adapter.
					mListener.del(position);
				}
			}
		});
		return convertView;
	}
}
