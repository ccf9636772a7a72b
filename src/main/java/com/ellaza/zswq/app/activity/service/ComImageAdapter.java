/*
 * Grid adapter that shows a comment's image thumbnails. Each cell inflates a fresh image view,
 * loads the item's URL through the shared ImageLoader with a fade-in, and reports taps by position
 * to an optional listener set with setClickListener.
 */
package com.ellaza.zswq.app.activity.service;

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
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class ComImageAdapter extends BaseAdapter {

	private Context mContext;
	private onClickImageListener mListener;
	private List<ListComment.ImgItemsBean> mData;
	private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类

	public ComImageAdapter(Context context, List<ListComment.ImgItemsBean> data) {
		this.mContext = context;
		this.mData = data;
		// Options shared by every cell: image_loading is shown while loading, for an empty URI and
		// on failure. Results are cached in memory and on disk and fade in over 300 ms.
		options = new DisplayImageOptions.Builder()                                         // 创建配置过得DisplayImageOption对象
		        .showImageForEmptyUri(R.drawable.image_loading)                             // 设置图片Uri为空或是错误的时候显示的图片
		        .showImageOnLoading(R.drawable.image_loading)         // 设置图片加载过程中显示的图片
		        .imageScaleType(ImageScaleType.EXACTLY)
		        .bitmapConfig(Bitmap.Config.RGB_565)
                        // 设置图片的解码类型
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.showImageOnFail(R.drawable.image_loading)
				.cacheOnDisk(true)
		        .displayer(new FadeInBitmapDisplayer(300, true, false, false))
		        .build();
	}

		
		@Override
		public int getCount() {
			// Reads the list passed to the constructor, so changes the caller makes to that list
			// appear after notifyDataSetChanged.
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
				// convertView is not reused; each call inflates a new cell.
				return createViews(position);
		}

	/**
	 * 创建图片项控件
	 */
	private View createViews(final int position) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.view_hot_img_item, null);

		ListComment.ImgItemsBean pro = mData.get(position);
		ImageView img = (ImageView) view.findViewById(R.id.ImageView_hot);

		ImageLoader.getInstance().displayImage(pro.getImgUrl(), img, options);

		// mListener is checked at tap time, so a listener set after the cells are built still
		// receives the position.
		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onClickImage(position);
				}

			}
		});
		return view;
	}

	public void setClickListener(onClickImageListener listener) {
		this.mListener = listener;
	}
	public interface onClickImageListener {
		void onClickImage(int which);
	}

	class ViewHolder {

		ImageView img;

	}

}
