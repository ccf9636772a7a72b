/*
 * Shows card seller entries as a list of images, one image per row with no text. The constructor
 * computes a single image size and the display options that all rows use. getView inflates a row
 * only when no recycled view is given, keeps its ImageView in a ViewHolder tag and loads the
 * bean's image URL into it.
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

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.bean.CardSellerBean;
import com.ellaza.zswq.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class CardSellerListAdapter extends BaseAdapter {
	private Context mContext;
	private List<CardSellerBean> mData;
	private int w,h;	
	private LinearLayout.LayoutParams lp ;
	private DisplayImageOptions options;
	
	public CardSellerListAdapter(Context mContext, List<CardSellerBean> mData) {
		this.mContext = mContext;
		this.mData = mData;
		// Width is 359/487 of the screen. Multiplying before dividing keeps precision: a
		// 1080-pixel screen gives 387720/487 = 796.
		w = ScreenUtil.getScreenWidth(mContext)*359/487;
		// Height keeps a 359:225 ratio: 796*225/359 = 498 after truncation.
		h = w*225/359;
		lp = new LinearLayout.LayoutParams(w, h);
		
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

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if(convertView==null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_card_seller_item, null);
			vh = new ViewHolder();
			vh.img =(ImageView) convertView.findViewById(R.id.ImageView_item_img);
			// Every row's image gets the same LayoutParams instance, so all images have one size.
			vh.img.setLayoutParams(lp);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
			
		CardSellerBean bean = mData.get(position);
		// A null entry skips the image load, but its row is still returned.
		if(bean!=null){
			String imgPath = bean.getImg();			
			ImageLoader.getInstance().displayImage(imgPath, vh.img, options);
		}
		
		return convertView;
	}

	private class ViewHolder{
		ImageView img;
	}
}
