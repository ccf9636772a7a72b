/*
 * Draws the detail screen of a second-hand item above the comment rows that the base class
 * manages. Position 0 is inflated from a layout and filled from the detail bean once it has a
 * title. Any other position is built in code as a vertical column of full-width images. Each call
 * builds a fresh view and ignores convertView, so rows always reflect the current detail and image
 * list.
 */
package com.ellaza.zswq.app.rise.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.bean.CommentBean;
import com.ellaza.zswq.app.bean.ImgBean;
import com.ellaza.zswq.app.util.ScreenUtil;
import com.ellaza.zswq.app.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 二手信息详情：第 0 行为标题、价格、分类、时间、浏览数、描述和购买按钮，第 1 行为图片。
 */
public class Pro2AgentDetailAdapter extends ProDetailBaseAdapter {

	public interface OnPro2AgentDetailListener {
		void onOpenMap();

		void onImgClick(int pos);

		void onDialPhone();

		void onDialBuy();
	}

	private OnPro2AgentDetailListener mListener;
	private DisplayImageOptions options;

	public Pro2AgentDetailAdapter(Context context, List<CommentBean> data) {
		super(context, data);
		// Two rows come before the comments, so with three comments getCount returns 5.
		defCount = 2;
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_loading)
				.showImageOnFail(R.drawable.image_loading).cacheInMemory(true).cacheOnDisk(true).build();
	}

	public void setOnPro2AgentDetailListener(OnPro2AgentDetailListener listener) {
		this.mListener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return position == 0 ? createConView() : createImgsView();
	}

	private View createConView() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.view_p2second_detail_con_item, null);
		// 详情未到时整行不可见
		v.setVisibility(View.INVISIBLE);
		// With a missing detail or an empty title the row stays blank but still takes its space,
		// because INVISIBLE, unlike GONE, keeps the layout size.
		if (proDetailData != null && !TextUtil.isEmpty(proDetailData.getTitle())) {
			((TextView) v.findViewById(R.id.TextView_item_title)).setText(proDetailData.getTitle());
			// Money type "1" adds a yuan sign, so a price of 120 shows as ¥120; any other type
			// shows the price text unchanged.
			String price = proDetailData.getPrice();
			((TextView) v.findViewById(R.id.TextView_item_price)).setText(
					"1".equals(proDetailData.getMoneyType()) ? "¥" + price : price);
			((TextView) v.findViewById(R.id.TextView_item_cate)).setText("分类：" + proDetailData.getTsTitle());
			((TextView) v.findViewById(R.id.TextView_item_datetime)).setText("发布时间：" + proDetailData.getCreatTime());
			((TextView) v.findViewById(R.id.TextView_item_num)).setText("已有" + proDetailData.getNum() + "人浏览");
			((TextView) v.findViewById(R.id.TextView_item_con)).setText(proDetailData.getContent());
			v.findViewById(R.id.Btn_item_buy).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mListener != null) {
						mListener.onDialBuy();
					}
				}
			});
			v.setVisibility(View.VISIBLE);
		}
		return v;
	}

	private View createImgsView() {
		// 图片一张一行，竖排
		LinearLayout con = new LinearLayout(mContext);
		con.setId(R.id.con_img);
		con.setOrientation(LinearLayout.VERTICAL);
		con.setGravity(Gravity.CENTER_HORIZONTAL);
		int padding = ScreenUtil.getPixel(mContext, 8);
		con.setPadding(padding, padding, padding, padding);
		View v = con;
		// Without image data the column is returned empty, holding only its padding.
		if (imgData != null) {
			// 图片占满宽度，4:3
			int w = ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 16);
			for (int i = 0; i < imgData.size(); i++) {
				// Copied into a final variable so each click handler reports its own image index.
				final int index = i;
				ImageView img = new ImageView(mContext);
				img.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Width is the screen minus 8dp of padding on each side. Height is three quarters
				// of the width by integer division, so a width of 1000px gives a height of 750px.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, w * 3 / 4);
				lp.topMargin = ScreenUtil.getPixel(mContext, 8);
				con.addView(img, lp);
				img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (mListener != null) {
							mListener.onImgClick(index);
						}
					}
				});
				ImageLoader.getInstance().displayImage(imgData.get(i).getImg(), img, options);
			}
		}
		return v;
	}
}
