package com.ellaza.zswq.app.util;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * 视图显隐动画
 */
public class AnimationUtil {

	/** 淡入显示或隐藏视图 */
	public static void toggleView(View v, boolean show) {
		AlphaAnimation anim = show ? new AlphaAnimation(0, 1) : new AlphaAnimation(1, 0);
		anim.setDuration(300);
		v.setVisibility(show ? View.VISIBLE : View.GONE);
		v.startAnimation(anim);
	}
}
