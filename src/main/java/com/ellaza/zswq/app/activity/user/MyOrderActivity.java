/*
 * Shows the order list by placing an OrderFragment in the container. Back navigation returns to
 * the main activity instead of the previous screen. Both the nav bar's left button and the back
 * key start the main activity with KEY_ACTION 3 and the CLEAR_TOP and SINGLE_TOP flags. The
 * activity registers with ActivityManager in onCreate and removes itself in onDestroy.
 */
package com.ellaza.zswq.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.fragment.OrderFragment;
import com.ellaza.zswq.app.manager.ActivityManager;
import com.ellaza.zswq.app.util.ScreenUtil;

/**
 * 
 * 我的订单
 * 
 */
public class MyOrderActivity extends FragmentActivity {

	public static final String KEY_CHILD = "KEY_CHILD";

	/**
	 * Value of the KEY_CHILD extra, or -1 when the extra is absent.
	 */
	public int childAction = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order_list);
		ActivityManager.getInstance().addActivity(this);

		childAction = getIntent().getIntExtra(KEY_CHILD, -1);

		initNav();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, new OrderFragment()).commit();
	}

	private void initNav() {
		TextView tv = (TextView) findViewById(R.id.Nav_title);
		tv.setText("我的订单");
		findViewById(R.id.Nav_left).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = AppIntent.getMainActivity(MyOrderActivity.this);
						intent.putExtra("KEY_ACTION", 3);
						// With SINGLE_TOP, CLEAR_TOP finishes the activities above an existing
						// main activity, this one included. It then delivers the Intent through
						// onNewIntent instead of creating a new instance.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(intent);
					}
				});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ActivityManager.getInstance().deleteActivity(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isSuper = false;
		// Only the down event of the back key is taken and reported as handled, so the default
		// finish is skipped. All other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent intent = AppIntent.getMainActivity(this);
			intent.putExtra("KEY_ACTION", 3);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			isSuper = true;
		} else {
			isSuper = super.onKeyDown(keyCode, event);
		}
		return isSuper;
	}
	
	protected void initNavHeader() {
		LinearLayout header = (LinearLayout) findViewById(R.id.navHeader);
		header.setBackgroundResource(R.color.app_navcolor);
		header.setGravity(Gravity.CENTER_HORIZONTAL);
		// Header height is one eighth of the screen width. For example, 720 px wide gives 720 *
		// 100 / 800 = 90 px, with integer division dropping any fraction.
		int width = ScreenUtil.getScreenWidth(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width
				* 100 / 800);
		int padding = ScreenUtil.getPixel(this, 10);
		header.setPadding(padding, padding, padding, padding);
		header.setLayoutParams(layoutParams);
	}
}
