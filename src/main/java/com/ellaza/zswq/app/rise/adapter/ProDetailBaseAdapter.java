/*
 * Rows before defCount belong to the detail and the rest map to comments by offset. Both setters
 * store the new data and refresh the list at once.
 */
package com.ellaza.zswq.app.rise.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.ellaza.zswq.app.bean.CommentBean;
import com.ellaza.zswq.app.bean.ImgBean;
import com.ellaza.zswq.app.bean.ProductDetailBean;

import java.util.List;

/**
 * 详情页适配器的基类：前 defCount 行是详情内容（由子类的 getView 画出），其后是评论行。
 */
public abstract class ProDetailBaseAdapter extends BaseAdapter {
	protected Context mContext;
	protected List<CommentBean> mData;
	protected ProductDetailBean proDetailData;
	protected List<ImgBean> imgData;
	/**
	 * Zero until a subclass sets it in its constructor.
	 */
	protected int defCount;

	public ProDetailBaseAdapter(Context context, List<CommentBean> data) {
		this.mContext = context;
		this.mData = data;
	}

	/** 详情到达后刷新 */
	public void setProDetailData(ProductDetailBean proDetailData) {
		this.proDetailData = proDetailData;
		notifyDataSetChanged();
	}

	public void setImgBean(List<ImgBean> imgs) {
		this.imgData = imgs;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return defCount + mData.size();
	}

	@Override
	public Object getItem(int position) {
		// With defCount 2, positions 0 and 1 return the detail bean, which may still be null, and
		// position 3 returns mData.get(1).
		return position < defCount ? proDetailData : mData.get(position - defCount);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
