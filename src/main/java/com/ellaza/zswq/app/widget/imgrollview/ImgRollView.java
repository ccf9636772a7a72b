/*
 * Shows a list of image addresses as ViewPager pages with a row of dots below and turns one page
 * every ROLL_DELAY milliseconds while there are at least two images. updateData replaces the list,
 * builds a new adapter and new dots, and restarts the timer. The page-change listener keeps
 * currentIndex and the dot backgrounds in step with the pager. The handler, updateData and the
 * attach and detach callbacks all use the one message what=0, and each removes it before posting,
 * so at most one tick is pending.
 */
package com.ellaza.zswq.app.widget.imgrollview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播：每页一张图片（地址），下方圆点指示，多于一张时每5秒自动翻页，点击回调页序号。
 */
public class ImgRollView extends LinearLayout {
	private final long ROLL_DELAY = 5000;
	private ViewPager mViewPager;
	private LinearLayout mIndicatorView;
	private List<View> indicators;
	private List<String> mData;
	/**
	 * Mirrors the pager's selected page: the page listener writes it, updateData resets it to 0,
	 * and the timer reads it to pick the next page.
	 */
	private int currentIndex;
	/**
	 * padding and wh are 2dp and 6dp in pixels, so each dot is a wh by wh square with padding on
	 * both sides.
	 */
	private int padding;
	private int wh;
	private OnItemClickLisener mListener;
	private DisplayImageOptions options;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// With 0 or 1 images no next tick is posted, and rolling stays stopped until
			// updateData or a reattach posts one. Example with 3 images: page 2 moves to (2 + 1) %
			// 3 = 0, back to the first page.
			if (mData.size() > 1) {
				mViewPager.setCurrentItem((currentIndex + 1) % mData.size(), true);
				mHandler.sendEmptyMessageDelayed(0, ROLL_DELAY);
			}
		}
	};

	public ImgRollView(Context context) {
		this(context, null);
	}

	public ImgRollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.imgrollview, this, true);
		indicators = new ArrayList<View>();
		mData = new ArrayList<String>();
		padding = ScreenUtil.getPixel(context, 2);
		wh = ScreenUtil.getPixel(context, 6);
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.image_loading)
				.showImageOnLoading(R.drawable.image_loading)
				.showImageOnFail(R.drawable.image_loading)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true).cacheOnDisk(true).build();
		mIndicatorView = (LinearLayout) findViewById(R.id.contanierIndicator);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		// Fires for user swipes and for the timer's setCurrentItem alike, so the dots follow
		// either.
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentIndex = position;
				for (int i = 0; i < indicators.size(); i++) {
					indicators.get(i).setBackgroundResource(i == position ? R.drawable.img_select_icon : R.drawable.img_unselect_icon);
				}
			}
		});
	}

	/** 换一组图片地址，回到第一页 */
	public void updateData(List<String> data) {
		// The caller's list is copied, so later changes to it reach the pager only through another
		// updateData call. A null list becomes an empty one, so getCount and the timer never read
		// null.
		mData = data == null ? new ArrayList<String>() : new ArrayList<String>(data);
		currentIndex = 0;
		// A new adapter is set rather than the old one being notified, so paging starts again from
		// the first page, matching currentIndex = 0.
		mViewPager.setAdapter(new RollAdapter());
		mIndicatorView.removeAllViews();
		indicators.clear();
		for (int i = 0; i < mData.size(); i++) {
			TextView v = new TextView(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wh, wh);
			lp.leftMargin = padding;
			lp.rightMargin = padding;
			v.setLayoutParams(lp);
			v.setBackgroundResource(i == 0 ? R.drawable.img_select_icon : R.drawable.img_unselect_icon);
			indicators.add(v);
			mIndicatorView.addView(v);
		}
		// A single image gets no visible dots, since there is nothing to switch between.
		mIndicatorView.setVisibility(mData.size() > 1 ? View.VISIBLE : View.GONE);
		// Restarting here gives the new data a full delay before its first turn.
		mHandler.removeMessages(0);
		mHandler.sendEmptyMessageDelayed(0, ROLL_DELAY);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Detaching removes the pending tick, so it has to be posted again here to resume rolling.
		mHandler.removeMessages(0);
		mHandler.sendEmptyMessageDelayed(0, ROLL_DELAY);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Without this the handler would keep turning the pages of a view that is off screen.
		mHandler.removeMessages(0);
		super.onDetachedFromWindow();
	}

	public void setOnItemClickLisener(OnItemClickLisener lisener) {
		this.mListener = lisener;
	}

	public interface OnItemClickLisener {
		public void onItemClick(int position);
	}

	/**
	 * Creates one ImageView per page on demand and removes it when the pager drops the page.
	 * isViewFromObject can compare with == because instantiateItem returns the view itself as the
	 * page key.
	 */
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
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView img = new ImageView(getContext());
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			// The shared ImageLoader uses the options built in the constructor: the loading
			// drawable shows while loading, on failure and for an empty address.
			ImageLoader.getInstance().displayImage(mData.get(position), img, options);
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						// position is the index into mData, fixed when this page was created.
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
