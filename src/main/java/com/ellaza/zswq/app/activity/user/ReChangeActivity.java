/*
 * Loads the recharge options and the account balance into one list adapter, and submits the option
 * the user picks. initDatas sends both requests at once; their replies can arrive in either order,
 * and each updates the adapter on its own. The adapter reports the chosen payment type and the
 * submit tap back through OnlineRechangeListener, so payType holds the latest choice when
 * loadSubmit sends the order.
 */
package com.ellaza.zswq.app.activity.user;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.activity.BaseActivity;
import com.ellaza.zswq.app.bean.PointBean;
import com.ellaza.zswq.app.bean.RechangeBean;
import com.ellaza.zswq.app.dialog.LoadingDialog;
import com.ellaza.zswq.app.fragment.adapter.OnlineRechangeAdapter;
import com.ellaza.zswq.app.net.AsyncHttpClientUtil;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.app.util.TextUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线充值：选择金额和支付方式后提交充值订单
 */
public class ReChangeActivity extends BaseActivity implements OnlineRechangeAdapter.OnlineRechangeListener {

	private List<RechangeBean> mData;
	private OnlineRechangeAdapter mAdapter;
	private LoadingDialog mLoadingDlg;
	/** 支付方式，默认 1（与表单的默认选项一致） */
	private int payType = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_rechange);
		initNavHeader();
		initNav("在线充值");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		// Created here so the loading dialog exists before any submit tap.
		mLoadingDlg = new LoadingDialog(this);
		mData = new ArrayList<RechangeBean>();
		mAdapter = new OnlineRechangeAdapter(mContext, mData);
		mAdapter.setOnlineRechangeListener(this);
		((ListView) findViewById(R.id.listview)).setAdapter(mAdapter);
	}

	@Override
	protected void initDatas() {
		AsyncHttpClientUtil.getInstance(mContext).reChange(new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				// Both loaders go through dataOf, so a non-200 reply shows the message and skips
				// the update.
				String data = dataOf(content);
				if (data != null) {
					try {
						String items = new JSONObject(data).getString("items");
						List<RechangeBean> temp = new Gson().fromJson(items,
								new TypeToken<List<RechangeBean>>() {}.getType());
						mData.clear();
						mData.addAll(temp);
						mAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		AsyncHttpClientUtil.getInstance(mContext).loadBalance(new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				String data = dataOf(content);
				if (data != null) {
					// The whole data object maps onto PointBean, not an items list as it does for
					// the options.
					mAdapter.loadBalance(new Gson().fromJson(data, PointBean.class));
					mAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/** code 为 200 时返回 data，否则提示 msg 并返回 null */
	private String dataOf(String content) {
		try {
			JSONObject json = new JSONObject(content);
			if (json.getInt("code") == 200) {
				return json.getString("data");
			}
			Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A JSON error also ends here, so callers cannot tell a parse failure from a server error.
		return null;
	}

	@Override
	public void updatePayType(int type) {
		payType = type;
	}

	@Override
	public void loadSubmit(String rid) {
		// An empty id means no amount was picked, so nothing is sent and no dialog is shown.
		if (TextUtil.isEmpty(rid)) {
			Toast.makeText(mContext, "请选择充值金额", Toast.LENGTH_SHORT).show();
			return;
		}
		mLoadingDlg.show();
		AsyncHttpClientUtil.getInstance(mContext).loadSubmit(rid, payType,
				new DefaultAsyncCallback(mContext, mLoadingDlg) {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							// The server message is shown whatever the code, so success and
							// failure both end in a toast.
							Toast.makeText(mContext, new JSONObject(content).getString("msg"),
									Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
