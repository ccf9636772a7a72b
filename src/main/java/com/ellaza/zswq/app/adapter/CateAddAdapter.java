/*
 * Binds classify entries to colored tiles, each with an image and a name, sized so three fit
 * across the screen. Width and height are fixed once in the constructor. getView reuses recycled
 * tiles through a ViewHolder tag. Each bind sets the image, the title and a background color taken
 * from the entry.
 */
package com.ellaza.zswq.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.bean.ClassifyBean;
import com.ellaza.zswq.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class CateAddAdapter extends BaseAdapter {
	private Context mContext;
	private List<ClassifyBean> mData;
	private int w,h;
	private DisplayImageOptions options;

	public CateAddAdapter(Context context, List<ClassifyBean> data) {
		mData = data;
		mContext = context;
		// Three columns across the screen minus a small gutter, with a fixed height. For example,
		// (1080-12)/3 = 356.
		w = (ScreenUtil.getScreenWidth(mContext)-ScreenUtil.getPixel(context, 4))/3;
		h = ScreenUtil.getPixel(context, 78);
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
			view = LayoutInflater.from(mContext).inflate(R.layout.view_home_add_cate_item, null);
			vh = new ViewHolder();
			vh.img =(ImageView) view.findViewById(R.id.IV_item_img);
			vh.tiTxt = (TextView) view.findViewById(R.id.TV_item_name);
			
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(w, h);
			view.setLayoutParams(lp);
			
			view.setTag(vh);
		}else{
			vh = (ViewHolder) view.getTag();
		}
		
		ClassifyBean c = mData.get(i);
		// A null entry yields a null path, so no image load starts and the title is set to null.
		String path = c!=null ? c.getImg() : null;
		if(path!=null){
			ImageLoader.getInstance().displayImage(path, vh.img,options);
		}
		vh.tiTxt.setText(c!=null ? c.getTitle() : null);
		
		if(c!=null){
			// getTypeColor must return a string that Color.parseColor accepts, such as #RRGGBB or
			// #AARRGGBB; any other value makes it throw IllegalArgumentException. The color is
			// reapplied on every bind because a recycled tile keeps its last one.
			view.setBackgroundColor(Color.parseColor(c.getTypeColor()));
		}
		
		return view;
	}

	class ViewHolder{
		ImageView img;
		TextView tiTxt;
	}
}
