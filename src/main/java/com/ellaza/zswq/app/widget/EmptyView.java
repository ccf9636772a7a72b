/*
 * Placeholder view for empty pages: it inflates an image above a line of text and sizes the image
 * from the screen. The image is square, a quarter of the screen width, and pushed down by a
 * quarter of the screen height; setImg and setEmpty only change its content.
 */
package com.ellaza.zswq.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.util.ScreenUtil;

public class EmptyView extends LinearLayout {
	
	private ImageView img;
	private TextView emptyTxt;
	
	public EmptyView(Context context) {
	    this(context, null);
	}
	
	public EmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_empty2, this, true);
		emptyTxt = (TextView) findViewById(R.id.TextView_empty);
		img = (ImageView) findViewById(R.id.ImageView_empty);
		
		// The cast assumes the image's parent in the inflated layout is a LinearLayout; on a
		// 1080x1920 screen this gives a 270px image with a 480px top margin.
		LinearLayout.LayoutParams lp = (LayoutParams) img.getLayoutParams();
		lp.width = ScreenUtil.getScreenWidth(context)/4;
		lp.height = lp.width;
		lp.topMargin = ScreenUtil.getScreenHeight(context)/4;
		img.setLayoutParams(lp);
	}
	
	public void setImg(int resid){
		img.setImageResource(resid);
	}
	
	public void setEmpty(int empty){
		emptyTxt.setText(empty);
	}
	
	public void setEmpty(String empty){
		emptyTxt.setText(empty);
	}

}
