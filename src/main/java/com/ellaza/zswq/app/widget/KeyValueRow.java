/*
 * Settings-style row with a key label, a value text, an optional image and an optional arrow, all
 * inflated from one layout. Setters write straight into the inflated views; setImg and setArrowImg
 * also make their image visible, while setArrow switches the arrow between visible and gone.
 */
package com.ellaza.zswq.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zswq.app.R;

public class KeyValueRow extends LinearLayout {

	private TextView keyTxt;
	private TextView valueTxt;
	private ImageView arrow;
	private ImageView img;

	public KeyValueRow(Context context) {
		this(context, null);
	}

	public KeyValueRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.row_key_value, this, true);
		keyTxt = (TextView) findViewById(R.id.TextView_row_key);
		valueTxt = (TextView) findViewById(R.id.TextView_row_value);
		arrow = (ImageView) findViewById(R.id.ImageView_row_arrow);
		img = (ImageView) findViewById(R.id.ImageView_row_img);
	}
	
	public void setImg(int resid){
		img.setVisibility(View.VISIBLE);
		img.setImageResource(resid);
	}

	public void setKey(int keyRes) {
		keyTxt.setText(keyRes);
	}

	public void setKey(String key) {
		keyTxt.setText(key);
	}

	float y1 = 0;
	float y2 = 0;
	public void setValue(String value) {
		// value must be non-null; text containing "余额" also resets the value's gravity to none,
		// while other text keeps the layout's gravity.
		if(value.contains("余额")){
			valueTxt.setText(value);
			valueTxt.setGravity(Gravity.NO_GRAVITY);
		}else{
			valueTxt.setText(value);
		}
	}
	

	public void setArrowLayout(LinearLayout.LayoutParams lp){
		// Replaces the arrow's layout params outright; they must be LinearLayout params, as the
		// arrow's parent in the row layout expects.
		arrow.setLayoutParams(lp);
	}
	
	public void setArrowImg(int res){
		arrow.setVisibility(View.VISIBLE);
		arrow.setImageResource(res);
	}
	public void setArrow(boolean isshow){
		// GONE rather than INVISIBLE, so a hidden arrow takes no space in the row.
		arrow.setVisibility(isshow ? View.VISIBLE: View.GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
}
