/*
 * Binds category entries to short tiles with an image and a name, sized so three fit across the
 * screen. The tile size is fixed once in the constructor. getView reuses recycled tiles through a
 * ViewHolder tag, loads an image only when the entry has a path, and always sets the title.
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
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.bean.CateBean;
import com.ellaza.zswq.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class CateSubAdapter extends BaseAdapter {
	private Context mContext;
	private List<CateBean> mData;
	private int w,h;
	private DisplayImageOptions options;

	public CateSubAdapter(Context context, List<CateBean> data) {
		mData = data;
		mContext = context;
		// Uses the same three-column width as CateAddAdapter but a shorter fixed height.
		w = (ScreenUtil.getScreenWidth(mContext)-ScreenUtil.getPixel(context, 4))/3;
		h = ScreenUtil.getPixel(context, 40);
		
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
			view = LayoutInflater.from(mContext).inflate(R.layout.view_home_xt_cate_item, null);
			vh = new ViewHolder();
			vh.img =(ImageView) view.findViewById(R.id.IV_item_img);
			vh.tiTxt = (TextView) view.findViewById(R.id.TV_item_name);			
			// A null parent at inflation drops the root params, so the tile size is set on the
			// view itself.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(w, h);
			view.setLayoutParams(lp);			
			view.setTag(vh);
		}else{
			vh = (ViewHolder) view.getTag();
		}
		
		// Each entry must be non-null, because its getters are called with no null check.
		CateBean c = mData.get(i);
		String path = c.getImg();
		// A null image path skips the load, and the title is still set.
		if(path!=null){
			ImageLoader.getInstance().displayImage(path, vh.img,options);
		}
		vh.tiTxt.setText(c.getTitle());	
		
		return view;
	}

	class ViewHolder{
		ImageView img;
		TextView tiTxt;
	}
}
