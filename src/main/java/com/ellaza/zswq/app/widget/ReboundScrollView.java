/*
 * Watches touches in dispatchTouchEvent. When the view is at the top and dragged down, or at the
 * bottom and dragged up, the child moves by half the drag and the ScrollView does not get the
 * move. On release, the child slides back.
 */
package com.ellaza.zswq.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 * 可回弹的 ScrollView：在顶部或底部继续拖动时内容跟随（一半距离），松手后弹回原位
 */
public class ReboundScrollView extends ScrollView {
	private View contentView;
	private float startY;
	private boolean moved;

	public ReboundScrollView(Context context) {
		super(context);
	}

	public ReboundScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Only the first child is tracked. With no child, the view acts as a plain ScrollView.
		if (getChildCount() > 0) {
			contentView = getChildAt(0);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (contentView == null) {
			return super.dispatchTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Measured from the last point where the drag was not past an edge. For example,
			// dragging 200 px down at the top shifts the child 100 px.
			int deltaY = (int) (ev.getY() - startY);
			boolean atTop = getScrollY() == 0 && deltaY > 0;
			// The bottom is reached when the scroll offset equals the content height minus the
			// view height.
			boolean atBottom = getScrollY() >= contentView.getHeight() - getHeight() && deltaY < 0;
			if (atTop || atBottom) {
				contentView.setTranslationY(deltaY / 2);
				moved = true;
				// Returning true keeps the ScrollView from scrolling while the content is
				// displaced.
				return true;
			}
			// Moving startY along means deltaY counts only the drag past the edge.
			startY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (moved) {
				// The translation is reset to 0 while a view animation plays from the old offset
				// to 0, so the child appears to slide back.
				TranslateAnimation anim = new TranslateAnimation(0, 0, contentView.getTranslationY(), 0);
				anim.setDuration(300);
				contentView.setTranslationY(0);
				contentView.startAnimation(anim);
				moved = false;
			}
			break;
		}
		// Down, up and in-range moves still reach the ScrollView as usual.
		return super.dispatchTouchEvent(ev);
	}
}
