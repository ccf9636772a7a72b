/*
 * Draws a vertical strip of letters in equal slots and maps the touch position to a slot.
 * updateData replaces the letters and redraws. onTouchEvent tracks the chosen slot and notifies
 * the listener, and onDraw paints that slot red.
 */
package com.ellaza.zswq.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 右侧的字母检索条：按住时回调当前字母（state 1），松开时回调 state 0
 */
public class LetterListView extends View {
	private String[] letters = new String[0];
	private OnTouchingLetterChangedListener listener;
	/**
	 * -1 means no letter is highlighted.
	 */
	private int choose = -1;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(int state, String letter);
	}

	public LetterListView(Context context) {
		super(context);
	}

	public LetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void updateData(String[] letters) {
		this.letters = letters;
		invalidate();
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (letters.length == 0)
			return;
		// Each letter gets an equal share of the height. For example, 27 letters in 540 px gives
		// 20 px each. The text size is 80% of that, capped at 60% of the width.
		float h = (float) getHeight() / letters.length;
		paint.setTextSize(Math.min(h * 0.8f, getWidth() * 0.6f));
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(i == choose ? Color.RED : Color.DKGRAY);
			// Each baseline sits 80% of the way down its slot.
			canvas.drawText(letters[i], getWidth() / 2f, h * i + h * 0.8f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Touches are still consumed when the strip is empty or has no height, which also avoids a
		// division by zero.
		if (letters.length == 0 || getHeight() == 0)
			return true;
		// The touch Y as a fraction of the height, times the count. For example, y 105 of 540 with
		// 27 letters gives slot 5. Clamping makes a drag above or below the strip pick the first
		// or last letter.
		int which = (int) (event.getY() / getHeight() * letters.length);
		which = Math.max(0, Math.min(letters.length - 1, which));
		// On release, the letter under the finger is reported with state 0 and the highlight is
		// cleared.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			if (listener != null)
				listener.onTouchingLetterChanged(0, letters[which]);
		} else if (which != choose) {
			choose = which;
			if (listener != null)
				listener.onTouchingLetterChanged(1, letters[which]);
		}
		invalidate();
		return true;
	}
}
