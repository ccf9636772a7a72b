package com.ellaza.zswq.app.dbyh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.dbyh.BaseActivity;
import com.ellaza.zswq.app.dbyh.adapter.SildAdapter;
import com.ellaza.zswq.app.dbyh.constants.AppIntent;
import com.ellaza.zswq.app.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导界面
 *
 */
public class SlideActivity extends BaseActivity {
	
	private  ViewPager mViewPager;
	private  List<View> mData = new ArrayList<View>();
	private  SildAdapter mAdapter;
	//点点的容器
	private LinearLayout mIndicatorView;
	
	//wh 点点的宽高，padding 点点的间隔
	private int wh;
	private int padding;
	
	//点点集合，显示当前位置所在的点点
	private  List<View> indicators;
	
	//当前位置的点
	private int currentIndex;
	//上次位置的点，即点击下一点 前一点的位置  preIndex:原来的 currentIndex
	private int preIndex;
	
	//选中背景样式
	private int selectRes = R.drawable.img_select_icon;
	//未选中背景样式
	private int unSelectRes = R.drawable.img_unselect_icon;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_slide);
		initDatas();
		initViews();
		initIndicators();
	}
	
	
	@Override
	protected void initViews() {
		mIndicatorView = (LinearLayout) findViewById(R.id.contanierIndicator);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		
		
		View view1 = new View(mContext);
		View view2 = new View(mContext);
		View view3 = new View(mContext);
		view1.setBackgroundResource(R.drawable.slide1_img);
		view2.setBackgroundResource(R.drawable.slide2_img);
		view3.setBackgroundResource(R.drawable.slide3_img);
		mData.add(view1);
		mData.add(view2);
		mData.add(view3);
		mAdapter = new SildAdapter(mData);
		mViewPager.setAdapter(mAdapter);
		
		//mViewPager的监听器
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				}
			@Override
			public void onPageSelected(int position) {
				currentIndex = position;
				//取消前一个点的选中
				indicators.get(preIndex).setBackgroundResource(unSelectRes);
				preIndex = currentIndex;
				//选中当前的点
				indicators.get(currentIndex).setBackgroundResource(selectRes);
				
				//最后一个页面点击后进入主界面
				if(position == (mData.size() - 1)){
					view3.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
						    Intent intent = AppIntent.getMainActivity(mContext);
						    startActivity(intent);
							finish();
						}
					});
				}
				}
			@Override
			public void onPageScrollStateChanged(int arg0) {
					}
		});
		}

	
	@Override
	protected void initDatas() {
		indicators = new ArrayList<View>();
		padding = ScreenUtil.getPixel(mContext, 1);
		wh = ScreenUtil.getPixel(mContext, 5);

		}
	
	/**
	 * 初始化点点
	 */
	private void initIndicators() {
		mIndicatorView.removeAllViews();
		indicators.clear();
		for (int i = 0; i < mData.size(); i++) {
			View v = createIndicator();
			indicators.add(v);
			mIndicatorView.addView(v);
			//默认为未选中状态
            v.setBackgroundResource(unSelectRes);
		}
		if(indicators.size() > 0){
			indicators.get(currentIndex).setBackgroundResource(selectRes);
			}
		}
	
	private View createIndicator() {
		TextView tv = new TextView(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wh, wh);
        lp.leftMargin = padding;
        lp.rightMargin = padding;
        tv.setLayoutParams(lp);
        return tv;
    }

}
