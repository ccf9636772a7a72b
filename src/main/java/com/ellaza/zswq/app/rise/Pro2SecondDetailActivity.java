/*
 * Shows the detail page of one published item, identified by the integer id in the launching
 * intent, and lets the user share it, call its phone number, buy it, add or remove it as a
 * favourite, or, when the item is the user's own, edit it, delete it, or pay to pin or highlight
 * it. onCreate builds the views before loading data, because the response handlers write into the
 * adapter, title, phone and button containers created in initViews. loadProDetail fetches the
 * item, and doRes parses it into proDetailData, collectId and isOwn, which the button handlers
 * later read. Every network call uses AsyncHttpClient with a DefaultAsyncCallback, and most share
 * the one loadingDlg.
 */
package com.ellaza.zswq.app.rise;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.activity.BaseActivity;
import com.ellaza.zswq.app.bean.CommentBean;
import com.ellaza.zswq.app.bean.DeducBean;
import com.ellaza.zswq.app.bean.ImgBean;
import com.ellaza.zswq.app.bean.ProductDetailBean;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.dialog.AlertDialog;
import com.ellaza.zswq.app.dialog.ConfirmDialog;
import com.ellaza.zswq.app.dialog.LoadingDialog;
import com.ellaza.zswq.app.dialog.TopDialog;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.app.rise.adapter.Pro2AgentDetailAdapter;
import com.ellaza.zswq.app.util.DrawableUtil;
import com.ellaza.zswq.app.util.ScreenUtil;
import com.ellaza.zswq.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Pro2SecondDetailActivity extends BaseActivity {
	/**
	 * Intent extra keys: KEY_PRO_ID carries the item id read in initDatas, and KEY_NAV_TITLE
	 * carries the navigation title read in initNavView.
	 */
	public final static String KEY_PRO_ID = "KEY_PRO_ID";
	public final static String KEY_NAV_TITLE = "KEY_NAV_TITLE";
	protected Context mContext;
	protected LoadingDialog loadingDlg;
	protected ProductDetailBean proDetailData;

	protected Pro2AgentDetailAdapter mAdapter;
	protected XListView xListView;
	/**
	 * state is passed to onComplete when a detail request finishes; it starts at 0 and becomes 1
	 * after a pull-to-refresh.
	 */
	protected int state, pgnum, proId;
	protected String uid;
	private TextView titleTxt, phoneTxt;
	private View contanierCall, contanierEdit;
	protected ImageView favBtn;
	/**
	 * Request code matched in onActivityResult to toggle the favourite when the result is
	 * RESULT_OK.
	 */
	final private int FAV_ACTION = 3;
	protected boolean refreshInResume = false;
	private TopDialog mTopDialog;
	private AlertDialog mAlertDialog;
	private ConfirmDialog confirmDialog;
	private List<DeducBean> deducs;

	/**
	 * Empty means the item is not a favourite; otherwise it holds the favourite record id that
	 * delCollect sends. It is set from the detail response and from addCollect, and cleared by
	 * delCollect.
	 */
	private String collectId = "";
	/**
	 * "1" marks the item as the current user's own, which makes loadProCallback show the edit
	 * container instead of the call container.
	 */
	private String isOwn = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRefreshInResume();
		mContext = this;
		initContentView();
		initNavView();
		initViews();
		initDatas();
	}

	/**
	 * Overridable hook run before the views exist; here it keeps refreshInResume false, so
	 * initDatas resets pgnum to 0 after the first load.
	 */
	protected void setRefreshInResume() {
		refreshInResume = false;
	}

	protected void initNavView() {
		String navTitle = getIntent().getStringExtra(
				Pro2SecondDetailActivity.KEY_NAV_TITLE);
		// The first right-hand nav button gets the share icon and opens the share sheet; the
		// second is kept as favBtn so the favourite calls can swap its image.
		initNav(navTitle, R.drawable.icon_share, 0);
		favBtn = (ImageView) findViewById(R.id.Nav_Btn_right_2);
		findViewById(R.id.Nav_Btn_right_1).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						onShare();
					}
				});
		findViewById(R.id.Nav_Btn_right_1).setVisibility(View.VISIBLE);
	}

	@Override
	protected void initViews() {
		loadingDlg = new LoadingDialog(this);
		xListView = (XListView) findViewById(R.id.xlistview);

		initAdapter();
		xListView.setAdapter(mAdapter);
		xListView.setPullLoadEnable(false);
		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// A pull-to-refresh reloads the same item; pull-to-load-more is disabled because
				// the page shows a single item.
				state = 1;
				loadProDetail(proId);
				pgnum = 1;
			}

			@Override
			public void onLoadMore() {
			}
		});
		titleTxt = (TextView) findViewById(R.id.TextView_title);
		phoneTxt = (TextView) findViewById(R.id.TextView_phone);
		findViewById(R.id.Btn_call).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Ignored until the detail has loaded, so a tap before then does nothing.
						if (proDetailData != null) {
							showIsCallDlg(String.valueOf(proDetailData
									.getPhone()));
						}

					}
				});
		contanierCall = findViewById(R.id.contanier_call);
		contanierEdit = findViewById(R.id.contanier_edit);

		contanierCall.setVisibility(View.GONE);
		contanierEdit.setVisibility(View.GONE);

		mAdapter.setOnPro2AgentDetailListener(new Pro2AgentDetailAdapter.OnPro2AgentDetailListener() {

			@Override
			public void onOpenMap() {

			}

			@Override
			public void onImgClick(int pos) {
			}

			@Override
			public void onDialPhone() {

			}

			@Override
			public void onDialBuy() {
				// With no logged-in uid the user is sent to login instead of the payment screen.
				if (MyApp.uid == null) {
					startActivity(AppIntent
							.getLoginActivity(Pro2SecondDetailActivity.this.mContext));
				} else {

					Context mContext = Pro2SecondDetailActivity.this.mContext;
					String p = proDetailData.getPrice();
					Intent intent = null;
					// A money type of "1" opens the cash payment screen with the price unchanged;
					// any other value opens the coin payment screen.
					if ("1".equals(proDetailData.getMoneyType())) {
						p = p.substring(0, (p.length()));
						intent = AppIntent.getSecondPayActivity(mContext);
						// The order is passed as a single-quoted JSON-like string. Backslashes are
						// escaped before quotes so the backslash added for a quote is not doubled;
						// for example the title It's becomes It\'s.
						String s = "{'title':'" + proDetailData.getTitle().replace("\\", "\\\\").replace("'", "\\'")
								+ "','price':" + p + ",'pid':"
								+ proDetailData.getPid() + "}";
						intent.putExtra("ORDER_ITEMS", s);
					} else {
						// drop the trailing unit character from the coin price
						p = p.substring(0, (p.length() - 1));
						intent = AppIntent.getSecondCoinPayActivity(mContext);
						String s = "{'title':'" + proDetailData.getTitle().replace("\\", "\\\\").replace("'", "\\'")
								+ "','price':" + p + ",'pid':"
								+ proDetailData.getPid() + "}";
						intent.putExtra("ORDER_ITEMS", s);
					}
					startActivity(intent);
				}
			}

		});
		findViewById(R.id.Btn_bottom_edit).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the editor with action 1 for this item's pid and closes this page,
						// so returning from the editor does not land on a stale detail view.
						Intent intent = AppIntent
								.getEditAgentActivity(mContext);
						intent.putExtra("KEY_ID",
								proDetailData.getPid());
						intent.putExtra("KEY_ACTION", 1);
						intent.putExtra("KEY_NAV_TITLE", "修改信息");
						startActivity(intent);
						finish();
					}
				});

		findViewById(R.id.Btn_bottom_del).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						submitDel();
					}
				});
		findViewById(R.id.Btn_bottom_top).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// "1" asks for the pinning offer; the urgent button below asks for "2".
						// Both load the price list first and open mTopDialog from doDedusRes.
						loadDeduc("1");
					}
				});
		findViewById(R.id.Btn_bottom_must).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Toast.makeText(mContext, "十万火急", Toast.LENGTH_SHORT).show();
						loadDeduc("2");
					}
				});
		mTopDialog = new TopDialog(this);
		// Choosing a duration in the pin or urgent dialog charges it against this item's proId
		// with the chosen day id.
		mTopDialog.setOnSubmitClickListener(new TopDialog.OnSubmitClickListener() {
			@Override
			public void onBuy(DeducBean.DeducDayBean data) {
				mTopDialog.dismiss();
				deducBalance(proId, data.getDayid());
			}
		});

		mAlertDialog = new AlertDialog(this);
		mAlertDialog.setBtns("确定");
		// The alert is shown only after a successful charge, and its single button closes the
		// page.
		mAlertDialog.setOnSubmitClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Pro2SecondDetailActivity.this.finish();
			}
		});
	}

	/**
	 * Asks for confirmation before starting the dial intent; cancelling just closes the dialog.
	 */
	private void showIsCallDlg(final String tel) {
		new android.app.AlertDialog.Builder(Pro2SecondDetailActivity.this)
				.setMessage("是否拨打 " + tel + " ？")
				.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						startActivity(AppIntent.toTel(tel));
					}
				}).setNegativeButton("取消", null).show();
	}

	@Override
	protected void initDatas() {
		// A missing extra gives 0, and only positive ids trigger a load, so without an id the page
		// stays empty.
		proId = getIntent().getIntExtra(Pro2SecondDetailActivity.KEY_PRO_ID, 0);
		if (proId > 0) {
			loadProDetail(proId);
			if (!refreshInResume) {
				pgnum = 0;
			}
		}

	}

	protected void loadProDetail(int id) {
		RequestParams params = new RequestParams();
		params.put("pid", String.valueOf(id));
		// The detail request identifies the user by MyApp.u, whereas the favourite calls send
		// MyApp.uid.
		params.put("u", MyApp.u);
		AsyncHttpClient client = new AsyncHttpClient();
		client.get("http://app-server.example/zswq/api/infoPublish_viewMytInfo", params,
				new DefaultAsyncCallback(this) {
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						// Both success and failure call onComplete with the current state, so the
						// list's loading is finished either way.
						onComplete(xListView, state);
						doRes(response);
					}

					@Override
					public void onFail(int code, String msg) {
						super.onFail(code, msg);
						onComplete(xListView, state);
					}
				});
	}

	private void doRes(String res) {
		JSONObject j;
		try {
			j = new JSONObject(res);
			int code = j.getInt("code");
			if (code == 200) {

				// "data" is read as a string and parsed again; "obj" holds the item and "items"
				// holds its image list.
				JSONObject data = new JSONObject(j.getString("data"));
				String obj = data.getString("obj");
				Type type = new TypeToken<ProductDetailBean>() {
				}.getType();
				proDetailData = new Gson().fromJson(obj, type);
				// collectId and isOwn are overwritten only when the response has them, so a null
				// field keeps the previous value.
				if(proDetailData != null && proDetailData.getCollectId()!=null){
					collectId = proDetailData.getCollectId();
				}
				if(proDetailData != null && proDetailData.getIsOwn()!=null){
					isOwn = proDetailData.getIsOwn();
				}
				
				String obj2 = data.getString("items");
				Type type2 = new TypeToken<List<ImgBean>>() {
				}.getType();
				List<ImgBean> bean = new Gson().fromJson(obj2, type2);

				if (proDetailData != null) {
					mAdapter.setProDetailData(proDetailData);
					// Must run after isOwn is set above, because it reads isOwn to choose between
					// the call and edit containers.
					loadProCallback(proDetailData);
				}
				// Images are passed on only when the list is non-empty, so an empty list leaves
				// the adapter's images unchanged.
				if (bean.size() > 0) {
					mAdapter.setImgBean(bean);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void addCollect(String id) {
		RequestParams params = new RequestParams();
		params.put("type", "3");
		params.put("uid", MyApp.uid);
		params.put("itemId", id);
		AsyncHttpClient client = new AsyncHttpClient();
		client.get("http://app-server.example/zswq/api/collect_coll", params, new DefaultAsyncCallback(
				this, loadingDlg) {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {
					JSONObject js = new JSONObject(response);
					int code = js.getInt("code");
					if (code == 200) {
						// On success the icon switches to the collected state and the new
						// favourite id is stored, so the next toggle deletes it.
						favBtn.setImageResource(R.drawable.collect_icon);

						JSONObject jsons = new JSONObject(response);
						JSONObject datas = new JSONObject(
								jsons.getString("data"));
						String obj2 = datas.getString("obj");

						JSONObject objObject = new JSONObject(obj2);
						collectId = objObject.getString("id");

						Toast toast = Toast.makeText(mContext,
								js.getString("msg"), Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);// 中部显示
						toast.show();

					} else {
						Toast.makeText(mContext, js.getString("msg"),
								Toast.LENGTH_LONG).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFail(int code, String msg) {
				super.onFail(code, msg);
			}
		});
	}

	private void delCollect(String id) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		params.put("ids", id);
		AsyncHttpClient client = new AsyncHttpClient();
		client.get("http://app-server.example/zswq/api/collect_del", params, new DefaultAsyncCallback(this,
				loadingDlg) {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {
					JSONObject js = new JSONObject(response);
					int code = js.getInt("code");
					if (code == 200) {
						favBtn.setImageResource(R.drawable.icon_fav_uncollect);
						Toast toast = Toast.makeText(mContext,
								js.getString("msg"), Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);// 中部显示
						toast.show();
						// Clearing collectId makes the next toggle in onActivityResult add the
						// favourite again.
						collectId = "";
					} else {
						Toast.makeText(mContext, js.getString("msg"),
								Toast.LENGTH_LONG).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFail(int code, String msg) {
				super.onFail(code, msg);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == FAV_ACTION && resultCode == RESULT_OK) {
			loadingDlg.setMessage(R.string.faving);
			loadingDlg.show();
			// collectId decides the direction: empty adds using the item id, otherwise the stored
			// favourite id is deleted.
			if (collectId.equals("")) {
				addCollect(String.valueOf(proId));
			} else {
				delCollect(collectId);
			}

		}
	}

	protected void initContentView() {
		setContentView(R.layout.activity_pro_second_detail);
	}

	protected void initAdapter() {
		List<CommentBean> data = new ArrayList<CommentBean>();
		mAdapter = new Pro2AgentDetailAdapter(this, data);
	}

	/**
	 * Fills the fixed header (name and phone) and shows exactly one of the two bottom containers.
	 */
	protected void loadProCallback(ProductDetailBean p) {
		if (p != null) {
			titleTxt.setText(p.getName());
			phoneTxt.setText(String.valueOf(p.getPhone()));
			if (isOwn.equals("1")) {
				contanierCall.setVisibility(View.GONE);
				contanierEdit.setVisibility(View.VISIBLE);
			} else {
				contanierCall.setVisibility(View.VISIBLE);
				contanierEdit.setVisibility(View.GONE);
			}

		}
	}

	private void onShare() {
		// Nothing is shared until the detail has loaded, since every share field comes from
		// proDetailData.
		if (proDetailData == null) {
			return;
		}
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// QQ is hidden from the share sheet's platform list.
		oks.addHiddenPlatform(QQ.NAME);
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		oks.setTitle(proDetailData.getTitle());
		oks.setTitleUrl(proDetailData.getLink());
		oks.setText(proDetailData.getContent());
		oks.setImageUrl(proDetailData.getImg());
		oks.setUrl(proDetailData.getLink());
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(proDetailData.getLink());

		// 启动分享GUI
		oks.show(this);

	}

	private void submitDel() {
		// The confirm dialog is built once and reused; its listener reads proDetailData at click
		// time, so it deletes the currently loaded item.
		if (confirmDialog == null) {
			confirmDialog = new ConfirmDialog(this);
			confirmDialog.setTitle("提示");
			confirmDialog.setMsg("确定要删除吗？");
			confirmDialog.setBtns("确定", "取消");
			confirmDialog.setOnSubmitClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					delInfo(proDetailData.getPid());
					confirmDialog.dismiss();
				}
			});
		}
		confirmDialog.show();
	}

	/**
	 * 删除信息
	 *
	 * @param id
	 */
	private void delInfo(int id) {
		loadingDlg.setMessage("删除中...");
		loadingDlg.show();
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("pids", String.valueOf(id));
		AsyncHttpClient client = new AsyncHttpClient();
		client.get("http://app-server.example/zswq/api/infoPublish_delMyRelease", params,
				new DefaultAsyncCallback(this, loadingDlg) {

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						try {
							JSONObject response = new JSONObject(result);
							int code = response.getInt("code");
							// On code 200 the page closes; the server message is shown as a toast
							// whether or not the delete succeeded.
							if (code == 200) {
								finish();
							}
							Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Fetches every pin and urgent offer without parameters, stores them in deducs, and then picks
	 * the one matching the requested color.
	 */
	private void loadDeduc(final String color){
		loadingDlg.setMessage("加载中...");
		loadingDlg.show();
		RequestParams params = new RequestParams();
		AsyncHttpClient client = new AsyncHttpClient();
		client.get("http://app-server.example/zswq/api/infoPublish_listDeduc", params, new DefaultAsyncCallback(
				this, loadingDlg) {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					JSONObject response = new JSONObject(result);
					int code = response.getInt("code");
					if (code == 200) {
						JSONObject obj = response.getJSONObject("data");
						String item = obj.getString("item");
						Type type = new TypeToken<List<DeducBean>>() {
						}.getType();
						deducs = new Gson().fromJson(item, type);
						doDedusRes(color);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void doDedusRes(String color) {
		// Only the first offer whose color matches is shown. For "1" it is labelled as pinning on
		// an orange tag; for any other color, such as "2", it is labelled as urgent on a red tag.
		// The loop breaks after showing one dialog.
		for (DeducBean d : deducs){
			if ("1".equals(color) && d.getColor().equals(color)) {
				List<DeducBean.DeducDayBean> temp = d.getItemDays();
				mTopDialog.setData(temp);
				mTopDialog.setCon(d.getContent());
				mTopDialog.setState("置顶");
				// The 5 dp value converted to pixels is passed as the last argument of the tag
				// background shape.
				int p = ScreenUtil.getPixel(mContext, 5);
				Drawable bgTag = DrawableUtil.createShape(0, null, "#F9A655", p);
				mTopDialog.setStateBg(bgTag);
				mTopDialog.show();
				break;
			} else if(d.getColor().equals(color)) {
				List<DeducBean.DeducDayBean> temp = d.getItemDays();
				mTopDialog.setData(temp);
				mTopDialog.setCon(d.getContent());
				mTopDialog.setState("十万火急");
				int p = ScreenUtil.getPixel(mContext, 5);
				Drawable bgTag = DrawableUtil.createShape(0, null, "#d71217", p);
				mTopDialog.setStateBg(bgTag);
				mTopDialog.show();
				break;
			}
		}
	}

	/*
	 * u积分扣除用户，pid消息ID，dayid置顶多少天id
	 */
	private void deducBalance(int inid, int id){
		loadingDlg.setMessage("处理中...");
		loadingDlg.show();
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		// The item id and the chosen duration id are sent as strings; on success the alert shows
		// the server message and closing it ends the page, and on failure only a toast is shown.
		params.put("pid", String.valueOf(inid));
		params.put("dayid", String.valueOf(id));
		AsyncHttpClient client = new AsyncHttpClient();
		client.get("http://app-server.example/zswq/api/infoPublish_deducBalance", params, new DefaultAsyncCallback(
				this, loadingDlg) {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					JSONObject response = new JSONObject(result);
					int code = response.getInt("code");
					if (code == 200) {
						mAlertDialog.setMsg(response.getString("msg"));
						mAlertDialog.show();
					}else {
						Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
