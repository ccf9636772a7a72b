/*
 * Counts down by posting itself to the view's queue once a second. The running flag keeps a second
 * start from doubling the ticks and makes a late callback do nothing. Detaching from the window
 * stops the count.
 */
package com.ellaza.zswq.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 倒计时文本：setSecond 设剩余秒数，start 后每秒减一，显示“距结束 HH:MM:SS”，到 0 显示“已结束”
 */
public class TimerTextView extends TextView implements Runnable {
	private long second;
	private boolean running;

	public TimerTextView(Context context) {
		super(context);
	}

	public TimerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSecond(long second) {
		// A negative value clamps to 0 and shows the ended text.
		this.second = Math.max(second, 0);
		show();
	}

	public void start() {
		if (!running) {
			running = true;
			// The first tick comes one second after start, so the value that was set stays on
			// screen for a full second.
			postDelayed(this, 1000);
		}
	}

	public void stop() {
		running = false;
		removeCallbacks(this);
	}

	@Override
	public void run() {
		if (!running) {
			return;
		}
		if (second > 0) {
			second--;
		}
		show();
		// The countdown stops by itself at 0, so a later start returns to ticking only after
		// setSecond.
		if (second > 0) {
			postDelayed(this, 1000);
		} else {
			running = false;
		}
	}

	private void show() {
		if (second <= 0) {
			setText("已结束");
		} else {
			// For example, 3725 s shows "01:02:05". Hours past 99 print with more digits.
			setText(String.format("距结束 %02d:%02d:%02d", second / 3600, second % 3600 / 60, second % 60));
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		stop();
		super.onDetachedFromWindow();
	}
}
