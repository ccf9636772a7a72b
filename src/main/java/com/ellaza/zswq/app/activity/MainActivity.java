/*
 * Hosts a four-tab screen whose tab fragments are created on first use from
 * AppConfig.MAIN_TAB_FRAGMENTS and tagged so they can be found again after the activity is
 * recreated. onCreate restores the saved tab index and looks up fragments the fragment manager
 * still holds. It then shows the current tab and routes launch extras to a web, login or
 * order-detail screen. onNewIntent repeats that routing and can also switch tab. At start it asks
 * the server for a newer version; when a download link comes back it offers an update, which is
 * downloaded on a worker thread, checked against the installed package's signatures and handed to
 * the installer.
 */
package com.ellaza.zswq.app.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.bean.CartItemBean;
import com.ellaza.zswq.app.bean.VersionBean;
import com.ellaza.zswq.app.constants.AppConfig;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.database.CartHandler;
import com.ellaza.zswq.app.database.DBManager;
import com.ellaza.zswq.app.dialog.ConfirmCallDialog;
import com.ellaza.zswq.app.fragment.HomeFragment;
import com.ellaza.zswq.app.fragment.TradeFragment;
import com.ellaza.zswq.app.manager.ActivityManager;
import com.ellaza.zswq.app.manager.DownLoadManager;
import com.ellaza.zswq.app.net.AsyncHttpClientUtil;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.app.util.DateTimeUtil;
import com.ellaza.zswq.app.util.TextUtil;
import com.ellaza.zswq.app.widget.xlistview.XListView;
import com.google.gson.Gson;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity {
	private ConfirmCallDialog mCallDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Registers with ActivityManager so that clearAllActivity on exit also finishes this
		// screen.
		ActivityManager.getInstance().addActivity(this);
		// The array must exist before initViews fills it; its four slots line up with mFragments
		// and TagVec.
		btns = new View[4];
		initViews();
		initDatas();
		// After recreation the last shown tab comes back from the "statePos" key written in
		// onSaveInstanceState; otherwise mPrevious stays 0, the home tab.
		if (savedInstanceState != null)
			mPrevious = savedInstanceState.getInt("statePos", 0);
		fragmentManager = getSupportFragmentManager();
		// Fragments that survived recreation are picked up by tag, so changeFragmentNew shows them
		// instead of adding a second copy.
		for (int i = 0; i < TagVec.length; i++) {
			mFragments[i] = fragmentManager.findFragmentByTag(TagVec[i]);
		}
		// This needs fragmentManager and the recovered mFragments, so it must come after the
		// lookup above.
		changeFragmentNew(mPrevious);
		checkForNextAction();
	}

	private void initDatas() {
		// "0.0" is what gets sent to the version check if reading the version code throws.
		String version="0.0";
		try {
			version = MyApp.instance.getVersionCode();
		} catch (Exception e) {
			e.printStackTrace();
		}
		checkVersion(version);
	}

	public static final String KEY_TYPE = "KEY_TYPE";
	public static final String KEY_WEB_URL = "KEY_WEB_URL";
	public static final String KEY_ORDER_TYPE = "KEY_ORDER_TYPE";
	public static final String KEY_ORDER_ID = "KEY_ORDER_ID";
	private void checkForNextAction() {
		// KEY_TYPE 2 opens the inner web page at KEY_WEB_URL. KEY_TYPE 1 opens an order detail, or the login
		// screen with KEY_WEB_URL passed on as KEY_URL when there is no uid. An orderType other
		// than 1, 2 or 3 starts nothing.
		int type = getIntent().getIntExtra(KEY_TYPE, 0);
		if (type != 0) {
			Intent intent = null;
			if (type == 2) {
				intent = AppIntent.getInnerWebActivity(this);
				intent.putExtra("KEY_URL", getIntent().getStringExtra(KEY_WEB_URL));
			} else if ( type == 1) {
				if (MyApp.uid == null){
					intent = AppIntent.getLoginActivity(this);
					intent.putExtra("KEY_URL",
							getIntent().getStringExtra(KEY_WEB_URL));
				}else {
					int orderType =getIntent().getIntExtra(KEY_ORDER_TYPE,0);
					int orderId =getIntent().getIntExtra(KEY_ORDER_ID,0);
					if (orderType ==1){
						intent = AppIntent.getOrderSellerDetailActivity(this);
						intent.putExtra("KEY_OID",orderId);
					}else if (orderType ==2){
						intent=AppIntent.getOrderFoodDetailActivity(this);
						intent.putExtra("KEY_OID",orderId);
					}else if (orderType==3){
						intent=AppIntent.getOrderGroupDetailActivity(this);
						intent.putExtra("KEY_OID",orderId);
					}
				}
			}
				if (intent != null) {
					startActivity(intent);
				}
		}
	}

	@Override
	protected void onResume() {

		super.onResume();
		// The cart can change in other screens, so the badge is recounted each time this screen
		// returns to the front.
		updateCartNum();
	}

	public static final int ACTION_ORDER_DETAIL=1;
	public static final int ACTION_WEBPAGE=2;

	public static final String KEY_ACTION = "KEY_ACTION";
	public static final String KEY_CHILD_ACTION = "KEY_CHILD_ACTION";

	/**
	 * Holds -1 when the latest new intent carried no KEY_CHILD_ACTION.
	 */
	public int childAction = -1;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that getIntent in checkToggleMenu and checkForNextAction
		// reads the new extras, not the launch ones.
		setIntent(intent);
		childAction = getIntent().getIntExtra(KEY_CHILD_ACTION, -1);

		checkToggleMenu();
		checkForNextAction();

	}

	/**
	 * Index of the highlighted tab button; it is kept beside mPrevious, the index of the shown
	 * fragment.
	 */
	private int preBtnIndex = 0;

	/**
	 * A nonzero KEY_ACTION is used directly as a tab index, so it must be below 4. For example,
	 * KEY_ACTION 2 deselects the old button, selects the cart button, creates the cart fragment if
	 * needed and swaps it in through switchContent. A zero or missing KEY_ACTION keeps the tab.
	 */
	private void checkToggleMenu() {
		int keyTo = getIntent().getIntExtra(KEY_ACTION, 0);
		if (keyTo != 0) {
			btns[preBtnIndex].setSelected(false);
			btns[keyTo].setSelected(true);
			try {
				if (mFragments[keyTo] == null)
					mFragments[keyTo] = AppConfig.MAIN_TAB_FRAGMENTS[keyTo]
							.newInstance();
				switchContent(mFragments[mPrevious], mFragments[keyTo]);
				mPrevious = keyTo;
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			preBtnIndex = keyTo;
		} else {
			// keyTo is 0 here, so this checks the home slot and calls firstLoad on it if it
			// exists.
			if (mFragments[keyTo] instanceof HomeFragment) {
				((HomeFragment) mFragments[keyTo]).firstLoad();
			}
		}
	}

	// widget
	private View[] btns;
	private TextView cartNumTxt;

	private void initViews() {
		// The dialog reports 1 for the call button; only then, and only when MyApp.contact is not
		// empty, is the dialer started.
		mCallDialog = new ConfirmCallDialog(this,
				new ConfirmCallDialog.OnCustomDialogListener() {
					@Override
					public void back(int which) {
						if (which == 1) {
							if (!TextUtil.isEmpty(MyApp.contact)) {
								Intent intent = AppIntent
										.toTel(MyApp.contact);
								startActivity(intent);
							}
						}
					}
				});
		cartNumTxt = (TextView) findViewById(R.id.TextView_cart_count);
		btns[0] = findViewById(R.id.Btn_tab_home);
		btns[1] = findViewById(R.id.Btn_tab_enjoy);
		btns[2] = findViewById(R.id.Btn_tab_cart);
		btns[3] = findViewById(R.id.Btn_tab_user);
		// preBtnIndex is still 0 here; the tab restored in onCreate is highlighted later by
		// changeFragmentNew.
		btns[preBtnIndex].setSelected(true);
		for (int i = 0; i < btns.length; i++) {
			// Copied into a final local so each listener keeps its own tab index.
			final int index = i;
			btns[index].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					changeFragmentNew(index);
				}
			});
		}
	}

	/**
	 * Each slot is null until its tab is first shown.
	 */
	public Fragment mFragments[] = new Fragment[4];
	private int mPrevious = 0;
	private FragmentManager fragmentManager;
	/**
	 * The fragment currently shown; switchContent compares against it to skip a transaction when
	 * the target is already visible.
	 */
	private Fragment mContent;
	private String[] TagVec = new String[] { "MainPage", "EnjoyPage",
			"CartPage", "MyPage" };

	/**
	 * Hides every existing tab fragment and then, in the same transaction, adds the target under
	 * its tag on first use or shows it. For example, tapping tab 1 from tab 0 hides fragment 0 and
	 * then either adds a new fragment tagged "EnjoyPage" or shows the existing one.
	 */
	public void changeFragmentNew(int index) {
		clearSelection();
		btns[index].setSelected(true);
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideAllFragments(transaction);

		try {
			if (mFragments[index] == null) {
				mFragments[index] = AppConfig.MAIN_TAB_FRAGMENTS[index]
						.newInstance();
				transaction.add(R.id.contanierMain, mFragments[index],
						TagVec[index]);
			} else {
				transaction.show(mFragments[index]);
				// Showing the second tab again reloads its categories when it holds a
				// TradeFragment.
				if (mFragments[index] instanceof TradeFragment && index == 1)
					((TradeFragment) mFragments[index]).loadCate();
			}
			transaction.commit();
			// mPrevious changes only if the fragment was created. preBtnIndex follows the click
			// even when creation fails. mContent follows too, so switchContent sees the shown tab.
			mPrevious = index;
			mContent = mFragments[index];
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		preBtnIndex = index;
	}

	private void clearSelection() {
		for (View v : btns) {
			v.setSelected(false);
		}
	}

	private void hideAllFragments(FragmentTransaction transaction) {
		for (Fragment frag : mFragments) {
			if (frag != null)
				transaction.hide(frag);
		}
	}

	/**
	 * Switches through switchContent instead of hiding all tabs; a tap on the already highlighted
	 * tab does nothing.
	 */
	public void changeFragment(int index) {
		if (index != preBtnIndex) {
			btns[preBtnIndex].setSelected(false);
			btns[index].setSelected(true);
			try {
				if (mFragments[index] == null)
					mFragments[index] = AppConfig.MAIN_TAB_FRAGMENTS[index]
							.newInstance();
				switchContent(mFragments[mPrevious], mFragments[index]);
				mPrevious = index;
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			preBtnIndex = index;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stored so that onCreate selects the same tab after recreation.
		outState.putInt("statePos", mPrevious);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Does nothing when to is already mContent. A fragment not yet added is added under the tag
	 * whose slot holds that same instance, or under a null tag if no slot does; otherwise it is
	 * shown. from must not be null, since it is hidden in both branches.
	 */
	public void switchContent(Fragment from, Fragment to) {
		if (mContent != to) {
			mContent = to;
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			if (!to.isAdded()) { // 先判断是否被add过
				String tag = null;
				for (int i = 0; i < mFragments.length; i++) {
					if (mFragments[i] == to)
						tag = TagVec[i];
				}
				transaction.hide(from).add(R.id.contanierMain, to, tag).commit(); // 隐藏当前的fragment，add下一个到Activity中
			} else {
				transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
			}
		}
	}

	/**
	 * State 1 ends a pull-to-refresh and state 0 calls updateBack; both also stamp the refresh
	 * time. Any other value only ends load-more.
	 */
	public void onComplete(XListView listview, int state) {
		if (state == 1) {
			listview.stopRefresh();
			listview.setRefreshTime(DateTimeUtil.getCurrentTime());
		} else if (state == 0) {
			listview.updateBack();
			listview.setRefreshTime(DateTimeUtil.getCurrentTime());
		} else
			listview.stopLoadMore();

	}

	private void checkVersion(final String version) {
		AsyncHttpClientUtil.getInstance(this).checkVersion(version,
				new DefaultAsyncCallback(this) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						doRes(s, version);
					}
				});

	}

	/**
	 * The response is expected to be JSON with an integer "code" and, when that is 200, a "data"
	 * object parsed into VersionBean. A non-null link is what triggers the update dialog.
	 * Malformed JSON is logged and ignored.
	 */
	private void doRes(String s, String version) {
		try {
			JSONObject json = new JSONObject(s);
			int code = json.getInt("code");
			if (code == 200) {
				String data = json.getString("data");
				Gson gson = new Gson();
				final VersionBean d = gson.fromJson(data, VersionBean.class);
				String link = d.getLink();
				if (link != null) {
					popUpdateAppWindow(d);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * With flag 0 the dialog also offers a button to skip the update. Any other flag leaves only
	 * the download button, and setCancelable(false) stops back from dismissing it.
	 */
	private void popUpdateAppWindow(final VersionBean d) {
		View v = LayoutInflater.from(this).inflate(R.layout.dialog_scroll_txt,
				null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(v);
		builder.setTitle("提醒");
		TextView updatetv = (TextView) v.findViewById(R.id.updatetv);
		updatetv.setText(d.getMsg());
		if (d.getFlag() == 0) {
			builder.setPositiveButton("立即下载",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							downloadApk(d.getLink());
						}
					})
					.setNegativeButton("暂不升级", null);
		} else {
			builder.setPositiveButton("立即下载",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							downloadApk(d.getLink());
						}
					});
		}
		builder.setCancelable(false);
		builder.show();
	}

	/**
	 * The progress dialog is passed into DownLoadManager, which gets it along with the link. The
	 * download runs on a plain thread so the main thread stays free.
	 */
	private void downloadApk(final String lnk) {
		final ProgressDialog pd;
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新");
		pd.show();

		new Thread() {
			@Override
			public void run() {
				try {
					File file = DownLoadManager.getFileFromServer(lnk, pd);
					// An archive whose package name or signer set differs from this app is not
					// installed; the exception sends it through the failure path below.
					if (!hasSameSignature(file)) {
						throw new IllegalStateException("package signature mismatch");
					}
					sleep(3000);
					installApk(file);
					pd.dismiss(); // 结束掉进度条对话框
				} catch (Exception e) {
					// A toast cannot be shown from this worker thread, so the failure is posted to
					// handler as what -1 and shown on the main thread.
					Message msg = new Message();
					msg.what = -1;
					handler.sendMessage(msg);
					pd.dismiss();
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Created as a field while the activity is built, so it is bound to the main thread and its
	 * messages run there.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -1:
				Toast.makeText(MainActivity.this, "抱歉，下载新版本失败", Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}

	};

	/**
	 * Returns true only when the archive parses, names this app's package and has the same
	 * signatures as the installed app, compared as sets so order does not matter. A null file, an
	 * unreadable archive, missing signatures or a failed package lookup all give false.
	 */
	private boolean hasSameSignature(File file) {
		if (file == null) {
			return false;
		}
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(
					file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (installed.signatures == null) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays
							.asList(installed.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	protected void installApk(File file) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
		// The process is killed right after the installer is started, so nothing runs after this
		// call.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Time of the last back press that showed the exit hint; it starts at 0.
	 */
	private long exitTime;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Two back presses within 2000 ms exit the app. For example, presses at 10000 ms and
			// 11500 ms finish all activities and end the process, while presses at 10000 ms and
			// 12500 ms only show the hint again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(this, R.string.app_exit, Toast.LENGTH_SHORT)
						.show();
				exitTime = System.currentTimeMillis();
			} else {
				this.finish();
				ActivityManager.getInstance().clearAllActivity();
				System.exit(0);
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Sums item quantities, not rows: two rows with nums 2 and 3 show "5". An empty cart or a
	 * total of 0 hides the badge.
	 */
	public void updateCartNum() {
		CartHandler CartDB = DBManager.getInstance(this).getCartHandler();
		List<CartItemBean> cartList = CartDB.getCart();
		int count = 0;
		for (CartItemBean cib : cartList) {
			count += cib.getNum();
		}
		if (count > 0) {
			cartNumTxt.setText(String.valueOf(count));
			cartNumTxt.setVisibility(View.VISIBLE);
		} else {
			cartNumTxt.setVisibility(View.GONE);
		}
	}

	/**
	 * The title is set after show.
	 */
	public void showTelView() {
		mCallDialog.show();
		mCallDialog.setTextStyle(false);
		mCallDialog.setTitle(MyApp.contact);
	}

}
