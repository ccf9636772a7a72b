package com.ellaza.zswq.app.util;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * 动画工具
 */
public class AnimationUtil {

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
}
