/*
 * Shows a flat CateBean list as pages of up to ten items in a ViewPager, with one dot indicator
 * per page. updateData splits the list into sublists in the shared mData, installs a fresh
 * GridRollAdapter and rebuilds the dots, and the page change listener moves the selected dot. An
 * optional auto roll posts a Handler message that advances one page every five seconds, wrapping
 * from the last page to the first, and reposts itself while isAutoRoll is true. Taps are routed by
 * the adapter to the listener stored here.
 */
package com.ellaza.zswq.app.widget.gridrollview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.bean.CateBean;
import com.ellaza.zswq.app.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class GridRollView extends LinearLayout {
	private ViewPager mViewPager;
	private GridRollAdapter mAdapter;
	/**
	 * currentIndex is the page shown; preIndex is the page whose dot is marked selected, so the
	 * next change can reset it.
	 */
	private int currentIndex;
	private int preIndex;
	/**
	 * Milliseconds between auto-roll ticks.
	 */
	private final long ROLL_DELAY = 5000;
	private LinearLayout mIndicatorView;
	private List<View> indicators;
	/**
	 * Dot margin and square side in pixels, set in init from ScreenUtil.getPixel.
	 */
	private int padding;
	private int wh;
	private int selectRes = R.drawable.img_select_icon2;
	private int unSelectRes = R.drawable.img_unselect_icon2;
	private boolean isAutoRoll = false;
	/**
	 * Same list object given to every adapter; updateData clears and refills it in place.
	 */
	private List<List<CateBean>> mData;
	
	private OnItemClickLisener mListener;
	
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (isAutoRoll) {
				int index = 0;
				if (currentIndex < mData.size() - 1) {
					index = currentIndex + 1;
				}
				mViewPager.setCurrentItem(index, true);
				currentIndex = index;
				mHandler.sendEmptyMessageDelayed(0, ROLL_DELAY);
			}
		}
	};

	public GridRollView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.gridrollview, this, true);
		init();
	}

	public GridRollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.gridrollview, this, true);
		init();
	}

	public GridRollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.gridrollview, this, true);
		init();
	}

	/**
	 * Pixel sizes are computed before any dot is created, and initData posts a first tick that the
	 * handler ignores unless auto roll is on.
	 */
	private void init(){
		indicators = new ArrayList<View>();
		padding = ScreenUtil.getPixel(this.getContext(), 1);
		wh = ScreenUtil.getPixel(this.getContext(), 5);
		initViews();
		initData();
	}
	
	private void initViews() {
		mIndicatorView = (LinearLayout) findViewById(R.id.contanierIndicator);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mData = new ArrayList<List<CateBean>>();
		mAdapter = new GridRollAdapter(this, getContext(), mData);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				Log.i("onPageScrolled", "-"+position+"-"+positionOffset);
			}
			@Override
			public void onPageSelected(int position) {
				// Relies on one dot per page, which initIndicators provides after each updateData.
				currentIndex = position;
				indicators.get(preIndex).setBackgroundResource(unSelectRes);
				preIndex = currentIndex;
				indicators.get(currentIndex).setBackgroundResource(selectRes);
			}
			@Override
			public void onPageScrollStateChanged(int state) {
				Log.i("onPageScrollStateChanged", "-"+state);
			}
		});
	}
	
	private void initIndicators() {
		// Zero or one page hides the dots.
		if(mData.size()<=1){
			mIndicatorView.setVisibility(View.GONE);
		}else{
			mIndicatorView.setVisibility(View.VISIBLE);
		}
		mIndicatorView.removeAllViews();
		indicators.clear();
		for (int i = 0; i < mData.size(); i++) {
			View v = createIndicator();
			indicators.add(v);
			mIndicatorView.addView(v);
			v.setBackgroundResource(unSelectRes);
		}
		// Guard because get on an empty list would throw.
		if (indicators.size() > 0) {
			indicators.get(currentIndex).setBackgroundResource(selectRes);
		}
	}
	
	public void setSelectRes(int selectRes) {
		this.selectRes = selectRes;
	}

	public void setUnSelectRes(int unSelectRes) {
		this.unSelectRes = unSelectRes;
	}
	
	/**
	 * Removing pending ticks first keeps repeated calls from running two chains and doubling the
	 * speed.
	 */
	public void setAutoRoll(boolean flag) {
		this.isAutoRoll = flag;
		if (flag) {
			mHandler.removeMessages(0);
			setRollAnim();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (isAutoRoll) {
			mHandler.removeMessages(0);
			setRollAnim();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mHandler.removeMessages(0);
	}

	private View createIndicator() {
		TextView tv = new TextView(this.getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wh, wh);
		lp.leftMargin = padding;
		lp.rightMargin = padding;
		tv.setLayoutParams(lp);
		return tv;
	}
	
	private void initData() {
		currentIndex = 0;
		this.setRollAnim();
	}
	
	private void setRollAnim(){
		mHandler.sendEmptyMessageDelayed(0, ROLL_DELAY);
	}
	
	/**
	 * Items per page.
	 */
	private int speSize = 10;
	
	/**
	 * Resets to the first page. 23 items give len 3 with pages of 10, 10 and 3; 20 items give 2
	 * pages of 10; an empty list gives none and hides the dots. Pages are subList views of the
	 * caller's list, so that list must not be structurally changed while shown.
	 */
	public void updateData(List<CateBean> data) {
		currentIndex = 0;
		preIndex = 0;
		mData.clear();
		List<List<CateBean>> temp = new ArrayList<List<CateBean>>();
		int len;
		if(data.size()%speSize==0){
			len = data.size()/speSize;
		}else{
			len = data.size()/speSize+1;
		}
		for (int i = 0; i < len; i++) {
			temp.add(data.subList(speSize*i, i==len-1?data.size():speSize*(i + 1)));
		}
		mData.addAll(temp);
		// A new adapter is needed because an adapter builds its page views only in its
		// constructor.
		mAdapter = new GridRollAdapter(this, getContext(), mData);
		mViewPager.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		initIndicators();
	}
	
	public void setOnItemClickLisener(OnItemClickLisener lisener){
		this.mListener = lisener;
	}

	public OnItemClickLisener getOnItemClickLisener(){
		return this.mListener;
	}
	/**
	 * The adapter shown calls onCate with the tapped item.
	 */
	public interface OnItemClickLisener{
		public void onCate(CateBean bean);
		public void onSubCate(CateBean bean);
		public void onItemClick(int position);
	}
}
