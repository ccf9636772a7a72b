/*
 * Hosts the main screen: five bottom tab buttons that swap fragments inside the contanierMain
 * container, plus start-up checks for app updates and prize results. A tab tap or a new intent
 * picks an index. The fragment for that index is created once by reflection from
 * AppConfig.MAIN_TAB_FRAGMENTS. switchContent then hides the old fragment and adds or re-shows the
 * new one, reloading its data on re-show. preBtnIndex, mPrevious and mContent must change together
 * so the highlighted button, the hidden fragment and the visible fragment stay in step.
 */
package com.ellaza.zswq.app.dbyh;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.dbyh.activity.shop.ShopDetailsActivity;
import com.ellaza.zswq.app.dbyh.constants.AppConfig;
import com.ellaza.zswq.app.dialog.LoadingDialog;
import com.ellaza.zswq.app.dbyh.fragment.HomeFragment;
import com.ellaza.zswq.app.dbyh.fragment.ListFragment;
import com.ellaza.zswq.app.dbyh.fragment.NewFragment;
import com.ellaza.zswq.app.dbyh.fragment.UserFragment;
import com.ellaza.zswq.app.manager.ActivityManager;
import com.ellaza.zswq.app.dbyh.net.AsyncHttpClientUtil;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.app.util.DateTimeUtil;
import com.ellaza.zswq.app.dbyh.util.OurSystem;
import com.ellaza.zswq.app.dbyh.util.RemindUtil;
import com.ellaza.zswq.app.util.SharedPreferencesUtil;
import com.ellaza.zswq.app.widget.xlistview.XListView;
import com.ellaza.zswq.app.dbyh.constants.AppCode;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity {

	/**
	 * Read in two ways: at creation it picks the launch mode (ACTION_NORMAL or ACTION_DETAIL), and
	 * in checkToggleMenu the same extra is used as the tab index to show.
	 */
	public static final String KEY_ACTION = "KEY_ACTION";
	public static final String KEY_INDEX = "KEY_INDEX";
	public static final int ACTION_NORMAL = 0; // 首页
	public static final int ACTION_DETAIL = 1; // 单品详情
	
	/**
	 * 当前选择的 index
	 */
	private int				preBtnIndex			= 0;
	/**
	 * 底部按钮
	 */
	private View[]			btns;

	/**
	 * Fragments
	 */
	public Fragment[]		mFragments			= new Fragment[5];
	/**
	 * Index into mFragments of the fragment now shown; the tab switchers pass it as the fragment
	 * to hide, then set it to the new index.
	 */
	private int				mPrevious			= 0; 

	/* 当前主界面fragment */
	private Fragment		mContent;
	@SuppressWarnings("unused")
	private int				action;
	/**
	 * Shown before the prize check and passed to RemindUtil with this activity.
	 */
	private LoadingDialog	mLoadingDlg;
	/**
	 * True only when the server's renew code is "3".
	 */
	private Boolean			isForceUpdate	= false;
	private TextView		tv_carNum;

	/**
	 * Message code -1 shows a toast saying the new version failed to download; other codes are
	 * ignored.
	 */
	Handler					handler			= new Handler() {
													@Override
													public void handleMessage(Message msg) {
														super.handleMessage(msg);

														switch (msg.what) {
														case -1:

															Toast.makeText(MainActivity.this, "抱歉，下载新版本失败", Toast.LENGTH_SHORT).show();
															break;
														}
													}
												};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main2);
		OurSystem.out("-------------- 极光推送得到Registration Id：" + JPushInterface.getRegistrationID(getApplicationContext()));
		ActivityManager.getInstance().addActivity(this);
		// Sized to five to match mFragments and the five tab ids bound in initViews; initViews
		// must run before any tab switch, since switching indexes btns.
		btns = new View[5];
		initViews();

		// Runs before the home fragment is committed, so in detail mode ShopDetailsActivity starts
		// on top while the home tab still loads underneath.
		initDatas();
		// mContent is still null here, so the home fragment is built with the launch extras and
		// fills slot 0, matching preBtnIndex and mPrevious of 0.
		if (mContent == null) {
			mContent = mFragments[0] = new HomeFragment(); // 默认首页
			mFragments[0].setArguments(getIntent().getExtras());
		}

		// replace leaves only the home fragment in the container; later tabs are added beside it
		// by switchContent.
		getSupportFragmentManager().beginTransaction().replace(R.id.contanierMain, mContent).commit();
		if (com.ellaza.zswq.app.MyApp.uid != null) {
			// 中奖情况检测
			isCheckWinning();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes checkToggleMenu read the new intent's extras instead of those from
		// creation.
		setIntent(intent);

		// 重新导航
		checkToggleMenu();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read each time the screen returns, so the badge picks up CAR_NUM changes made on
		// other screens.
		upCarnum();
	}

	/**
	 * 初始化底部btn
	 */
	private void initViews() {
		mLoadingDlg = new LoadingDialog(this);

		tv_carNum = ((TextView) findViewById(R.id.main_list_num));

		btns[0] = findViewById(R.id.Btn_tab_home);
		btns[1] = findViewById(R.id.Btn_tab_new);
		btns[2] = findViewById(R.id.Btn_tab_find);
		btns[3] = findViewById(R.id.Btn_tab_list);
		btns[4] = findViewById(R.id.Btn_tab_my);

		// 首先选定首页
		btns[preBtnIndex].setSelected(true);

		for (int i = 0; i < btns.length; i++) {
			// Copied to a final local so each listener keeps its own position; tapping the fourth
			// button calls changeFragment(3).
			final int index = i;
			btns[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					changeFragment(index);
				}
			});
		}
	}

	private void initDatas() {
		// A missing extra defaults to ACTION_NORMAL, so a plain launch runs the version check.
		action = getIntent().getIntExtra(KEY_ACTION, ACTION_NORMAL);

		if (action == ACTION_NORMAL) {
			// Stays empty when reading the version code throws, and the empty string is still sent
			// to the server.
			String version = "";
			try {
				version = com.ellaza.zswq.app.MyApp.instance.getVersionCode();
			} catch (Exception e) {
				e.printStackTrace();
			}
			checkVersion(version);
		}
		if (action == ACTION_DETAIL) {
			// 商品详情
			Intent intent = getIntent();
			// Reuses the incoming intent, so its extras reach ShopDetailsActivity unchanged.
			intent.setClass(this, ShopDetailsActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 切换主界面
	 * 
	 * @param index
	 */
	public void changeFragment(int index) {

		// Tapping the selected tab does nothing. From tab 0, tapping tab 3 deselects button 0 and
		// selects button 3, then creates fragment 3 if needed. switchContent hides fragment 0 and
		// adds fragment 3, and mPrevious and preBtnIndex both become 3.
		if (index != preBtnIndex) {

			btns[preBtnIndex].setSelected(false);
			btns[index].setSelected(true);
			try {
				if (mFragments[index] == null) {
					mFragments[index] = (Fragment) AppConfig.MAIN_TAB_FRAGMENTS[index].newInstance();

				}
				switchContent(mFragments[mPrevious], mFragments[index]);
				mPrevious = index;
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			// Updated even when instantiation threw, while mPrevious keeps its old value.
			preBtnIndex = index;
		}
	}

	private void checkToggleMenu() {
		// -1 means no KEY_ACTION extra and leaves the tab alone. Any other value is used directly
		// as an index into btns and mFragments, so it must be 0 to 4. Unlike changeFragment, there
		// is no same-tab check; switchContent then does nothing because mContent already holds
		// that fragment.
		int keyTo = getIntent().getIntExtra(KEY_ACTION, -1);

		if (keyTo != -1) {
			btns[preBtnIndex].setSelected(false);
			btns[keyTo].setSelected(true);
			try {
				if (mFragments[keyTo] == null) {
					mFragments[keyTo] = (Fragment) AppConfig.MAIN_TAB_FRAGMENTS[keyTo].newInstance();
				}
				switchContent(mFragments[mPrevious], mFragments[keyTo]);
				mPrevious = keyTo;
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			preBtnIndex = keyTo;
		}
	}

	/**
	 * super is not called, so no fragment or view state is saved; a recreated activity starts
	 * again from the home tab.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// 不保存状态
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// 不恢复状态
	}

	/**
	 * 切换Fragment
	 * 
	 * @param from
	 * @param to
	 */
	public void switchContent(Fragment from, Fragment to) {
		// Switching to the fragment already shown is a no-op.
		if (mContent != to) {
			mContent = to;
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			try {
				// A first visit only adds the fragment. A fragment that is already attached is
				// shown again, and its type's reload hook is called so the tab refreshes its
				// content.
				if (!to.isAdded()) {

					transaction.hide(from).add(R.id.contanierMain, to).commit();
				} else {
					transaction.hide(from).show(to).commit();
					if (to instanceof HomeFragment || to instanceof HomeFragment) {
						((HomeFragment) to).onRefreshAgain();
					}
					if (to instanceof NewFragment) {
						((NewFragment) to).closeView();
						((NewFragment) to).LoadData();
					}
					if (to instanceof ListFragment || to instanceof ListFragment) {
						((ListFragment) to).LoadData();
					}
					if (to instanceof UserFragment || to instanceof UserFragment) {
						((UserFragment) to).LoadData();
					}

				}

			} catch (Exception e) {

			}

		}
	}

	/**
	 * 
	 * @param listview
	 * @param state
	 *            1:停止刷新 0:回弹 其他:停止加载更多
	 */
	public void onComplete(XListView listview, int state) {
		// Fragments call this when a request ends; any state other than the two refresh constants
		// ends a load-more.
		if (state == AppConfig.ON_REFRESH) {
			listview.stopRefresh();
			listview.setRefreshTime(DateTimeUtil.getCurrentTime());
		} else if (state == AppConfig.ON_FIRST_REFRESH) {
			listview.updateBack();
			listview.setRefreshTime(DateTimeUtil.getCurrentTime());
		} else {
			listview.stopLoadMore();
		}
	}

	/**
	 * 检查中奖信息
	 */
	private void isCheckWinning() {
		mLoadingDlg.show();
		RemindUtil.getWinningInfo(this, mLoadingDlg);

	}

	// 版本检查更新
	private void checkVersion(final String version) {

		// The reply arrives asynchronously; version is captured so doRes receives it with the
		// response body.
		AsyncHttpClientUtil.getInstance(this).LoadVersion(version, new DefaultAsyncCallback(this) {

			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);

				doRes(s, version);
			}

		});
	}

	private void doRes(String s, String version) {

		try {

			JSONObject json = new JSONObject(s);
			// Acts only on CODE_SUCCESS with a data field, which holds a JSON string that is
			// parsed a second time.
			if (json.getInt("code") == AppCode.CODE_SUCCESS && json.has("data")) {

				JSONObject res = new JSONObject(json.getString("data"));
				if (res.has("renew")) {
					isForceUpdate = res.getString("renew").equals("3");
				}

				// Stays null when the reply has no newurl.
				String lnk = null;
				if (res.has("newurl"))
					lnk = res.getString("newurl");
				// "1" needs no update, "2" shows a dismissible dialog and "3" a forced one; other
				// values do nothing. If renew is missing, getString throws a JSONException that
				// the catch below prints, so no dialog appears.
				if (res.getString("renew").equals("1")) {
					// 无需更新
				} else if (res.getString("renew").equals("2")) {
					popUpdateAppWindow(lnk);
				} else if (res.getString("renew").equals("3")) {
					popUpdateAppWindow2(lnk);
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	// 弹窗提示用户更新
	private void popUpdateAppWindow(final String lnk) {

		// The cancel button has a null listener, so it only closes the dialog.
		new AlertDialog.Builder(this).setTitle("提醒").setMessage("检查到新版本!").setPositiveButton("更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {

				downloadApk(lnk);
			}
		}).setNegativeButton("取消", null).show();

	}

	// 弹窗提示用户强制更新
	private void popUpdateAppWindow2(final String lnk) {
		// With no negative button and setCancelable(false), the back key and outside taps cannot
		// close it; the update button is the only way out.
		new AlertDialog.Builder(this).setTitle("提醒").setMessage("检查到新版本!").setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {

				downloadApk(lnk);
			}
		}).setCancelable(false).show();
	}

	private void downloadApk(String lnk) {
		// Hands the link to whichever app handles ACTION_VIEW for it, such as a browser, which
		// does the download.
		Uri uri = Uri.parse(lnk);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(it);
	}

	// 下载获得APK文件流后安装应用
	protected void installApk(File file) {
		// 实例化Intent
		Intent intent = new Intent();
		// 设置Intent Action属性
		intent.setAction(Intent.ACTION_VIEW);
		// 设置Intent Data属性
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// 启动安装程序
		startActivity(intent);
	}

	/**
	 * Shows the CAR_NUM preference as a badge above zero and hides it otherwise; 3 shows "3",
	 * while 0 or a missing value hides it.
	 */
	public void upCarnum() {
		if (SharedPreferencesUtil.readInt(this.getApplicationContext(), "CAR_NUM", 0) > 0) {
			tv_carNum.setVisibility(View.VISIBLE);
			tv_carNum.setText(SharedPreferencesUtil.readInt(this.getApplicationContext(), "CAR_NUM", 0) + "");
		} else
			tv_carNum.setVisibility(View.GONE);
	}
}
