/*
 * Subclasses call initNav2 once their layout is set, since it looks up the nav views; overriding
 * leftNavBack or NavRefresh changes what the buttons do.
 */
package com.ellaza.zswq.app.dbyh;

import android.view.View;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.dbyh.constants.AppIntent;
import com.ellaza.zswq.app.util.SharedPreferencesUtil;

/**
 * 夺宝界面的基类：加上返回/刷新导航与重新登录。
 */
public abstract class BaseActivity extends com.ellaza.zswq.app.activity.BaseActivity {

	protected void initNav2(String title) {
		setNavTitle(title);
		findViewById(R.id.Nav_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				leftNavBack();
			}
		});
		View refresh = findViewById(R.id.Nav_refresh);
		// Nav_refresh is optional, so layouts without it skip this, while Nav_left must exist or
		// the line above throws.
		if (refresh != null) {
			refresh.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NavRefresh();
				}
			});
		}
	}

	protected void leftNavBack() {
		finish();
	}

	/**
	 * Empty by default, so the refresh button does nothing unless a subclass overrides this.
	 */
	protected void NavRefresh() {
	}

	/** 登录已失效：清除登录信息并打开登录界面 */
	protected void loginAgain() {
		SharedPreferencesUtil.clearUser(mContext);
		com.ellaza.zswq.app.MyApp.uid = null;
		com.ellaza.zswq.app.MyApp.u = null;
		startActivity(AppIntent.getLoginActivity(mContext));
	}
}
