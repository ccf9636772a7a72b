/*
 * Renders service entries as rows with a title, an address, a creation time, a remote image and a
 * call button. Images are loaded through the Universal Image Loader singleton, using one set of
 * display options built in the constructor and shared by every row. Tapping a row's call button
 * passes that entry's phone number to the listener registered through
 * setOnPro2ServiceItemClickListener; if no listener is set, the tap does nothing. Row views are
 * recycled through a ViewHolder stored in each row's tag.
 */
package com.ellaza.zswq.app.activity.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class Pro2ServiceAdapter extends BaseAdapter {

	private Context mContext;
	private List<InfoServiceBean> mData;
	private DisplayImageOptions options;
	/**
	 * May be null; it is read at click time, so it can be registered after rows are already bound.
	 */
	private OnPro2ServiceItemClickListener mListener;

	public interface OnPro2ServiceItemClickListener {
		public void onCall(String phone);
	}
	
	public Pro2ServiceAdapter(Context context, List<InfoServiceBean> data){
		mContext = context;
		mData = data;
		// These options show a placeholder while an image loads, decode it as RGB_565, cache it in
		// memory and on disk, and fade it in over 300 ms only when it comes from the network.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.image_loading)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true)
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
		if (convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_pro_food_item_new, null);
			vh = new ViewHolder();
			vh.tiTxt = (TextView) convertView.findViewById(R.id.TextView_item_title);
			vh.addrTxt = (TextView) convertView.findViewById(R.id.TextView_item_addr);
			vh.dtTxt = (TextView) convertView.findViewById(R.id.TextView_item_time);
			vh.img = (ImageView) convertView.findViewById(R.id.ImageView_item_img);
			{
				// Image takes 2/7 of the usable width, with a 3:2 aspect ratio
				int w = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 30)) / 7 * 2;
				// With a 1080 px screen and 90 px from getPixel, (1080 - 90) / 7 = 141 after
				// integer division, so w = 282 and h = 564 / 3 = 188.
				int h = (w*2)/3;
				// The size is set only when the row is inflated, and recycled rows keep it.
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
				vh.img.setLayoutParams(lp);
			}
			vh.callBtn = (ImageView) convertView.findViewById(R.id.Btn_item_call);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		if (mData != null){
			final InfoServiceBean info = mData.get(position);
			vh.tiTxt.setText(info.getTitle());
			vh.addrTxt.setText("地址: "+info.getAddress());
			vh.dtTxt.setText(info.getCreateTime());
			String path = info.getImg();
			ImageLoader.getInstance().displayImage(path, vh.img, options);
			// A new listener is attached on every bind, so a recycled row's button uses the entry
			// now shown and not the one it first held.
			vh.callBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mListener != null)
						mListener.onCall(info.getPhone());
				}
			});
		}
		return convertView;
	}
	
	public void setOnPro2ServiceItemClickListener(OnPro2ServiceItemClickListener listener) {
		this.mListener = listener;
	}

	class ViewHolder {
		TextView tiTxt;
		TextView numTxt;
		TextView scoreTxt;
		TextView addrTxt;
		TextView dtTxt;
		ImageView img;
		ImageView callBtn;
	}
}
