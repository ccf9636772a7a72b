/*
 * Full-screen pager over a list of images passed in the intent. It opens at a given index and
 * shows a current/total counter. onCreate reads the title and the list, initViews builds the
 * adapter and a page listener that keeps the counter in sync, and initDatas jumps to the start
 * index. The list must be set before initViews, because the adapter reads it.
 */
package com.ellaza.zswq.app.activity.service;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.activity.BaseActivity;
import com.ellaza.zswq.app.bean.ImgBean;
import com.ellaza.zswq.app.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动查看图片：KEY_IMG_ITEMS 中的图片从第 KEY_IMG_POS 张起左右滑动，底部显示“当前/总数”
 */
public class ScrollImgActivity extends BaseActivity {
	public static final String KEY_IMG_POS = "KEY_IMG_POS";
	public static final String KEY_IMG_ITEMS = "KEY_IMG_ITEMS";
	public static final String KEY_IMG_TITLE = "KEY_IMG_TITLE";

	private ViewPager viewPager;
	private TextView numTxt;
	private List<ImgBean> mData;
	private DisplayImageOptions options;

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scroll_img);
		String title = getIntent().getStringExtra(KEY_IMG_TITLE);
		initNav(TextUtil.isEmpty(title) ? "图片" : title);
		// The unchecked cast expects a serializable List of ImgBean. A missing extra becomes an
		// empty list, so the adapter and the counter never see null.
		mData = (List<ImgBean>) getIntent().getSerializableExtra(KEY_IMG_ITEMS);
		if (mData == null)
			mData = new ArrayList<ImgBean>();
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_loading)
				.showImageOnFail(R.drawable.image_loading).cacheInMemory(true).cacheOnDisk(true).build();
		numTxt = (TextView) findViewById(R.id.TextView_num);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mData.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as its key, so an identity check
				// matches pages.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View v = LayoutInflater.from(mContext).inflate(R.layout.view_scroll_img_item, container, false);
				ImageLoader.getInstance().displayImage(mData.get(position).getImg(),
						(ImageView) v.findViewById(R.id.ImageView_item_img), options);
				// The pager does not attach pages itself, so each view is added here and removed
				// again in destroyItem.
				container.addView(v);
				return v;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showNum(position);
			}
		});
	}

	@Override
	protected void initDatas() {
		int pos = getIntent().getIntExtra(KEY_IMG_POS, 0);
		viewPager.setCurrentItem(pos);
		// Called directly because setCurrentItem to the page already shown dispatches no
		// selection, so without this the counter would stay blank on the first page.
		showNum(pos);
	}

	private void showNum(int pos) {
		// Positions are 0-based, so index 2 of 5 shows 3/5.
		numTxt.setText(mData.isEmpty() ? "" : (pos + 1) + "/" + mData.size());
	}
}
