/*
 * Adapter for comment rows. Each getView inflates a fresh row, fills in the user name, text, time
 * and star grade, and embeds a ComImageAdapter grid for the comment's images. Taps in that grid
 * are passed up to the listener with the image index and the row position.
 */
package com.ellaza.zswq.app.activity.service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.util.ScreenUtil;
import com.ellaza.zswq.app.widget.GradeView;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter {

	private Context mContext;
	private boolean isEmpty = true;
	private onCommenDetailListener mListener;
	private List<ListComment> mData;

	public CommentAdapter(Context context, List<ListComment> data) {
		this.mContext = context;
		this.mData = data;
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
		View itemView = LayoutInflater.from(mContext).inflate(
				R.layout.view_pdetail_comment_item, null);

		ViewHolder vh = new ViewHolder();
		vh.nameTxt = (TextView) itemView
				.findViewById(R.id.TextView_item_name);
		vh.conTxt = (TextView) itemView
				.findViewById(R.id.TextView_item_con);
		vh.dtTxt = (TextView) itemView
				.findViewById(R.id.TextView_item_dt);
		vh.gradeView= (GradeView) itemView.findViewById(R.id.GradeView);
		// Final copy of the row position, captured by the image-click callback.
		final int pos=position;
		GridView gridview=(GridView) itemView.findViewById(R.id.gridview);
		// Each image column is a quarter of the screen width less 10 dp.
		gridview.setColumnWidth(ScreenUtil.getScreenWidth(mContext)/4-ScreenUtil.getPixel(mContext,10));
		final List<ListComment.ImgItemsBean> cData = new ArrayList<>();
		final ComImageAdapter mAdapter = new ComImageAdapter(mContext, cData);
		mAdapter.setClickListener(new ComImageAdapter.onClickImageListener() {
			@Override
			public void onClickImage(int which) {
				if (mListener != null) {
					mListener.onImageClick(which, pos);
				}
			}
		});
		gridview.setAdapter(mAdapter);
		itemView.setTag(vh);
		ListComment c=mData.get(position);
		vh.nameTxt.setText(c.getUserName());
		vh.conTxt.setText(c.getContent());
		vh.dtTxt.setText(c.getCreateTime());
		// The star field is parsed as a float, so a null or non-numeric value throws and the row
		// fails to render.
		vh.gradeView.setSelectCnt(Float.parseFloat(c.getStar()));
		
		// Rows without images hide the image container instead of showing an empty grid.
		if (c.getImgItems()!=null&&c.getImgItems().size()>0) {
			cData.clear();
			cData.addAll(c.getImgItems());
			mAdapter.notifyDataSetChanged();
			ViewGroup.LayoutParams params = gridview.getLayoutParams();
			params.width=ScreenUtil.getPixel(mContext, 103)*mData.size();
			params.height=ScreenUtil.getPixel(mContext,90);
			// Lays the images out in a single row whose width is the image count times the column
			// width. For example, on a 1080 px screen at 3 px per dp a column is 270 − 30 = 240
			// px, so 3 images give 720 px and 3 columns.
			params.width=cData.size()*(ScreenUtil.getScreenWidth(mContext)/4-ScreenUtil.getPixel(mContext,10));
			gridview.setLayoutParams(params);
			gridview.setNumColumns(cData.size());
		}else {
			itemView.findViewById(R.id.commen_image_con).setVisibility(View.GONE);
		}
		return itemView;
	}

	class ViewHolder {

		TextView nameTxt, conTxt, dtTxt;
		GradeView gradeView;

	}

	public void setEmpty(boolean empty) {
		this.isEmpty = empty;
	}

	public void setOnCommenDetailListener(onCommenDetailListener listener) {
		this.mListener = listener;
	}

	public interface onCommenDetailListener {
		void onImageClick(int which,int pos);
	}

}
