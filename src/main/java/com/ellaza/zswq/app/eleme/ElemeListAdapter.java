/*
 * Turns the list of Pro2BusinessBean that it shares with the activity into rows, each showing a
 * title, content text and an image loaded through Universal Image Loader. The list is held by
 * reference, so the caller changes it and calls notifyDataSetChanged. Rows are recycled through a
 * ViewHolder stored in the view tag.
 */
package com.ellaza.zswq.app.eleme;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.activity.business.Pro2BusinessBean;
import com.ellaza.zswq.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class ElemeListAdapter extends BaseAdapter {
	private Context mContext;
	private List<Pro2BusinessBean> proData;
	/**
	 * Every row uses the same options: a loading placeholder, RGB_565 bitmaps at two bytes per
	 * pixel, memory and disk caching, and a 300 ms fade-in.
	 */
	private DisplayImageOptions options;
	
	public ElemeListAdapter(Context context, List<Pro2BusinessBean> data) {
		this.mContext = context ;
		this.proData = data;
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
		return proData.size();
	}

	@Override
	public Object getItem(int i) {
		return proData.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id, which the activity uses to index its data list.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder vh;
		// Views are inflated and sized only when no recycled view is passed in. A recycled view
		// reuses the holder stored in its tag.
		if (null == view) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.view_pro_eleme_item, null);
			vh = new ViewHolder();
			vh.tiTxt = (TextView) view.findViewById(R.id.TextView_item_title);
			vh.contentTxt =(TextView) view.findViewById(R.id.TextView_item_content);
			vh.img = (ImageView) view.findViewById(R.id.ImageView_item_img);
	
			vh.containerImg = view.findViewById(R.id.containerImg);
			// The width is two sevenths of the screen width less getPixel(30), with integer
			// division. For example, with a 1080 px screen and getPixel returning 90, 990 / 7 =
			// 141, times 2 is 282, and the height is 188.
			int w = (ScreenUtil.getScreenWidth(mContext) 
					- ScreenUtil.getPixel(mContext, 30)) / 7 * 2;
			int h = 2 * w /3;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
			vh.containerImg.setLayoutParams(lp);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}
		Pro2BusinessBean pro = proData.get(i);
		// A null entry leaves the row's views as they are.
		if (pro != null) {
			vh.tiTxt.setText(pro.getTi());
			vh.contentTxt.setText(pro.getContent());
			String path = pro.getImg();
			ImageLoader.getInstance().displayImage(path, vh.img, options);
		}
		return view;
	} 
	
	class ViewHolder {
		TextView tiTxt;
		TextView contentTxt;
		ImageView img;
		View containerImg;
	}

}
