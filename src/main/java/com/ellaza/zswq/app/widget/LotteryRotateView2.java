/*
 * Inflates a layout with a wheel image and a pointer image, sizes both from the width in
 * onMeasure, and spins the wheel with a property animator. setCursorImg stores the margin and
 * ratio and asks for a new layout. start reads the stored angle, so setAngle must come first.
 * While a spin runs, the running flag blocks pointer clicks; when it ends, lottery reports the
 * angle.
 */
package com.ellaza.zswq.app.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ellaza.zswq.app.R;

/**
 * 幸运转盘2：转盘居中（左右各留 margin），中间的指针按转盘大小的比例显示；
 * 点指针报告 cursorClick，start() 转 5 秒到 setAngle 的角度后报告 lottery(angle)
 */
public class LotteryRotateView2 extends RelativeLayout {
	private ImageView lotteryImg, cursorImg;
	private float angle;
	private int margin;
	private float cursorRatio = 0.4f;
	private boolean running;
	private LotteryListener2 mListener;

	public LotteryRotateView2(Context context) {
		this(context, null);
	}

	public LotteryRotateView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_lottery2, this, true);
		lotteryImg = (ImageView) findViewById(R.id.ImageView_rotate);
		cursorImg = (ImageView) findViewById(R.id.ImageView_cursor);
		cursorImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 转动中不再响应
				if (mListener != null && !running) {
					mListener.cursorClick();
				}
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		// The wheel side is the width minus both margins. For example, 720 px with a margin of 40
		// gives 640, and the default ratio of 0.4 makes the pointer 256.
		int wh = Math.max(width - 2 * margin, 0);
		LayoutParams lp = (LayoutParams) lotteryImg.getLayoutParams();
		lp.width = wh;
		lp.height = wh;
		LayoutParams lp1 = (LayoutParams) cursorImg.getLayoutParams();
		lp1.width = (int) (wh * cursorRatio);
		lp1.height = lp1.width;
		// The sizes are set before super.onMeasure so that the children are measured with them.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setLotteryImg(int lotteryImgRid) {
		lotteryImg.setImageResource(lotteryImgRid);
	}

	/**
	 * @param margin 转盘左右的留白（px）
	 * @param ratio 指针边长与转盘边长之比
	 */
	public void setCursorImg(int cursorImgRid, int margin, float ratio) {
		cursorImg.setImageResource(cursorImgRid);
		// A margin too large for the width clamps the wheel to zero size.
		this.margin = margin;
		this.cursorRatio = ratio;
		requestLayout();
	}

	public void setAngle(float angle) {
		this.angle = angle;
	}

	/** 从 0 度减速转到 angle，用时 5 秒 */
	public void start() {
		running = true;
		// Every spin starts from 0 degrees, so the previous end position is not kept. Angles above
		// 360 add full turns; for example, 1845 is five turns plus 45 degrees.
		ObjectAnimator anim = ObjectAnimator.ofFloat(lotteryImg, "rotation", 0, angle);
		anim.setDuration(5000);
		anim.setInterpolator(new DecelerateInterpolator());
		anim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// The flag is cleared before the listener runs, so the pointer accepts clicks
				// again once lottery is called.
				running = false;
				if (mListener != null) {
					mListener.lottery(angle);
				}
			}
		});
		anim.start();
	}

	public void setLotteryListener2(LotteryListener2 listener) {
		mListener = listener;
	}

	public interface LotteryListener2 {
		void lottery(float angle);

		void cursorClick();
	}
}
