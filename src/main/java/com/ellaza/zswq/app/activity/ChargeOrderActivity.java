/*
 * Order confirmation screen for a recharge package. It reads the package id, name and unit price
 * from the launching Intent and the stored phone number from shared preferences, then shows the
 * masked phone number, the unit price and the total for a quantity of 1. Views are bound once in
 * onCreate, and initData runs on every onResume, so coming back to the screen reads the extras and
 * preferences again and resets the quantity to 1.
 */
package com.ellaza.zswq.app.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.dialog.LoadingDialog;
import com.ellaza.zswq.app.util.NumUtil;
import com.ellaza.zswq.app.util.SharedPreferencesUtil;
import com.ellaza.zswq.app.util.TextUtil;

public class ChargeOrderActivity extends BaseActivity {
	public static final String KEY_ID = "KEY_ID";
	public static final String KEY_NAME = "KEY_NAME";
	public static final String KEY_DPRI = "KEY_DPRI";
	private AlertDialog mAlertDialog;
	private LoadingDialog mLoadingDlg;
	private TextView unTxt;
	private TextView dpriTxt;
	private TextView tpriTxt;
	private EditText numEt;
	private TextView submitBtn;
	private TextView nameTxt;

	private String uid;
	private String un;
	private String cp;
	private String ti;
	private int proId;
	/**
	 * dpri is the unit price from the Intent; zpri is the total, dpri times num, passed through
	 * NumUtil.getFloat.
	 */
	private float dpri, zpri;
	private int num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charge_order);
		initNav("提交订单", 0, 0);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}

	private void initView() {
		unTxt = (TextView) findViewById(R.id.TextView_un);
		nameTxt = (TextView) findViewById(R.id.TextView_name);
		dpriTxt = (TextView) findViewById(R.id.TextView_dpri);
		tpriTxt = (TextView) findViewById(R.id.TextView_tpri);
		numEt = (EditText) findViewById(R.id.EditText_num);
		submitBtn = (TextView) findViewById(R.id.Btn_submit);
	}

	private void initData() {
		uid = MyApp.uid;
		un = SharedPreferencesUtil.read(this, "UN");
		cp = SharedPreferencesUtil.read(this, "CP");
		// Falls back to 0 when the Intent has no package id.
		proId = getIntent().getIntExtra(KEY_ID, 0);

		if (uid != null) {
			// Masking runs only when a uid is set, and it needs cp to have at least 7 characters
			// or substring throws; for an 11-character value the first three and last four
			// characters stay visible.
			if (!TextUtil.isEmpty(cp)) {
				// Mask the middle digits of the phone number
				cp = cp.substring(0, 3) + "****" + cp.substring(7);
				unTxt.setText(cp);
			}
		}

		// A missing price extra gives 0, so the unit price and total both show 0.
		dpri = getIntent().getFloatExtra(KEY_DPRI, 0F);
		dpriTxt.setText("￥" + dpri);

		ti = getIntent().getStringExtra(KEY_NAME);
		nameTxt.setText(ti);
		// The quantity starts at 1 again on every resume, and any earlier edit is dropped.
		num = 1;
		updateViews();
	}

	private void updateViews() {
		// Example: a unit price of 9.9 with num 1 gives 9.9, which then goes through
		// NumUtil.getFloat before it is shown.
		zpri = dpri * num;
		zpri = NumUtil.getFloat(zpri);
		tpriTxt.setText("￥" + zpri);
		numEt.setText(String.valueOf(num));
	}

	private void addOrder() {

	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initDatas() {

	}

}
