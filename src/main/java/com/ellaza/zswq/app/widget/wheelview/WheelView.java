/*
 * Draws up to SHOW_COUNT adapter texts one above the other, with the current item in the middle
 * row, and shifts all rows by the drag offset. Each move adds to mOffset, and every time it passes
 * half a row setCurrentItem moves one item and a row is taken off the offset. Lifting the finger
 * sets the offset back to zero. setCurrentItem wraps the index when cyclic and clamps it
 * otherwise, and tells listeners only when the index really changes.
 */
package com.ellaza.zswq.app.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ellaza.zswq.app.util.ScreenUtil;
import com.ellaza.zswq.app.widget.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：竖排显示 adapter 的项，中间一行为当前项；上下拖动换项，可首尾循环
 */
public class WheelView extends View {
	private static final int SHOW_COUNT = 5;
	private WheelViewAdapter mAdapter;
	private int mCurrent;
	private boolean mCyclic;
	private float mDownY, mOffset;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private List<OnWheelChangedListener> mListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		mAdapter = adapter;
		mCurrent = 0;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mListeners.add(listener);
	}

	public void setCyclic(boolean cyclic) {
		mCyclic = cyclic;
	}

	public int getCurrentItem() {
		return mCurrent;
	}

	/** 换到第 index 项（循环时取模，否则截到两端），通知监听者 */
	public void setCurrentItem(int index) {
		int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
		if (count == 0) {
			return;
		}
		// Example with 10 items: cyclic -1 gives ((-1 % 10) + 10) % 10 = 9, and non-cyclic -1
		// gives 0 and 12 gives 9. Adding count handles Java's negative remainders.
		index = mCyclic ? ((index % count) + count) % count : Math.max(0, Math.min(index, count - 1));
		if (index != mCurrent) {
			int old = mCurrent;
			mCurrent = index;
			for (OnWheelChangedListener l : mListeners) {
				l.onChanged(this, old, index);
			}
		}
		invalidate();
	}

	/**
	 * A row is a fifth of the view height. Before layout, when the height is 0, it falls back to
	 * 30dp so the drag threshold is never zero.
	 */
	private float itemHeight() {
		return getHeight() > 0 ? getHeight() / (float) SHOW_COUNT : ScreenUtil.getPixel(getContext(), 30);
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
			float h = itemHeight();
			// 向下拖过半行换到上一项
			while (Math.abs(mOffset) > h / 2) {
				// Example with h = 40: an offset of +50 steps back one item and leaves 10, which
				// is under 20, so the loop stops. A fast +90 steps back twice and leaves 10.
				int step = mOffset > 0 ? -1 : 1;
				setCurrentItem(mCurrent + step);
				mOffset += step * h;
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Any leftover part of a row is dropped, so the wheel snaps straight onto the current
			// item.
			mOffset = 0;
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mAdapter == null || mAdapter.getItemsCount() == 0) {
			return;
		}
		int count = mAdapter.getItemsCount();
		// centerY moves with the drag offset, so all rows follow the finger between steps.
		float h = itemHeight(), centerY = getHeight() / 2f + mOffset;
		mPaint.setTextAlign(Paint.Align.CENTER);
		for (int d = -SHOW_COUNT / 2; d <= SHOW_COUNT / 2; d++) {
			int i = mCurrent + d;
			if (mCyclic) {
				i = ((i % count) + count) % count;
			} else if (i < 0 || i >= count) {
				continue;
			}
			mPaint.setColor(d == 0 ? Color.parseColor("#333333") : Color.parseColor("#AAAAAA"));
			mPaint.setTextSize(h * 0.45f);
			// Subtracting half of descent plus ascent moves the baseline so that the text is
			// centred on its row.
			float y = centerY + d * h - (mPaint.descent() + mPaint.ascent()) / 2;
			canvas.drawText(mAdapter.getItemText(i).toString(), getWidth() / 2f, y, mPaint);
		}
	}
}
