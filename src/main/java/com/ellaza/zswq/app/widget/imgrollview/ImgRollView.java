package com.ellaza.zswq.app.widget.imgrollview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播：每页一张图，下方圆点指示当前页，点击报告页码
 */
public class ImgRollView extends LinearLayout {
	private ViewPager mViewPager;
	private LinearLayout mIndicatorView;
	private List<String> mData = new ArrayList<String>();
	private OnItemClickLisener mListener;

	public ImgRollView(Context context) {
		super(context);
		init();
	}

	public ImgRollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.imgrollview, this, true);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mIndicatorView = (LinearLayout) findViewById(R.id.contanierIndicator);
		mViewPager.setAdapter(new RollAdapter());
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateIndicator(position);
			}
		});
	}

	/** 换成新的图片地址，回到第一页；null 视为空 */
	public void updateData(List<String> data) {
		mData = data == null ? new ArrayList<String>() : new ArrayList<String>(data);
		mViewPager.getAdapter().notifyDataSetChanged();
		mIndicatorView.removeAllViews();
		int wh = ScreenUtil.getPixel(getContext(), 6), margin = ScreenUtil.getPixel(getContext(), 3);
		for (int i = 0; i < mData.size(); i++) {
			View dot = new View(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wh, wh);
			lp.setMargins(margin, 0, margin, 0);
			mIndicatorView.addView(dot, lp);
		}
		mViewPager.setCurrentItem(0, false);
		updateIndicator(0);
	}

	private void updateIndicator(int current) {
		for (int i = 0; i < mIndicatorView.getChildCount(); i++) {
			mIndicatorView.getChildAt(i).setBackgroundResource(
					i == current ? R.drawable.img_select_icon : R.drawable.img_unselect_icon);
		}
	}

	public void setOnItemClickLisener(OnItemClickLisener listener) {
		mListener = listener;
	}

	public interface OnItemClickLisener {
		void onItemClick(int position);
	}

	private class RollAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView img = new ImageView(getContext());
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.getInstance().displayImage(mData.get(position), img);
			img.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onItemClick(position);
					}
				}
			});
			container.addView(img);
			return img;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
