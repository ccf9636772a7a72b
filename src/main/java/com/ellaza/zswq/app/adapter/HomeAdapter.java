/*
 * Drives the home screen list: three fixed header rows come first, then one banner image for each
 * CateBean in mData. Position 0 is an image roller of focus ads, 1 a category grid roller, 2 a
 * tile block with a search entry, and 3 onward the banners. The header views are built once on
 * demand, kept in fields, and returned for their positions whatever convertView is, while each
 * banner row builds a new ImageView. The update methods replace the backing lists and call
 * notifyDataSetChanged, so the next getView pushes the new data into the cached headers; every tap
 * is forwarded to the optional OnHomeListener.
 */
package com.ellaza.zswq.app.adapter;

import android.annotation.SuppressLint;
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
import com.ellaza.zswq.app.bean.AdBean;
import com.ellaza.zswq.app.bean.CateBean;
import com.ellaza.zswq.app.util.ScreenUtil;
import com.ellaza.zswq.app.widget.gridrollview.GridRollView;
import com.ellaza.zswq.app.widget.imgrollview.ImgRollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 *@description 首页界面框架 
 */

@SuppressLint({ "RtlHardcoded", "UseSparseArrays" })
public class HomeAdapter extends BaseAdapter {
	// Number of header rows ahead of mData; the banner at list position p shows mData.get(p -
	// DEFCOUNT), so position 3 is mData's first entry.
	public static final int DEFCOUNT = 3;
	
	private Context mContext;
	private int w;
	private GridRollView mGridRollView;
	private ImgRollView mRollFocusAD;
	private List<CateBean> mData, mCateData, mFixedData;
	private List<AdBean> mFocusAdData;
	// Image URLs in the same order as mFocusAdData, so the index the roller reports on a click
	// picks the matching AdBean.
	private List<String> adlist;
	private View fixView;
	
	private DisplayImageOptions options;
	
	public HomeAdapter(Context mContext, List<CateBean> data) {
		this.mContext = mContext;
		w = ScreenUtil.getScreenWidth(mContext);
		mData = data;
		mFocusAdData = new ArrayList<AdBean>();
		adlist = new ArrayList<String>();
		mCateData = new ArrayList<CateBean>();
		mFixedData = new ArrayList<CateBean>();
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.image_loading)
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
		return mData.size() + DEFCOUNT;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position; rows get their data from the adapter's own lists
		// instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// This local shares the field's name and holds whichever view is returned; the cached
		// roller field is reached through this.
		View mRollFocusAD;
		if (position == 0) {
			if (this.mRollFocusAD == null) {
				this.mRollFocusAD = createImageRoller(mContext);
			}
			this.mRollFocusAD.updateData(adlist);
			mRollFocusAD = this.mRollFocusAD;
		} else if (position == 1) {
			if (mGridRollView == null) {
				mGridRollView = createGridRollView(mContext);
			}
			// Example: on a 1080 px screen the grid is 1080 * 220 / 480 = 495 px tall for up to 10
			// categories, and 562 px for more.
			int h = 0;
			if (mCateData.size() <= 10) {
				h = w * 220 / 480;
			} else {
				h = w * 250 / 480;
			}
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, h);
			mGridRollView.setLayoutParams(lp);
			mGridRollView.updateData(mCateData);
			mRollFocusAD = mGridRollView;
		} else if (position == 2) {
			if (fixView == null) {
				fixView = createFixedView(mContext);
			}
			initFixedView();
			mRollFocusAD = fixView;
		} else {
			// Banner rows are not recycled; a new ImageView is made on every call.
			final ImageView img = new ImageView(mContext);
			mRollFocusAD = img;
			// Banner height keeps a 688:237 ratio, e.g. 372 px on a 1080 px screen, with 4 units
			// of padding left, top and right.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(w, w * 237 / 688);
			img.setLayoutParams(lp);
			img.setPadding(ScreenUtil.getPixel(mContext, 4),
							ScreenUtil.getPixel(mContext, 4),
							ScreenUtil.getPixel(mContext, 4), 0);
			CateBean bean = mData.get(position - DEFCOUNT);
			ImageLoader.getInstance().displayImage(bean.getImg(), img, options);
			img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					if (mListener != null) {
						// The bean is looked up again from mData at tap time, using the captured
						// position.
						mListener.onSubCate(mData.get(position - DEFCOUNT));
					}
				}
			});
		}
		return mRollFocusAD;
	}
	
	class ViewHolder {
		private TextView tiTxt, conTxt, priTxt, fpriTxt, numTxt;
		private ImageView img;
	}
	
	private OnHomeListener mListener;
	public interface OnHomeListener {
		public void onFocusAd(AdBean bean);
		public void onCate(CateBean bean);
		public void onSubCate(CateBean bean);
		public void onSearch();
	}
	
	public void setOnHomeListener(OnHomeListener listener) {
		this.mListener = listener;
	}
	
	// The roller is 5/16 of the screen width tall, e.g. 337 px on a 1080 px screen; a click index
	// maps straight into mFocusAdData.
	private ImgRollView createImageRoller(final Context context) {
		ImgRollView mImgRollView = new ImgRollView(mContext);
		int w = ScreenUtil.getScreenWidth(mContext);
		int h = w * 5 / 16;
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(w, h);
		mImgRollView.setLayoutParams(lp);
		mImgRollView.setOnItemClickLisener(new ImgRollView.OnItemClickLisener() {
			
			@Override
			public void onItemClick(int position) {
				if (mListener != null) {
					mListener.onFocusAd(mFocusAdData.get(position));
				}
			}
		});
		return mImgRollView;
	}
	
	// Rebuilding adlist from the list it has just copied keeps both lists the same length and
	// order, which the roller's click lookup relies on.
	public void updateRollFocusAD(List<AdBean> mData) {
		adlist.clear();
		this.mFocusAdData.clear();
		this.mFocusAdData.addAll(mData);
		for (AdBean bean : mFocusAdData) {
			adlist.add(bean.getImg());
		}
		notifyDataSetChanged();
	}
	
	private GridRollView createGridRollView(Context context) {
		GridRollView rollView = new GridRollView(mContext);
		// Starting height only; getView sets the height again on each bind from the category
		// count.
		int h = w * 220 / 480;
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, h);
		rollView.setLayoutParams(lp);
		rollView.setOnItemClickLisener(new GridRollView.OnItemClickLisener() {
			
			@Override
			public void onItemClick(int position) {}
			
			@Override
			public void onCate(CateBean bean) {
				if (mListener != null) {
					mListener.onCate(bean);
				}
			}

			@Override
			public void onSubCate(CateBean bean) {
				if (mListener != null) {
					mListener.onSubCate(bean);
				}
			}
		});
		return rollView;
	}
	
	// Copies the elements into its own list, so the caller may change the list it passed in
	// afterwards.
	public void updateCate(List<CateBean> mData) {
		mCateData.clear();
		mCateData.addAll(mData);
		notifyDataSetChanged();
	}
	
	private View createFixedView(Context context) {
		View mView = LayoutInflater.from(context).inflate(R.layout.view_fixed_cate_item, null);
		mView.findViewById(R.id.searchView).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onSearch();
				}
			}
		});
		return mView;
	}
	
	public void updateFixedData(List<CateBean> mData) {
		mFixedData.clear();
		mFixedData.addAll(mData);
		notifyDataSetChanged();
	}
	
	// Does nothing while there is no fixed data. Entry i goes to the view clickImg{i}, so the list
	// must not hold more entries than the layout has such views; each view found is cast and used
	// at once.
	private void initFixedView() {
		if (mFixedData != null && mFixedData.size() > 0) {
			// Example: on a 1080 px screen with a 48 px margin, w = 344, the tall tiles are 344 *
			// 316 / 218 = 498 px high, and the fourth tile takes the width left over after w and
			// the 12-unit margin.
			int w = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 16)) / 3;
			int h1 = w * 316 / 218;
			int h2 = w;
			int w2 = ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 12) - w;
			for (int i = 1; i <= mFixedData.size(); i++) {
				// the layout holds image views with ids clickImg1, clickImg2, ...
				ImageView v = (ImageView) fixView.findViewById(mContext.getResources().getIdentifier("clickImg" + i, "id", mContext.getPackageName()));
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
				if (i == 4) {
					lp.width = w2;
					lp.height = h2;
				} else if (i == 5) {
					lp.width = w;
					lp.height = h2;
				} else {
					lp.width = w;
					lp.height = h1;
				}
				v.setLayoutParams(lp);
				ImageLoader.getInstance().displayImage(mFixedData.get(i - 1).getImg(), v);
				// The bean rides in the view's tag, so the handler reads it from the view that was
				// tapped.
				v.setTag(mFixedData.get(i - 1));
				v.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mListener != null) {
							mListener.onSubCate((CateBean) v.getTag());
						}
					}
				});
			}
		}
	}

}
