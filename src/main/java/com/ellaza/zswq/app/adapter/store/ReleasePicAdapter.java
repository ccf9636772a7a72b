/*
 * Feeds an AdapterView with one cell per picture path. Each cell loads its image through the
 * shared ImageLoader using one fixed set of display options. Its delete view passes that cell's
 * path to the registered ReleasePicListener. The path list is the caller's own list, and every
 * count and bind call reads it live.
 */
package com.ellaza.zswq.app.adapter.store;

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
 * 发布商品的展示图：每张图右上角有删除按钮，点删除时把该图的地址交给监听器
 */
public class ReleasePicAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Held by reference, not copied. After changing this list the caller must call
	 * notifyDataSetChanged so that getCount and getView see the new size.
	 */
	private List<String> mData;
	private ReleasePicListener listener;
	private DisplayImageOptions options;

	public ReleasePicAdapter(Context context, List<String> data) {
		mContext = context;
		mData = data;
		// Built once and shared by every cell. The loading drawable also stands in for empty URIs
		// and failed loads, and RGB_565 uses 2 bytes per pixel instead of 4.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.image_loading)
				.showImageOnLoading(R.drawable.image_loading)
				.showImageOnFail(R.drawable.image_loading)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true).build();
	}

	public void setOnReleasePicListener(ReleasePicListener listener) {
		this.listener = listener;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_adapter_store_releasepic, parent, false);
		}
		// Final so the click listener below can capture this cell's path. The listener is replaced
		// on every bind, so a recycled view always reports its current row.
		final String path = mData.get(position);
		// 已保存的图是完整地址，新上传的是服务器返回的文件名
		String url = path.startsWith("http") ? path : "http://app.shop.example/img" + path;
		// A path that does not start with http is appended to the fixed base with no separator
		// added, so "/a.jpg" becomes base + "/a.jpg".
		ImageLoader.getInstance().displayImage(url, (ImageView) convertView.findViewById(R.id.pic_img), options);
		convertView.findViewById(R.id.pic_del).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItem(path);
				}
			}
		});
		return convertView;
	}

	public interface ReleasePicListener {
		/**
		 * Despite the parameter name, this receives the picture path string, not a position.
		 */
		void onItem(String pos);
	}
}
