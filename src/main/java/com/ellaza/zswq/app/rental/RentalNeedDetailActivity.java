/*
 * Shows one rental-need listing fetched by the id passed in the intent, and lets the viewer
 * collect it, share it, phone the poster or, when the listing is their own, edit, delete or pay to
 * promote it. onResume calls loadProDetail, whose reply goes through doRes into proDetailData, the
 * adapter and loadProCallback; later actions read proDetailData, and share and call check it for
 * null first. collectId carries the collected state between doRes, addCollect and delCollect, and
 * isOwn decides which bottom bar shows. Each server call is a GET on a new AsyncHttpClient, and a
 * JSON "code" of 200 is treated as success.
 */
package com.ellaza.zswq.app.rental;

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
import com.ellaza.zswq.app.bean.DeducBean;
import com.ellaza.zswq.app.bean.ImgBean;
import com.ellaza.zswq.app.bean.ProductDetailBean;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.dialog.AlertDialog;
import com.ellaza.zswq.app.dialog.ConfirmDialog;
import com.ellaza.zswq.app.dialog.LoadingDialog;
import com.ellaza.zswq.app.dialog.TopDialog;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.app.util.DrawableUtil;
import com.ellaza.zswq.app.util.ScreenUtil;
import com.ellaza.zswq.app.util.TextUtil;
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

public class RentalNeedDetailActivity extends BaseActivity {

	/**
	 * Intent extra holding the listing id, read with getIntExtra in initDatas; a missing extra
	 * gives 0, which makes onResume skip loading.
	 */
	public static final String KEY_PRO_ID = "KEY_PRO_ID";// int

	public static final String KEY_FAV_TYPE = "KEY_FAV_TYPE";

	public static final String KEY_NAV_TITLE = "KEY_NAV_TITLE";

	protected XListView xListView;

	protected ImageView favBtn;

	protected RentalNeedDetailAdapter mAdapter;

	/**
	 * 产品id
	 */
	protected int proId;

	protected int pgnum;

	/**
	 * 0:初始化状态 1:下拉刷新状态
	 */
	protected int state;

	protected ProductDetailBean proDetailData;

	protected String uid;

	/**
	 * Server id of this user's collect record for the listing; empty means not collected, so the
	 * fav button adds a collect, otherwise it deletes this id. Set by doRes and addCollect,
	 * cleared by delCollect.
	 */
	private String collectId = "";
	protected LoadingDialog loadingDlg;

	private TextView titleTxt;

	private TextView phoneTxt;

	private View contanierCall;

	private View contanierEdit;

	protected boolean refreshInResume = false;

	/**
	 * 我是否发布信息
	 */
	private String isOwn = "";

	private TopDialog mTopDialog;

	/**
	 * Promotion options from the last loadDeduc reply; doDedusRes picks the one whose color
	 * matches the button pressed.
	 */
	private List<DeducBean> deducs;

	private AlertDialog mAlertDialog;

	private ConfirmDialog confirmDialog;

	private ConfirmDialog mConfirmDialog;

	private int aType = 5;

	/**
	 * Builds views and reads the id but fetches nothing itself; the first fetch comes from
	 * onResume, which Android runs after onCreate.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pro_second_detail);
		aType = 2;
		initNavView();
		initViews();
		initDatas();
	}

	/**
	 * Fetches the details again each time the screen returns to the front; a proId of 0 skips the
	 * request.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (proId > 0) {
			loadProDetail(proId);
		}
	}

	/**
	 * Sets the title from KEY_NAV_TITLE with share and uncollected-fav icons, then wires the fav,
	 * share and call buttons.
	 */
	protected void initNavView() {
		String navTitle = getIntent().getStringExtra(KEY_NAV_TITLE);
		initNav(navTitle, R.drawable.icon_share, R.drawable.icon_fav_uncollect);

		favBtn = (ImageView) findViewById(R.id.Nav_Btn_right_2);
		// The fav button starts hidden.
		favBtn.setVisibility(View.INVISIBLE);
		favBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Users without a uid go to login instead; the loading message is set before show
				// so it reads as adding or removing to match the action taken.
				if (MyApp.uid == null) {
					Intent intent = AppIntent.getLoginActivity(mContext);
					startActivity(intent);
				} else {
					if (TextUtil.isEmpty(collectId)) {
						loadingDlg.setMessage(R.string.faving);
						addCollect(String.valueOf(proId));
					} else {
						loadingDlg.setMessage(R.string.cancelfaving);
						delCollect(collectId);
					}
					loadingDlg.show();
				}

			}
		});
		findViewById(R.id.Nav_Btn_right_1).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onShare();
					}
				});
		findViewById(R.id.Btn_call).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The call button does nothing until a detail has loaded.
				if (proDetailData != null) {
					showIsCallDlg(proDetailData.getTelePhone());
				}
			}
		});
	}

	/**
	 * 分享
	 */
	private void onShare() {
		// Sharing needs the loaded detail for its title, link, text and image.
		if (proDetailData == null) {
			return;
		}
		ShareSDK.initSDK(mContext);
		OnekeyShare oks = new OnekeyShare();

		// 关闭sso授权
		oks.addHiddenPlatform(QQ.NAME);
		// QQ is hidden from the platform list and client single sign-on is turned off for
		// authorization.
		oks.disableSSOWhenAuthorize();

		// 分享标题
		oks.setTitle(proDetailData.getTitle());
		// titleUrl是标题的网络链接
		oks.setTitleUrl(proDetailData.getLink());
		// text是分享文本
		oks.setText(proDetailData.getContent());
		// The link is reused for titleUrl, url and siteUrl, the content for text and comment, and
		// the title doubles as site name.
		oks.setUrl(proDetailData.getLink());
		oks.setComment(proDetailData.getContent());
		// site是分享此内容的网站名称
		oks.setSite(proDetailData.getTitle());
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(proDetailData.getLink());

		oks.setImageUrl(proDetailData.getImg());

		// 执行图文分享
		oks.show(mContext);
	}

	/**
	 * Creates the dialogs and list, wires pull-to-refresh and the owner buttons; both bottom bars
	 * stay hidden until loadProCallback picks one.
	 */
	@Override
	protected void initViews() {
		loadingDlg = new LoadingDialog(this);
		mTopDialog = new TopDialog(this);
		// Picking a day option closes the promotion dialog and charges that option on this listing
		// through deducBalance.
		mTopDialog.setOnSubmitClickListener(new TopDialog.OnSubmitClickListener() {

			@Override
			public void onBuy(DeducBean.DeducDayBean data) {
				mTopDialog.dismiss();
				deducBalance(proId, data.getDayid());
			}
		});

		mAlertDialog = new AlertDialog(this);
		mAlertDialog.setBtns("确定");
		// This alert is shown only after a successful deducBalance, and its button closes the
		// screen.
		mAlertDialog.setOnSubmitClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RentalNeedDetailActivity.this.finish();
			}
		});

		xListView = (XListView) findViewById(R.id.xlistview);
		initAdapter();
		xListView.setAdapter(mAdapter);
		// Load-more is off and onLoadMore is empty; the list holds a single detail row.
		xListView.setPullLoadEnable(false);
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// state 1 marks a pull-to-refresh, and it is passed to onComplete when the reload
				// ends.
				state = 1;
				loadProDetail(proId);
			}

			@Override
			public void onLoadMore() {

			}
		});

		titleTxt = (TextView) findViewById(R.id.TextView_title);
		phoneTxt = (TextView) findViewById(R.id.TextView_phone);
		contanierCall = findViewById(R.id.contanier_call);
		contanierEdit = findViewById(R.id.contanier_edit);
		contanierCall.setVisibility(View.GONE);
		contanierEdit.setVisibility(View.GONE);
		findViewById(R.id.Btn_bottom_edit).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opens the edit screen with this listing's pid, action 1 and category 20,
						// then closes this screen.
						Intent intent = AppIntent
								.getEditRentalNeedActivity(mContext);
						intent.putExtra("KEY_ID", proDetailData.getPid());
						intent.putExtra("KEY_ACTION", 1);
						intent.putExtra("KEY_CATE_ID", 20);
						intent.putExtra("KEY_NAV_TITLE", "修改信息");
						startActivity(intent);
						RentalNeedDetailActivity.this.finish();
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
						// "1" asks doDedusRes for the top (置顶) option; the must button asks for
						// "2".
						loadDeduc("1");
					}
				});

		findViewById(R.id.Btn_bottom_must).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadDeduc("2");
					}
				});
		mConfirmDialog = new ConfirmDialog(this);
		mConfirmDialog.setBtns("拨打", "取消");
	}

	/**
	 * Deletes the listing for the session user; on code 200 the screen finishes, and the server's
	 * msg is toasted on success and failure alike.
	 */
	private void delInfo(int id) {
		loadingDlg.setMessage("删除中...");
		loadingDlg.show();
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("pids", String.valueOf(id));

		AsyncHttpClient client = new AsyncHttpClient();
		client.get("http://api.rental.example/zswq/api/infoPublish_delMyRelease", params,
				new DefaultAsyncCallback(this, loadingDlg) {
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						try {
							JSONObject response = new JSONObject(result);
							if (response.getInt("code") == 200) {
								RentalNeedDetailActivity.this.finish();
							}
							Toast.makeText(mContext, response.getString("msg"),
									Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Fetches all promotion options with no parameters, stores data.item in deducs, then shows the
	 * one matching color; a non-200 reply shows nothing.
	 */
	private void loadDeduc(final String color) {
		loadingDlg.setMessage("加载中...");
		loadingDlg.show();
		RequestParams params = new RequestParams();

		AsyncHttpClient client = new AsyncHttpClient();
		client.get("http://api.rental.example/zswq/api/infoPublish_listDeduc", params,
				new DefaultAsyncCallback(this, loadingDlg) {
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						try {
							JSONObject response = new JSONObject(result);
							if (response.getInt("code") == 200) {
								String data = response.getJSONObject("data")
										.getString("item");
								Type typeOfT = new TypeToken<List<DeducBean>>() {
								}.getType();
								deducs = new Gson().fromJson(data, typeOfT);
								doDedusRes(color);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Opens mTopDialog for the first entry whose color equals the argument, then stops. With color
	 * "1" the first branch labels it 置顶 with an orange badge; any other color can only match the
	 * second branch, labelled 十万火急 in red. E.g. color "2" with entries colored "1","2": the "1"
	 * entry matches neither branch, the "2" entry opens the red dialog. With no match the dialog
	 * stays closed.
	 */
	private void doDedusRes(String color) {
		for (DeducBean d : deducs) {
			if ("1".equals(color) && d.getColor().equals(color)) {
				List<DeducBean.DeducDayBean> temp = d.getItemDays();
				mTopDialog.setData(temp);
				mTopDialog.setCon(d.getContent());
				mTopDialog.setState("置顶");
				int radius = ScreenUtil.getPixel(mContext, 5);
				Drawable drawable = DrawableUtil.createShape(0, null,
						"#F9A655", radius);
				mTopDialog.setStateBg(drawable);
				mTopDialog.show();
				break;
			}

			if (d.getColor().equals(color)) {
				List<DeducBean.DeducDayBean> temp = d.getItemDays();
				mTopDialog.setData(temp);
				mTopDialog.setCon(d.getContent());
				mTopDialog.setState("十万火急");
				int radius = ScreenUtil.getPixel(mContext, 5);
				Drawable drawable = DrawableUtil.createShape(0, null,
						"#d71217", radius);
				mTopDialog.setStateBg(drawable);
				mTopDialog.show();
				break;
			}
		}
	}

	/**
	 * The confirm dialog is built once and reused; its listener reads proDetailData when tapped,
	 * so it deletes whichever listing is loaded at that moment.
	 */
	private void submitDel() {
		if (confirmDialog == null) {
			confirmDialog = new ConfirmDialog(this);
			confirmDialog.setTitle("提示");
			confirmDialog.setMsg("确定要删除吗？");
			confirmDialog.setBtns("确定", "取消");
			confirmDialog
					.setOnSubmitClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							delInfo(proDetailData.getPid());
							confirmDialog.dismiss();
						}
					});
		}
		confirmDialog.show();
	}

	@Override
	protected void initDatas() {
		proId = getIntent().getIntExtra(KEY_PRO_ID, 0);
	}

	/**
	 * Fetches the detail for pid with the session value u; success goes to doRes, and failure
	 * still calls onComplete with the current state, so the list is told the load finished on both
	 * paths.
	 */
	protected void loadProDetail(int id) {
		RequestParams params = new RequestParams();
		params.put("pid", String.valueOf(id));
		params.put("u", MyApp.u);
		AsyncHttpClient client = new AsyncHttpClient();
		client.get("http://api.rental.example/zswq/api/infoHouse_viewZS", params,
				new DefaultAsyncCallback(this) {

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						doRes(result);
					}

					@Override
					public void onFail(int code, String message) {
						super.onFail(code, message);
						onComplete(xListView, state);
					}

				});
	}

	/**
	 * Parses data.obj into proDetailData and data.items separately into the image list, replacing
	 * a null list with an empty one before handing the bean to the adapter. collectId and isOwn
	 * keep their old values when the reply omits them, and isColl "1" picks the collected icon.
	 * The finally block calls onComplete after success, a non-200 code or a JSON error alike.
	 */
	private void doRes(String result) {
		try {
			JSONObject json = new JSONObject(result);
			if (json.getInt("code") == 200) {
				String data = json.getJSONObject("data").getString("obj");

				proDetailData = new Gson().fromJson(data,
						ProductDetailBean.class);
				if (proDetailData != null) {

					proDetailData.getItems();

					String itemstr = json.getJSONObject("data").getString(
							"items");

					Type typeOfT = new TypeToken<List<ImgBean>>() {
					}.getType();
					List<ImgBean> items1 = new Gson().fromJson(itemstr, typeOfT);
					if (items1 == null) {
						items1 = new ArrayList<ImgBean>();
					}
					proDetailData.setItems(items1);
					mAdapter.setProDetailData(proDetailData);
					if (proDetailData.getCollectId() != null) {
						collectId = proDetailData.getCollectId();
					}
					if (proDetailData.getIsOwn() != null) {
						isOwn = proDetailData.getIsOwn();
					}
					favBtn.setImageResource("1".equals(proDetailData
							.getIsColl()) ? R.drawable.collect_icon
							: R.drawable.icon_fav_uncollect);
					loadProCallback(proDetailData);
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		finally {
			onComplete(xListView, state);
		}
	}

	protected void initAdapter() {
		mAdapter = new RentalNeedDetailAdapter(mContext);
	}

	/**
	 * isOwn "1" shows the edit bar and hides the call bar; anything else, including the initial
	 * "", shows the call bar.
	 */
	protected void loadProCallback(ProductDetailBean p) {
		titleTxt.setText(p.getTitle());
		phoneTxt.setText(p.getTelePhone());
		if (isOwn.equals("1")) {
			contanierCall.setVisibility(View.GONE);
			contanierEdit.setVisibility(View.VISIBLE);
		} else {
			contanierCall.setVisibility(View.VISIBLE);
			contanierEdit.setVisibility(View.GONE);
		}
	}

	/**
	 * The submit listener is replaced on every call, so it dials the number passed this time.
	 */
	private void showIsCallDlg(final String tel) {
		mConfirmDialog.setMsg("是否拨打电话：" + tel + "？");
		mConfirmDialog.show();
		mConfirmDialog.setOnSubmitClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mConfirmDialog.dismiss();
				startActivity(AppIntent.toTel(tel));
			}
		});
	}

	/**
	 * Collects with type "2" for this item; on 200 the new record id from data.obj.id becomes
	 * collectId so the next tap deletes it, and the msg is toasted centered. Other codes toast the
	 * msg plainly.
	 */
	private void addCollect(String id) {
		RequestParams params = new RequestParams();
		params.put("type", "2");
		params.put("uid", MyApp.uid);
		params.put("itemId", id);
		AsyncHttpClient client = new AsyncHttpClient();
		client.get("http://api.rental.example/zswq/api/collect_coll", params,
				new DefaultAsyncCallback(this, loadingDlg) {
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						try {
							JSONObject json = new JSONObject(result);
							if (json.getInt("code") == 200) {
								favBtn.setImageResource(R.drawable.collect_icon);
								JSONObject data = new JSONObject(result);
								String obj = new JSONObject(data.getString(
										"data")).getString("obj");
								JSONObject objObject = new JSONObject(obj);
								collectId = objObject.getString("id");
								Toast sample = Toast.makeText(mContext,
										json.getString("msg"),
										Toast.LENGTH_LONG);
								sample.setGravity(Gravity.CENTER, 0, 0);
								sample.show();
							} else {
								Toast.makeText(mContext, json.getString("msg"),
										Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(int code, String message) {
						super.onFail(code, message);
					}
				});
	}

	/**
	 * Removes the collect record; collectId is cleared only on 200, so after a failed delete the
	 * next tap tries to delete again.
	 */
	private void delCollect(String id) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		params.put("ids", id);
		AsyncHttpClient client = new AsyncHttpClient();
		client.get("http://api.rental.example/zswq/api/collect_del", params,
				new DefaultAsyncCallback(this, loadingDlg) {
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						try {
							JSONObject json = new JSONObject(result);

							if (json.getInt("code") == 200) {
								favBtn.setImageResource(R.drawable.icon_fav_uncollect);
								Toast sample = Toast.makeText(mContext,
										json.getString("msg"),
										Toast.LENGTH_LONG);
								sample.setGravity(Gravity.CENTER, 0, 0);
								sample.show();
								collectId = "";
							} else {
								Toast.makeText(mContext, json.getString("msg"),
										Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(int code, String message) {
						super.onFail(code, message);
					}
				});
	}

	/**
	 * Charges the chosen promotion for pid and dayid. On 200 the server msg goes into
	 * mAlertDialog, whose button closes the screen; otherwise it is shown as a short toast.
	 */
	private void deducBalance(int pid, int dayId) {
		loadingDlg.setMessage("处理中...");
		loadingDlg.show();
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("pid", String.valueOf(pid));
		params.put("dayid", String.valueOf(dayId));
		AsyncHttpClient client = new AsyncHttpClient();
		client.get("http://api.rental.example/zswq/api/infoPublish_deducBalance", params,
				new DefaultAsyncCallback(this, loadingDlg) {
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						try {
							JSONObject response = new JSONObject(result);
							if (response.getInt("code") == 200) {
								mAlertDialog
										.setMsg(response.getString("msg"));
								mAlertDialog.show();
							} else {
								Toast.makeText(mContext,
										response.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
