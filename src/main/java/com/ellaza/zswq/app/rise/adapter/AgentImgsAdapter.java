package com.ellaza.zswq.app.rise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ellaza.zswq.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 发布页已选图片：每格一张图（本地路径或网址）和一个删除按钮
 */
public class AgentImgsAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> mData;
	private OnDelImgClickListener mListener;

	public AgentImgsAdapter(Context context, List<String> data) {
		mContext = context;
		mData = data;
	}

	public void setOnDelImgClickListener(OnDelImgClickListener listener) {
		mListener = listener;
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
		if (convertView == null)
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_agent_img_item, null);
		String path = mData.get(position);
		ImageLoader.getInstance().displayImage(path.contains("://") ? path : "file://" + path,
				(ImageView) convertView.findViewById(R.id.ImageView_item_img));
		convertView.findViewById(R.id.Btn_item_del).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null)
					mListener.del(position);
			}
		});
		return convertView;
	}

	public interface OnDelImgClickListener {
		void del(int index);
	}
}
