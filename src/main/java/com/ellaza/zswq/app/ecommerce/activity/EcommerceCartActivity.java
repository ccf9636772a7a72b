/*
 * Screen that holds only a CartFragment in contanierCart and is registered with ActivityManager
 * from onCreate until onDestroy.
 */
package com.ellaza.zswq.app.ecommerce.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.fragment.CartFragment;
import com.ellaza.zswq.app.manager.ActivityManager;

/**
 * 购物车页面：单独显示 CartFragment（标题栏在 Fragment 里，带返回）。
 */
public class EcommerceCartActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ecommerce_cart);
		ActivityManager.getInstance().addActivity(this);
		// After a restore the fragment manager re-adds the old CartFragment, so adding another
		// would stack two.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.contanierCart, new CartFragment()).commit();
		}
	}

	@Override
	protected void onDestroy() {
		ActivityManager.getInstance().deleteActivity(this);
		super.onDestroy();
	}
}
