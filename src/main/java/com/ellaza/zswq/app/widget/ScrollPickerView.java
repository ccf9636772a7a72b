/*
 * Holds a list of strings, the selected index and a drag offset. Dragging adds to the offset and
 * moves the selection each time it passes half a row. onDraw paints the selected row at the centre
 * and its neighbours, all shifted by the offset. On release the offset snaps to zero and the
 * listener gets the selected string.
 */
package com.ellaza.zswq.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ellaza.zswq.app.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动选择器：竖排文字，中间一行为选中项；上下拖动换行，松手时报告选中的文字
 */
public class ScrollPickerView extends View {
	/**
	 * Five rows fill the height, and onDraw paints up to 3 rows on each side of the selected one.
	 */
	private static final int SHOW_COUNT = 5;
	private List<String> mData = new ArrayList<String>();
	/**
	 * May hold an out-of-range value until data exists, because setSelected clamps only a
	 * non-empty list.
	 */
	private int mSelected;
	private float mDownY, mOffset;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private onSelectListener mListener;

	public ScrollPickerView(Context context) {
		super(context);
	}

	public ScrollPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface onSelectListener {
		void onSelect(String pickers);
	}

	public void setOnSelectListener(onSelectListener listener) {
		mListener = listener;
	}

	/** 换数据；之前设的选中位置超出时取最后一项 */
	public void setData(List<String> data) {
		mData = data == null ? new ArrayList<String>() : data;
		setSelected(mSelected);
	}

	/** 选中第 selected 项（可在 setData 之前调用） */
	public void setSelected(int selected) {
		mSelected = selected;
		if (!mData.isEmpty()) {
			// For example, selecting 9 with 4 items gives 3, and a negative index gives 0.
			mSelected = Math.max(0, Math.min(selected, mData.size() - 1));
		}
		mOffset = 0;
		invalidate();
	}

	public String getSelectedStr() {
		return mSelected >= 0 && mSelected < mData.size() ? mData.get(mSelected) : null;
	}

	private float itemHeight() {
		// Before layout, each row falls back to 36 dp.
		return getHeight() > 0 ? getHeight() / (float) SHOW_COUNT : ScreenUtil.getPixel(getContext(), 36);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			mOffset += event.getY() - mDownY;
			mDownY = event.getY();
			// 拖过半行就换一项：向下拖选上一项
			float h = itemHeight();
			// For example, with 60 px rows and a 70 px drag down, 70 is more than 30, so the
			// selection moves up one and the offset becomes 10.
			while (mOffset > h / 2 && mSelected > 0) {
				mSelected--;
				mOffset -= h;
			}
			// At either end of the list the selection stops and the offset keeps growing, so the
			// text follows the finger until release.
			while (mOffset < -h / 2 && mSelected < mData.size() - 1) {
				mSelected++;
				mOffset += h;
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mOffset = 0;
			invalidate();
			// Fires on every release, including a tap with no movement.
			if (mListener != null && getSelectedStr() != null) {
				mListener.onSelect(getSelectedStr());
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float h = itemHeight(), centerY = getHeight() / 2f + mOffset;
		mPaint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < mData.size(); i++) {
			int d = i - mSelected;
			if (Math.abs(d) > SHOW_COUNT / 2 + 1) {
				continue;
			}
			boolean selected = d == 0;
			mPaint.setColor(selected ? Color.parseColor("#333333") : Color.parseColor("#AAAAAA"));
			// Selected text is half the row height; the others are 40%.
			mPaint.setTextSize(h * (selected ? 0.5f : 0.4f));
			// Ascent is negative, so subtracting half of descent plus ascent centres each line of
			// text vertically on its row.
			float y = centerY + d * h - (mPaint.descent() + mPaint.ascent()) / 2;
			canvas.drawText(mData.get(i), getWidth() / 2f, y, mPaint);
		}
	}
}
