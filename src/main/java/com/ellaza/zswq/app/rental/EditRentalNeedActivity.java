/*
 * Form for posting a new rental request or editing an existing one, then sending it to the server.
 * onCreate reads the mode from KEY_ACTION. initDatas picks up the post id and category id, and in
 * edit mode loadInfo fills the fields from the stored post. Category and area are chosen in
 * EditRentalCateActivity, and onActivityResult stores the results in subcateID and areaId. The
 * publish button checks the fields in a fixed order and stops at the first missing one;
 * publishRental then submits them together with the post id.
 */
package com.ellaza.zswq.app.rental;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.activity.BaseActivity;
import com.ellaza.zswq.app.bean.DeducBean;
import com.ellaza.zswq.app.bean.ProductDetailBean;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.dialog.AlertDialog;
import com.ellaza.zswq.app.dialog.LoadingDialog;
import com.ellaza.zswq.app.dialog.TopDialog;
import com.ellaza.zswq.app.net.AsyncHttpClientUtil;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.app.util.TextUtil;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class EditRentalNeedActivity extends BaseActivity {
	public static final int REQ_CAMERA = 2;
	public static final int REQ_ALBUM = 3;

	public static final String KEY_NAV_TITLE = "KEY_NAV_TITLE";
	public static final String KEY_ACTION = "KEY_ACTION";
	public static final String KEY_ID = "KEY_ID";
	public static final String KEY_CATE_ID = "KEY_CATE_ID";


	private LoadingDialog mDialog;
	private TopDialog mTopDialog;

	private int action;// 0.新发布，1.修改
	private int cateId;
	private int subcateID;
	private int areaId;
	/**
	 * Post id from KEY_ID, 0 when absent. It is sent with every publish, and when it is nonzero a
	 * successful publish just closes the form.
	 */
	private int id;
	private AlertDialog mAlertDialog;
	private TextView cateTxt, areaTxt;
	private EditText tiEt, priceEt, contactorEt, teleEt, addrEt, desEt;

	protected ProductDetailBean proDetailData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_rental_need);

		action = getIntent().getIntExtra(KEY_ACTION, 0);
		String navi = getIntent().getStringExtra(KEY_NAV_TITLE);
		initNav(navi, 0, 0);

		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mDialog = new LoadingDialog(this);
		mTopDialog = new TopDialog(this);
		mTopDialog.setOnSubmitClickListener(new TopDialog.OnSubmitClickListener() {

			@Override
			public void onBuy(DeducBean.DeducDayBean data) {
				mTopDialog.dismiss();
				deducBalance(id, data.getDayid());
			}

		});
		mAlertDialog = new AlertDialog(this);
		mAlertDialog.setBtns("确定");
		// This one dialog shows both validation messages and results. Its button only dismisses it,
		// so a missing-field warning leaves the form open.
		mAlertDialog.setOnSubmitClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
			}
		});

		cateTxt = (TextView) findViewById(R.id.TextView_cate);
		areaTxt = (TextView) findViewById(R.id.TextView_area);
		tiEt = (EditText) findViewById(R.id.EditText_title);
		priceEt = (EditText) findViewById(R.id.EditText_num);
		contactorEt = (EditText) findViewById(R.id.EditText_contactor);
		teleEt = (EditText) findViewById(R.id.EditText_phone);
		addrEt = (EditText) findViewById(R.id.EditText_addr);
		desEt = (EditText) findViewById(R.id.EditText_con);

		findViewById(R.id.Btn_row_cate).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The launching intent is reused and changed in place, so extras written here stay
				// on it. isFixed 2 asks the picker for its fixed request types.
				Intent intent = getIntent();
				intent.setClass(EditRentalNeedActivity.this, EditRentalCateActivity.class);
				intent.putExtra("CateSelect", subcateID);
				intent.putExtra("isFixed", 2);
				startActivityForResult(intent, 0);
			}
		});
		findViewById(R.id.Btn_row_area).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = getIntent();
				intent.setClass(EditRentalNeedActivity.this, EditRentalCateActivity.class);
				intent.putExtra("CateIdex", cateId);
				intent.putExtra("CateSelect", areaId);
				// isFixed must be reset to 0 here. The category button writes 2 into the same
				// reused intent, and without the reset the picker would show that fixed list
				// instead of the areas for cateId.
				intent.putExtra("isFixed", 0);
				startActivityForResult(intent, 1);
			}
		});

		findViewById(R.id.Btn_pub).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in this order and stop at the first failure: category, area, title,
				// price, contact, phone, description. Ids below 1 count as not chosen.
				if (subcateID < 1) {
					mAlertDialog.setMsg("请选择类别！");
					mAlertDialog.show();
					return;
				}

				if (areaId < 1) {
					mAlertDialog.setMsg("请选择区域！");
					mAlertDialog.show();
					return;
				}

				String ti = tiEt.getText().toString();
				if (TextUtil.isEmpty(ti)) {
					mAlertDialog.setMsg("请填写标题！");
					mAlertDialog.show();
					return;
				}

				String price = priceEt.getText().toString();
				if (TextUtil.isEmpty(price)) {
					mAlertDialog.setMsg("请填写价格！");
					mAlertDialog.show();
					return;
				}

				String contator = contactorEt.getText().toString();
				if (TextUtil.isEmpty(contator)) {
					mAlertDialog.setMsg("请输入联系人！");
					mAlertDialog.show();
					return;
				}

				String tele = teleEt.getText().toString();
				if (TextUtil.isEmpty(tele)) {
					mAlertDialog.setMsg("请输入联系电话！");
					mAlertDialog.show();
					return;
				}

				String des = desEt.getText().toString();
				if (TextUtil.isEmpty(des)) {
					mAlertDialog.setMsg("请输入详情描述！");
					mAlertDialog.show();
					return;
				}

				publishRental(ti, price, contator, tele, des);
			}
		});
	}

	@Override
	protected void initDatas() {
		id=getIntent().getIntExtra(KEY_ID, 0);
		// Falls back to the current cateId, which is still the field default of 0 at this point.
		cateId=getIntent().getIntExtra(KEY_CATE_ID, cateId);
		if (action == 1) {
			loadInfo(id);
		}
	}

	private void loadInfo(int idex) {
		mDialog.setMessage("加载中");
		mDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).RentalNeedAlter(idex,
				new DefaultAsyncCallback(mContext, mDialog) {

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject json = new JSONObject(s);
							if (json.getInt("code") == 200) {
								JSONObject json1 = json.getJSONObject("data");
								String str = json1.getString("obj");
								Gson gson = new Gson();
								proDetailData = gson.fromJson(str, ProductDetailBean.class);
								cateTxt.setText(proDetailData.getLabelTitle());
								// The post's label type and tsid become the selected category and
								// area. An edit with no changes therefore passes validation, and
								// the pickers open with these entries preselected.
								subcateID = proDetailData.getLabelType();
								areaTxt.setText(proDetailData.getTsTitle());
								areaId = proDetailData.getTsid();
								tiEt.setText(proDetailData.getTitle());
								priceEt.setText(proDetailData.getPrice());
								contactorEt.setText(proDetailData.getContact());
								teleEt.setText(proDetailData.getTelePhone());
								desEt.setText(proDetailData.getContent());
							} else {
								Toast.makeText(mContext, json.getString("msg") + "  ---", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the category picker and 1 the area picker. A missing CateID falls back
		// to 0, which the publish check then rejects.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			String name = data.getStringExtra("CateName");
			cateTxt.setText(name);
			subcateID = data.getIntExtra("CateID", 0);
		} else if (requestCode == 1 && resultCode == RESULT_OK) {
			String name = data.getStringExtra("CateName");
			areaTxt.setText(name);
			areaId = data.getIntExtra("CateID", 0);
		}
	}

	private void publishRental(String ti, String price, String name, String phone, String content) {
		mDialog.setMessage("发布中");
		mDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).RentalNeedPublish(id, areaId, ti, subcateID, price, name,
				phone, content, new DefaultAsyncCallback(mContext, mDialog) {

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject json = new JSONObject(s);
							if (json.getInt("code") == 200) {
								// An edit just closes the form; a new post first opens the user's
								// published list.
								if (id != 0) {
									finish();
								} else {
									Intent intent = AppIntent.getMyPubActivity(mContext);
									startActivity(intent);
									finish();
								}
							}
							// The server message is shown for every response code, not only on
							// success.
							Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	/**
	 * inid is the post id and id is the chosen day option; this id parameter hides the field of
	 * the same name.
	 */
	private void deducBalance(final int inid,final int id){
		mDialog.setMessage("处理中...");
		mDialog.show();
		RequestParams param=new RequestParams();
		param.put("u", MyApp.u);
		param.put("pid", String.valueOf(inid));
		param.put("dayid", String.valueOf(id));
		AsyncHttpClient client=new AsyncHttpClient();
		client.get("http://api.example/zswq/api/infoPublish_deducBalance",param, new DefaultAsyncCallback(this,mDialog){
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject json = new JSONObject(content);
					// Success is reported in the alert dialog, which stays open until dismissed;
					// failures only get a toast.
					if(json.getInt("code")==200){
						mAlertDialog.setMsg(json.getString("msg"));
						mAlertDialog.show();
					}else{
						Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
