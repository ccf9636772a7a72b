/*
 * Binds shop rows showing the name, the address after a label, a star rating parsed from the
 * evalStar text, and a thumbnail loaded with Universal Image Loader. The thumbnail's size keeps a
 * 182:122 ratio derived from the screen width, and it is computed once for all rows.
 */
package com.ellaza.zswq.app.bookshop;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.util.ScreenUtil;
import com.ellaza.zswq.app.widget.GradeStarView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class BookShopListAdapter extends BaseAdapter {
	private Context						mContext;
	private List<BookShopListBean>		mData;
	private int							w, h;
	private LinearLayout.LayoutParams	lp;
	private DisplayImageOptions			options;

	public BookShopListAdapter(Context context, List<BookShopListBean> list) {
		mContext = context;
		mData = list;
		// Integer math throughout. For example, with a 1080 px screen w = 1080 * 182 / 486 = 404
		// and h = 404 * 122 / 182 = 270.
		w = ScreenUtil.getScreenWidth(mContext)*182/486;
		h = w*122/182;
		lp = new LinearLayout.LayoutParams(w, h);
		// A placeholder appears while loading and for an empty URI, and images are scaled exactly.
		// RGB_565 bitmaps are cached in memory and on disk, and the fade-in runs only for network
		// loads.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.image_loading).showImageOnLoading(R.drawable.image_loading)
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true).displayer(new FadeInBitmapDisplayer(300, true, false, false)).build();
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
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_bookshop_list_item, null);
			vh = new ViewHolder();
			vh.tiTxt = (TextView) convertView.findViewById(R.id.tiTxt);
			vh.addrTxt = (TextView) convertView.findViewById(R.id.addrTxt);
			vh.img = (ImageView) convertView.findViewById(R.id.Img_pic);
			vh.gradeview = (GradeStarView) convertView.findViewById(R.id.gradeView);
			// Sizing happens only on first inflation; recycled rows already carry it.
			vh.img.setLayoutParams(lp);
			convertView.setTag(vh);
		}
		else {
			vh = (ViewHolder) convertView.getTag();
		}

		BookShopListBean bean = mData.get(position);
		if (bean != null) {
			vh.tiTxt.setText(bean.getSname());
			vh.addrTxt.setText("地址："+bean.getAddress());
			// A null or empty getEvalStar shows no stars. Float.parseFloat throws on other non-numeric
			// text, which would fail this row's bind.
			String evalStar = bean.getEvalStar();
			vh.gradeview.setSelectCnt(TextUtils.isEmpty(evalStar) ? 0f : Float.parseFloat(evalStar));
			ImageLoader.getInstance().displayImage(bean.getImg(), vh.img, options);
		}
		return convertView;
	}

	/**
	 * Caches a row's views, attached as the row's tag, so rebinding skips findViewById.
	 */
	private class ViewHolder {
		TextView	addrTxt,tiTxt;
		ImageView	img;
		GradeStarView gradeview;
	}
}
