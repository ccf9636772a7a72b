/*
 * Lays out category tiles, each a square cell holding a square icon above a title. The cells are
 * sized so four fit across the screen after a margin. Both sizes are computed once in the
 * constructor. getView inflates and sizes a cell only when no recycled view is given, keeps its
 * views in a ViewHolder tag, then loads the entry's image and sets its title.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.bean.CateBean;
import com.ellaza.zswq.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class CateAdapter extends BaseAdapter {
	private Context mContext;
	private List<CateBean> mData;
	private int wh,imgWh;
	private DisplayImageOptions options;
	
	public CateAdapter(Context context, List<CateBean> data) {
		mData = data;
		mContext = context;
		// Four equal square cells fill the width after the margin. For example, 1080 pixels minus
		// 120 gives 960/4 = 240.
		wh = (ScreenUtil.getScreenWidth(mContext)- ScreenUtil.getPixel(mContext, 40))/4;
		// The icon is the cell less an inset and is also square, for example 240 - 90 = 150.
		imgWh = wh-ScreenUtil.getPixel(mContext, 30);
		
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.image_loading)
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
	public Object getItem(int i) {
		return mData.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder vh;
		if(view==null){
			view = LayoutInflater.from(mContext).inflate(R.layout.view_cate_item, null);
			vh = new ViewHolder();
			vh.img = (ImageView) view.findViewById(R.id.ImageView_item_img);
			
			vh.titleTxt = (TextView)view.findViewById(R.id.TextView_item_title);
			
			// Inflating with a null parent drops the layout's root params, so the cell size has to
			// be set here. A child of an AbsListView takes AbsListView.LayoutParams.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(wh, wh);
			view.setLayoutParams(lp);
			
			// The cast type assumes the icon's parent in view_cate_item is a LinearLayout.
			LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(imgWh, imgWh);
			vh.img.setLayoutParams(imgLp);
			
			view.setTag(vh);
		}else{
			vh = (ViewHolder) view.getTag();
		}
		
		CateBean d = mData.get(i);
		if(d!=null){
			String path = d.getImg();
			ImageLoader.getInstance().displayImage(path, vh.img,options);
		}
		vh.titleTxt.setText(d.getTitle());
		return view;
	}

	class ViewHolder{
		ImageView img;
		TextView titleTxt;
	}
}
