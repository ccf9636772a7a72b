package com.ellaza.zswq.app.util;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * 视图动画
 */
public class AnimationUtil {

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
