/*
 * Draws a read-only row of five star drawables showing a score, with a half star for any
 * fractional part. onMeasure derives a square cell size from the width and a small gap, and onDraw
 * paints every empty star first and then full stars over the whole-number count, plus a half star
 * in the next cell. setSelectCnt stores the score and requests a redraw; touches are consumed but
 * change nothing.
 */
package com.ellaza.zswq.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.util.ScreenUtil;

/**
 * <p> 评星
 */
public class GradeStarView extends View {
	/**
	 * View 宽度和高度
	 */
	private int width = 0;
	private int height = 0;
	/**
	 * Canvas offset applied in onDraw; nothing here changes it from 0.
	 */
	private int translateX = 0;
	private int translateY = 0;
	private Drawable fullStar = null;
	private Drawable emptyStar = null;
	private Drawable halfStar = null;
	/**
	 * Number of star cells drawn, and the divisor used to size each cell.
	 */
	private int count = 5;
	/**
	 * Side of one square star cell in pixels, set in onMeasure.
	 */
	private int oneW;
	private int oneH;
	private int margin;
	/**
	 * Current rating; its integer part counts full stars and any fraction adds one half star.
	 */
	private float score = 0;

	public GradeStarView(Context context) {
		this(context, null);
	}
	
	public GradeStarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		fullStar = getResources().getDrawable(R.drawable.star_red);
		emptyStar = getResources().getDrawable(R.drawable.star_gray);
		halfStar = getResources().getDrawable(R.drawable.star_half2);
	}

	@SuppressLint("NewApi")
	private void init() {
		// API 13 以上使用软件图层绘制
		if (Integer.parseInt(Build.VERSION.SDK) > 13) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);

		setMeasuredDimension(width, height);

		margin = ScreenUtil.getPixel(getContext(), 2);
		// Five cells and four gaps fill the width: width 500 and margin 4 give (504/5) - 4 = 96,
		// and 5*96 + 4*4 = 496 fits.
		oneW = oneH = ((width + margin) / count) - margin;
		// Capped at the height so stars stay square inside the view; any spare width stays empty
		// on the right.
		if(oneW > height){
			oneW = oneH = height;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.translate(translateX , translateY );

		// 绘制未选的星
		drawUnSelectAngles(canvas);

		// 绘制选中的星
		drawSelectAngles(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every case is empty; the view just redraws and returns true, so it consumes the whole
		// gesture.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;

		case MotionEvent.ACTION_MOVE:
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			break;
		}

		invalidate();
		return true;
	}

	private void drawUnSelectAngles(Canvas canvas) {
		for (int i = 0; i < count; i++) {
			canvas.save();
			// 设置绘制区域
			Rect r = getAngleRect(i);
			emptyStar.setBounds(r);
			emptyStar.draw(canvas);
			canvas.restore();
		}
	}
	
	private void drawSelectAngles(Canvas canvas) {
		boolean isHalf = false;
		// Any fraction counts as a half: 3.2 and 3.8 both draw three full stars and a half star in
		// cell index 3.
		if( ((int)score) != score){
			isHalf = true;
		}
		for (int i = 0; i < (int)score; i++) {
			canvas.save();
			// 设置绘制区域
			Rect r = getAngleRect(i);
			fullStar.setBounds(r);
			fullStar.draw(canvas);
			canvas.restore();
		}
		if(isHalf == true){
			canvas.save();
			Rect r = getAngleRect((int)score);
			halfStar.setBounds(r);
			halfStar.draw(canvas);
			canvas.restore();
		}
	}
	
	private Rect getAngleRect(int i){
		Rect r =new Rect();
		// Cell i starts after i cells and i gaps; with oneW 96 and margin 4, i = 2 spans 200 to
		// 296.
		r.left = (( oneW + margin) * i);
		r.top = (0);
		r.bottom = (oneH );
		r.right = ((i + 1) * oneW + (margin * i));
		return r;
	}

	/**
	 * Stores the score as given and invalidates so onDraw repaints with it.
	 */
	public void setSelectCnt(float score) {
		this.score = score;
		invalidate();
	}

	public float getScore() {
		return this.score ;
	}

}
