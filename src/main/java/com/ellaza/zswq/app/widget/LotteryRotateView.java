/*
 * Prize wheel made of a wheel image with a pointer image over it, both sized from the view's
 * measured bounds. Tapping the pointer only reports cursorClick to the listener; the caller then
 * sets the target with setAngle and calls start, which spins the wheel to that angle over five
 * seconds and reports lottery(angle) when the spin ends. angle is shared by setAngle, start and
 * the end callback, so it must be set before start.
 */
package com.ellaza.zswq.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ellaza.zswq.app.R;

public class LotteryRotateView extends RelativeLayout {
    private int width = 0;
    private int height = 0;
    /**
     * Side of the square wheel: the smaller of the measured width and height.
     */
    private int lotteryViewWh;
    private ImageView lotteryImg;
    private ImageView cursorImg;
    private float angle;
    private LotteryListener mListener;

    public LotteryRotateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_lottery, this, true);
        lotteryImg = (ImageView) findViewById(R.id.ImageView_rotate);
        cursorImg = (ImageView) findViewById(R.id.ImageView_cursor);
        
        cursorImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener != null){
					mListener.cursorClick();
				}
			}
		});
    }

    public LotteryRotateView(Context context) {
        this(context, null);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);

        // For example 1080x800 gives an 800px wheel and a 320px pointer.
        if (height < width) {
            lotteryViewWh = height;
        } else {
            lotteryViewWh = width;
        }
        // Child params are changed before super.onMeasure, so the children are measured at their
        // new sizes in this same pass.
        RelativeLayout.LayoutParams lp = (LayoutParams) lotteryImg.getLayoutParams();
        lp.width = lotteryViewWh;
        lp.height = lotteryViewWh;

        //指针大小为转盘的 2/5
        int cursorWh = lotteryViewWh * 2 / 5;
        RelativeLayout.LayoutParams lp1 = (LayoutParams) cursorImg.getLayoutParams();
        lp1.width = cursorWh;
        lp1.height = cursorWh;

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Reports the default size for the view itself, whatever super derived from the children.
        setMeasuredDimension(width, height);
    }


    public void start() {
        // Each spin starts from 0 around the wheel's centre; an angle of 1800 + x turns five full
        // circles before stopping at x.
        RotateAnimation ra = new RotateAnimation(0, angle, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setDuration(5000);
        ra.setInterpolator(new DecelerateInterpolator());
        // Keeps the wheel at its final angle once the animation ends instead of snapping back to
        // 0.
        ra.setFillAfter(true);
        lotteryImg.startAnimation(ra);
        ra.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if(mListener!=null){
					// Reads the field at the end of the spin, so a setAngle during the spin
					// changes the value reported.
					mListener.lottery(angle);
				}
			}
		});
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }
    
    public void setLotteryListener(LotteryListener listener) {
		mListener = listener;
	}
    
    public void setLotteryImg(int lotteryImgRid) {
		lotteryImg.setImageResource(lotteryImgRid);
	}
    
    public void setCursorImg(int cursorImgRid) {
    	cursorImg.setImageResource(cursorImgRid);
    }
    
    /**
     * cursorClick fires on pointer taps, and lottery fires with the spun angle when the animation
     * ends.
     */
    public interface LotteryListener{
    	void cursorClick();
    	void lottery(float angle);
    }
}
