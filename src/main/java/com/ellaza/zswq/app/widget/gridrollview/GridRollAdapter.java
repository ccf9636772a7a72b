/*
 * Supplies the pages of a paging category grid, one page per sublist of CateBean items. The
 * constructor inflates one page view per sublist up front and keeps them in mViews.
 * instantiateItem attaches a stored view to the pager and binds a CateAdapter to its grid the
 * first time it is attached. Item taps look up the owning GridRollView's listener at tap time and
 * pass it the tapped CateBean, found by page index and cell index.
 */
package com.ellaza.zswq.app.widget.gridrollview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.adapter.CateAdapter;
import com.ellaza.zswq.app.bean.CateBean;
import com.ellaza.zswq.app.util.ScreenUtil;
import com.ellaza.zswq.app.widget.noscrollgridview.NoScrollGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class GridRollAdapter extends PagerAdapter{
	private Context mContext;
	/**
	 * Outer list has one entry per page and inner list holds that page's items; getCount is its
	 * size.
	 */
	private List<List<CateBean>> mData;
	/**
	 * One prebuilt page view per mData index, filled only in the constructor, so GridRollView
	 * builds a new adapter whenever it changes the pages.
	 */
	private List<View> mViews;
	private int numColumns = 4;
	private DisplayImageOptions options;
	private GridRollView mView;
	
	/**
	 * With an empty mData no views are built and getCount returns 0.
	 */
	public GridRollAdapter(GridRollView mView,Context mContext,List<List<CateBean>> mData) {
		super();
		this.mView = mView;
		this.mContext = mContext;
		this.mData = mData;
		mViews = new ArrayList<View>();
		for (int i = 0; i < mData.size(); i++) {
			View iv = this.createDtCateView(i);
			mViews.add(iv);
		}
		// Image options: a placeholder for loading, empty URI and failure, exact scaling, RGB_565
		// bitmaps, memory and disk caching, and a 300 ms fade-in.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.image_circle_loading)
				.showImageOnLoading(R.drawable.image_circle_loading)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true)// 加载图片时会在内存中加载缓存
				.showImageOnFail(R.drawable.image_circle_loading)
				.cacheOnDisk(true)// 加载图片时会在磁盘中加载缓存
				.displayer(new FadeInBitmapDisplayer(300, true, false, false))
				.build();
	}
	@Override
	public int getCount() {
		return mData.size();
	}
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are keyed by their own View, since instantiateItem returns the view itself.
		return view == object;
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViews.get(position);
		// destroyItem never removes a page, so the stored view may still be in the container;
		// adding it again would throw because a view can have only one parent, and the grid
		// adapter is bound only on first attach.
		if (container.indexOfChild(view) == -1) {
			container.addView(view);
			
			List<CateBean> list = mData.get(position);
			CateAdapter mCateAdapter = new CateAdapter(mContext, list);
			NoScrollGridView gridView = (NoScrollGridView) view.findViewById(R.id.gridview);
			gridView.setAdapter(mCateAdapter);
		}
		Log.e("imageRollAdapter", "--"+position);
		return view;
	}
	@Override
	public int getItemPosition(Object object){
		// Makes the pager drop and re-request every page on notifyDataSetChanged.
		return POSITION_NONE;
	}
	@Override
	public void destroyItem(ViewGroup container, int position,
			Object object) {
	}
	
	
	/**
	 * Builds a grid in code instead of from a layout: full width, centred, white, numColumns wide,
	 * with the same tap routing as createDtCateView.
	 */
	private NoScrollGridView getGridView(final int position){
		NoScrollGridView mGirdView = new NoScrollGridView(mContext);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		mGirdView.setLayoutParams(lp);
		mGirdView.setGravity(Gravity.CENTER);
		mGirdView.setBackgroundResource(android.R.color.white);
		mGirdView.setVerticalSpacing(ScreenUtil.getPixel(mContext, 0));
		mGirdView.setNumColumns(numColumns);
		mGirdView.setColumnWidth(20);
		mGirdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
				GridRollView.OnItemClickLisener mListener = mView.getOnItemClickLisener();
				if(mListener!=null){
					// position is the page captured when the grid was built and position2 the
					// tapped cell.
					mListener.onCate(mData.get(position).get(position2));
				}
			}
		});
		return mGirdView;
	}
	
	
	/**
	 * Five columns with ten items per page from GridRollView gives up to two rows of five.
	 */
	private View createDtCateView(final int position){
		
		View v = LayoutInflater.from(mContext).inflate(R.layout.view_dt_cate2, null);
		
        NoScrollGridView gridView = (NoScrollGridView) v.findViewById(R.id.gridview);
        gridView.setNumColumns(5);
        gridView.setCacheColorHint(android.R.color.transparent);
        gridView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
				// Read at tap time, so a listener set after the pages were built still receives
				// taps; tapping cell 3 on page 1 passes mData.get(1).get(3).
				GridRollView.OnItemClickLisener mListener = mView.getOnItemClickLisener();
				if(mListener!=null){
					mListener.onCate(mData.get(position).get(position2));
				}
			}
        });
		return v;
	}
}
