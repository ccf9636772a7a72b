package com.ellaza.zswq.app.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 动画工具
 */
public class AnimationUtil {

	/** 位移动画的方向：lEFT 目标在起点左侧（购物车在左下角） */
	public enum DisplacementDirection {
		lEFT
	}

	/**
	 * 淡入显示 / 淡出隐藏一个控件
	 * 
	 * @param isShow true: VISIBLE, false: GONE
	 */
	public static void toggleView(View view, boolean isShow) {
		AlphaAnimation anim = isShow ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
		anim.setDuration(200);
		view.setVisibility(isShow ? View.VISIBLE : View.GONE);
		view.startAnimation(anim);
	}

	/**
	 * 加入购物车的动画：trackView 从 from 的位置落到 to 的位置，duration 毫秒后移除
	 */
	public static void setDisplacementAnim(Activity activity, View from, View to, final ImageView trackView,
			int duration, DisplacementDirection direction) {
		final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
		int[] base = new int[2], start = new int[2], end = new int[2];
		root.getLocationInWindow(base);
		from.getLocationInWindow(start);
		to.getLocationInWindow(end);
		int size = ScreenUtil.getPixel(activity, 12);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
		lp.leftMargin = start[0] - base[0];
		lp.topMargin = start[1] - base[1];
		root.addView(trackView, lp);

		// 横向匀速、纵向加速，走一条抛物线
		TranslateAnimation x = new TranslateAnimation(0, end[0] - start[0], 0, 0);
		x.setInterpolator(new LinearInterpolator());
		TranslateAnimation y = new TranslateAnimation(0, 0, 0, end[1] - start[1]);
		y.setInterpolator(new AccelerateInterpolator());
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(x);
		set.addAnimation(y);
		set.setDuration(duration);
		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				root.post(new Runnable() {
					@Override
					public void run() {
						root.removeView(trackView);
					}
				});
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		trackView.startAnimation(set);
	}

	/** 显示（淡入）或隐藏空视图 */
	public static void toggleEmptyView(View emptyView, boolean isShow) {
		if (isShow && emptyView.getVisibility() != View.VISIBLE) {
			AlphaAnimation in = new AlphaAnimation(0f, 1f);
			in.setDuration(300);
			emptyView.startAnimation(in);
		}
		emptyView.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}
}
