/*
 * Dialog with a label, a description and a list of priced duration options filled by setData.
 * Tapping a row passes that DeducDayBean to the OnSubmitClickListener without closing the dialog;
 * the cancel button only dismisses. setData copies the given items into the dialog's own list, so
 * later changes to the caller's list do not reach the rows.
 */
package com.ellaza.zswq.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.bean.DeducBean;
import com.ellaza.zswq.app.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 购买置顶 / 十万火急：标签(state)、说明(con)、可选时长列表；点一个时长即交给监听者购买。
 */
public class TopDialog extends Dialog {

	/**
	 * Receives the tapped option; the dialog stays open, so the listener decides whether to
	 * dismiss it.
	 */
	public interface OnSubmitClickListener {
		void onBuy(DeducBean.DeducDayBean data);
	}

	private TextView stateTxt, conTxt;
	/**
	 * Backing list for DayAdapter; setData refills it in place so the adapter keeps reading the
	 * same list object.
	 */
	private final List<DeducBean.DeducDayBean> mData = new ArrayList<DeducBean.DeducDayBean>();
	private DayAdapter mAdapter;
	private OnSubmitClickListener mListener;

	public TopDialog(Context context) {
		super(context, R.style.TopDialog);
		setContentView(R.layout.dialog_top);
		Window dlgWin = getWindow();
		dlgWin.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dlgWin.getAttributes();
		// 85% of screen width, wider than the 80% used by the other dialogs; on 720 pixels that is
		// 612.
		lp.width = (int) (ScreenUtil.getScreenWidth(context) * 0.85);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dlgWin.setAttributes(lp);

		stateTxt = (TextView) findViewById(R.id.TextView_state);
		conTxt = (TextView) findViewById(R.id.TextView_con);
		ListView listView = (ListView) findViewById(R.id.listview);
		mAdapter = new DayAdapter();
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mListener != null) {
					// position indexes mData directly because the list view has no headers.
					mListener.onBuy(mData.get(position));
				}
			}
		});
		findViewById(R.id.Btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setOnSubmitClickListener(OnSubmitClickListener listener) {
		this.mListener = listener;
	}

	public void setData(List<DeducBean.DeducDayBean> data) {
		mData.clear();
		// A null list empties the rows instead of throwing.
		if (data != null) {
			mData.addAll(data);
		}
		// The adapter reads mData live, so without this the list view keeps drawing the old rows.
		mAdapter.notifyDataSetChanged();
	}

	public void setCon(String con) {
		conTxt.setText(con);
	}

	public void setState(String state) {
		stateTxt.setText(state);
	}

	public void setStateBg(Drawable drawable) {
		stateTxt.setBackgroundDrawable(drawable);
	}

	private class DayAdapter extends BaseAdapter {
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
			// The row index serves as the id, so ids change when setData reorders the list.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are inflated once and reused through convertView; only the texts are
				// rebound.
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_top_day_item, null);
			}
			DeducBean.DeducDayBean d = mData.get(position);
			((TextView) convertView.findViewById(R.id.TextView_item_name)).setText(d.getTitle());
			((TextView) convertView.findViewById(R.id.TextView_item_price)).setText(d.getPrice() + "元");
			return convertView;
		}
	}
}
