/*
 * Shows one entry of a list at a time in a single-line TextView and, with a self-rescheduling
 * Runnable, moves to the next entry, wrapping back to the first. setTextArray replaces the list
 * and restarts the timer, and attaching and detaching start and stop it so no ticks are posted
 * while the view is off-window.
 */
package com.ellaza.zswq.app.dbyh.widget.scrolltextview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.dbyh.bean.ScrollTextBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动公告：一次显示一行，每隔 animationDuration 毫秒换下一行，循环；每行 [start, end) 一段红色显示。
 */
public class ScrollTextViewLayout extends LinearLayout {

	private final List<ScrollTextBean> mTexts = new ArrayList<ScrollTextBean>();
	private final TextView mTextView;
	/**
	 * Milliseconds between entries; 3000 unless the animationDuration attribute is given.
	 */
	private int mDuration = 3000;
	private int mPosition;

	private final Runnable mNext = new Runnable() {
		@Override
		public void run() {
			// With zero or one entry the runnable stops rescheduling itself until setTextArray or
			// a reattach posts it again. Example: 3 entries at position 2 advance to (2 + 1) % 3 =
			// 0.
			if (mTexts.size() > 1) {
				show((mPosition + 1) % mTexts.size());
				postDelayed(this, mDuration);
			}
		}
	};

	public ScrollTextViewLayout(Context context) {
		this(context, null);
	}

	public ScrollTextViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.scrollText);
			mDuration = a.getInt(R.styleable.scrollText_animationDuration, mDuration);
			a.recycle();
		}
		setGravity(Gravity.CENTER_VERTICAL);
		mTextView = new TextView(context);
		mTextView.setSingleLine(true);
		addView(mTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setTextArray(List<ScrollTextBean> texts) {
		mTexts.clear();
		mTexts.addAll(texts);
		// Any pending tick is removed first, so the old schedule does not double up with the new
		// one and the first entry gets a full interval.
		removeCallbacks(mNext);
		if (mTexts.isEmpty()) {
			mPosition = 0;
			mTextView.setText(null);
			return;
		}
		show(0);
		postDelayed(mNext, mDuration);
	}

	/** 当前显示的行号 */
	public int getPosition() {
		return mPosition;
	}

	private void show(int position) {
		mPosition = position;
		ScrollTextBean bean = mTexts.get(position);
		SpannableString text = new SpannableString(bean.getText());
		// The span is set only for a non-empty range that ends inside the text, since setSpan
		// throws for a range past the end; other entries show without colour.
		if (bean.getStart() < bean.getEnd() && bean.getEnd() <= text.length()) {
			text.setSpan(new ForegroundColorSpan(Color.RED), bean.getStart(), bean.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		mTextView.setText(text);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Removing before posting leaves a single pending tick when the view is attached again.
		removeCallbacks(mNext);
		postDelayed(mNext, mDuration);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mNext);
		super.onDetachedFromWindow();
	}
}
