/*
 * Binds the user's published items to rows through a cached ViewHolder, and sends row, promote and
 * edit taps to one listener by data index. The choice of items to delete is kept in each bean's
 * del flag. The adapter only draws that flag, and setShowDelSel controls whether the check boxes
 * appear.
 */
package com.ellaza.zswq.app.rise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.rise.bean.PubProductBean;
import com.ellaza.zswq.app.util.TextUtil;

import java.util.List;

/**
 * 我的发布：标题、类别、时间，推广与编辑按钮；编辑状态（setShowDelSel）下显示选择框。
 * 列表本身没有点击监听，整行点击交给 onItemClick（参数均为数据下标）。
 */
public class MyPubAdapter extends BaseAdapter {

	public interface OnPubItemClickLinstener {
		void onItemClick(int position);

		void onEx(int index);

		void onEdit(int index);
	}

	private Context mContext;
	private List<PubProductBean> mData;
	/**
	 * Changing this through setShowDelSel does not refresh the list; notifyDataSetChanged must
	 * follow for the rows to update.
	 */
	private boolean showDelSel;
	private OnPubItemClickLinstener mListener;

	public MyPubAdapter(Context context, List<PubProductBean> data) {
		this.mContext = context;
		this.mData = data;
	}

	public void setShowDelSel(boolean showDelSel) {
		this.showDelSel = showDelSel;
	}

	public void setOnPubItemClickLinstener(OnPubItemClickLinstener listener) {
		this.mListener = listener;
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
		ViewHolder vh;
		// Views are looked up once for each inflated row and stored in its tag, and recycled rows
		// reuse them.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_pub_item, null);
			vh = new ViewHolder();
			vh.selImg = (ImageView) convertView.findViewById(R.id.ImageView_item_sel);
			vh.tiTxt = (TextView) convertView.findViewById(R.id.TextView_item_title);
			vh.typeTxt = (TextView) convertView.findViewById(R.id.TextView_item_type);
			vh.timeTxt = (TextView) convertView.findViewById(R.id.TextView_item_time);
			vh.exBtn = convertView.findViewById(R.id.Btn_item_ex);
			vh.editBtn = convertView.findViewById(R.id.Btn_item_edit);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		PubProductBean p = mData.get(position);
		// For the type line below, a typeName A with topVal B reads "A  B" with two spaces, and an
		// empty topVal shows the name alone.
		vh.tiTxt.setText(p.getTitle());
		// 类别后带上正在生效的置顶/十万火急
		vh.typeTxt.setText(TextUtil.isEmpty(p.getTopVal()) ? p.getTypeName() : p.getTypeName() + "  " + p.getTopVal());
		vh.timeTxt.setText(p.getCreateTime());
		// Visibility and icon are both set on every bind so a recycled row never keeps another
		// item's check state.
		vh.selImg.setVisibility(showDelSel ? View.VISIBLE : View.GONE);
		vh.selImg.setImageResource(p.isDel() ? R.drawable.icon_check_selected : R.drawable.icon_check_normal);

		// Listeners are rebuilt on each bind because each captures position as a final value, and
		// an old listener would report the old index. With no listener set, taps are ignored.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onItemClick(position);
				}
			}
		});
		vh.exBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onEx(position);
				}
			}
		});
		vh.editBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onEdit(position);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView selImg;
		TextView tiTxt, typeTxt, timeTxt;
		View exBtn, editBtn;
	}
}
