/*
 * Lets the signed-in user edit name, email and phone and replace the avatar, starting from the
 * user record kept in shared preferences. onCreate builds the avatar image options, then initViews
 * binds the widgets and the camera/album dialog, and only then does initDatas fill them. A
 * captured or picked photo comes back through onActivityResult, is decoded into a reduced bitmap,
 * and uploadHeadIcon posts it and shows the returned logo URL. The save button sends the edited
 * fields through saveUser, which stores the returned user in MyApp.user and in preferences and
 * closes the screen.
 */
package com.ellaza.zswq.app.activity.user;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.activity.BaseActivity;
import com.ellaza.zswq.app.bean.UserBean;
import com.ellaza.zswq.app.dbyh.util.OurSystem;
import com.ellaza.zswq.app.dialog.CameraAlbumDialog;
import com.ellaza.zswq.app.dialog.LoadingDialog;
import com.ellaza.zswq.app.net.AsyncHttpClientUtil;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.app.util.ImagePhotoUtil;
import com.ellaza.zswq.app.util.ImageUtil;
import com.ellaza.zswq.app.util.ScreenUtil;
import com.ellaza.zswq.app.util.SharedPreferencesUtil;
import com.ellaza.zswq.app.util.TextUtil;
import com.ellaza.zswq.app.util.Utils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑基本信息
 */
public class UpdateAccountActivity extends BaseActivity {

	private EditText nameEt;
	private TextView phoneTxt;
	private EditText emailEt;
	private ImageView headIcon;
	/**
	 * Logo URL sent with saveUser; it is re-read from the stored user on each save click.
	 */
	private String logo;
	private LoadingDialog mLoadingDialog;
	/**
	 * Stored user loaded in initDatas; the save click re-reads preferences rather than using this
	 * copy.
	 */
	private UserBean mUser;
	/**
	 * Avatar display settings shared by initDatas and the upload callback, so both show the same
	 * rounded image.
	 */
	private DisplayImageOptions options;
	private CameraAlbumDialog mCameraAlbumDialog;
	/**
	 * Request codes that onActivityResult uses to tell a camera result from an album result.
	 */
	public final static int REQ_CAMERA= 1;
	public final static int REQ_ALBUM = 2;

	/**
	 * Editable phone field, shown instead of phoneTxt only when the stored user has an openid.
	 */
	private EditText Et_phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_account);

		// Uses head_icon while loading and for an empty or failed URL, and RGB_565 to halve memory
		// per pixel compared with ARGB_8888.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.head_icon)
		.showImageOnLoading(R.drawable.head_icon)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
		.showImageOnFail(R.drawable.head_icon).cacheOnDisk(true)
		.displayer(new RoundedBitmapDisplayer(200, 0)).build();

		initNavHeader();
		initNav("基本信息");
		initViews();
		initDatas();
	}

	@Override
	protected void initDatas() {
		// The field setters below must run after initViews, which assigns every view they touch.
		mUser = SharedPreferencesUtil.getUser(mContext);
		ImageLoader.getInstance().displayImage(
				SharedPreferencesUtil.getUser(mContext).getObj().getLogo(),
				headIcon, options);

		nameEt.setText(mUser.getObj().getUserName());
		phoneTxt.setText(mUser.getObj().getCellPhone());
		Et_phone.setText(mUser.getObj().getCellPhone());
		emailEt.setText(mUser.getObj().getEmail());

		// An empty openid shows the phone as read-only text; otherwise the editable field is
		// shown, though saveUser always sends Et_phone's text.
		if (TextUtil.isEmpty(mUser.getObj().getOpenid())) {
			Et_phone.setVisibility(View.GONE);
			phoneTxt.setVisibility(View.VISIBLE);
		} else {
			Et_phone.setVisibility(View.VISIBLE);
			phoneTxt.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initViews() {
		findViewById(R.id.rightBtn).setVisibility(View.INVISIBLE);
		mLoadingDialog = new LoadingDialog(this);
		headIcon = (ImageView) findViewById(R.id.ImageView_headIcon);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headIcon
				.getLayoutParams();
		// Square avatar one sixth of the screen width, e.g. 1080 px wide gives 180×180.
		lp.width = ScreenUtil.getScreenWidth(mContext)/6;
		lp.height = lp.width;
		headIcon.setLayoutParams(lp);
		headIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCameraAlbumDialog.show();
			}
		});

		nameEt = (EditText) findViewById(R.id.EditText_userName);
		phoneTxt = (TextView) findViewById(R.id.TextView_phone);
		emailEt = (EditText) findViewById(R.id.EditText_email);
		Et_phone = (EditText) findViewById(R.id.Et_phone);
		findViewById(R.id.Btn_update).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String name = nameEt.getText().toString();
						String email = emailEt.getText().toString();
						String phone = Et_phone.getText().toString();
						// Uses the logo in the stored user record, not the HEAD_ICON value that
						// uploadHeadIcon writes.
						logo = SharedPreferencesUtil.getUser(mContext).getObj().getLogo();
						collapseSoftInputMethod(nameEt);
						collapseSoftInputMethod(emailEt);
						mLoadingDialog.show();
						saveUser(name, email, logo, phone);
					}

				});

		findViewById(R.id.Btn_update_headIcon).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mCameraAlbumDialog.show();
					}

				});
		
		// Built after the click listeners that call it; those run only on a click, by which time
		// this field is set.
		mCameraAlbumDialog = new CameraAlbumDialog(mContext);
		mCameraAlbumDialog.getWindow().setGravity(Gravity.BOTTOM);
		mCameraAlbumDialog.setOnCameraClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadRealImgFromCamera();
				mCameraAlbumDialog.dismiss();
			}
		});
		mCameraAlbumDialog.setOnAlbumClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadImgFromAlbum();
				mCameraAlbumDialog.dismiss();
			}
		});
		mCameraAlbumDialog.setOnCancleClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCameraAlbumDialog.dismiss();
			}
		});
	}

	/**
	 * Posts the edited fields; a 200 reply's data is parsed as a UserBean, and any other code
	 * toasts the server's msg.
	 */
	private void saveUser(String userName, String email, String logo, String phone) {
		AsyncHttpClientUtil.getInstance(mContext).saveUser(userName, email,
				logo, phone,new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						try {
							OurSystem.out("修改保存信息:" + response);
							JSONObject json = new JSONObject(response);
							if (json.getInt("code") == 200) {
								String obj = json.getString("data");
								UserBean user = new Gson().fromJson(obj,UserBean.class);
								// Updates the in-memory user and the saved copy, so screens that
								// read either one see the new values.
								MyApp.user = user;
								SharedPreferencesUtil.writeUser(mContext,user);
								finish();
							} else {
								Toast.makeText(mContext,json.getString("msg"),Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	/**
	 * Uploads the image stream under the stored login name and shows the avatar from the URL
	 * returned in data.logo.
	 */
	private void uploadHeadIcon(InputStream is){
		mLoadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).uploadUser(
				SharedPreferencesUtil.getUser(mContext).getObj()
						.getLoginName(), is,
				new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						try {
							JSONObject json = new JSONObject(response);
							if (json.getInt("code") == 200) {
								String logo = json.getJSONObject("data")
										.getString("logo");
								// On success only the HEAD_ICON preference and the view change;
								// the stored user's logo is left as it was.
								SharedPreferencesUtil.write(mContext,
										"HEAD_ICON", logo);
								ImageLoader.getInstance().displayImage(logo,
										headIcon, options);
							} else {
								Toast.makeText(mContext,
										json.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	/**
	 * File URI the camera writes to, shared between loadRealImgFromCamera and the camera result.
	 */
	private Uri mUri;
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQ_CAMERA && resultCode == RESULT_OK) {

			ContentResolver cr = getContentResolver();
			// If mUri was lost, rebuilds the same cache path that loadRealImgFromCamera used, so
			// the saved photo is still found.
			if (mUri == null) {
				mUri = Uri.fromFile(new File(StorageUtils.getOwnCacheDirectory(
						getApplicationContext(), "com/ellaza/bbkm/img/cache"), "cameraImg.jpg"));
			}
			try {
				BitmapFactory.Options op = new BitmapFactory.Options();
				// First pass reads only the size, which is why the stream is opened a second time
				// for the real decode.
				op.inJustDecodeBounds = true;
				
				InputStream in = cr.openInputStream(mUri);
				BitmapFactory.decodeStream(in, null, op);
				in.close();
				// Scales toward an 800×600 box using the larger ratio, e.g. 2000×1000 gives ratios
				// 3 and 2, so inSampleSize is 3; Android rounds this down to a power of two.
				int wRatio = (int) Math.ceil(op.outWidth / 800.0);
				int hRatio = (int) Math.ceil(op.outHeight / 600.0);
				
				// Photos already inside 800×600 keep the default sample size and decode at full
				// size.
				if(wRatio>1 || hRatio>1){
					if(wRatio>hRatio){
						op.inSampleSize = wRatio;
					}else{
						op.inSampleSize = hRatio;
					}
				}
				// Switches back to a full decode with the chosen sample size.
				op.inJustDecodeBounds = false;
				in = cr.openInputStream(mUri);
				Bitmap bitmap = BitmapFactory.decodeStream(in, null, op);
				in.close();
				InputStream is = ImageUtil.bitmapToInputStream(bitmap);
				uploadHeadIcon(is);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else if(requestCode == REQ_ALBUM && resultCode == RESULT_OK){
			// The album result carries the picked image's URI, which is turned into a file path
			// for decoding.
			Uri uri = data.getData();
			String img_path = null;
        	
        	//判断是否是android4.4 KitKat版本
        	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
        		//低于4.4版本
        		String[] proj = { MediaStore.Images.Media.DATA };
				// Before KitKat the file path is read from the media store's DATA column of the
				// returned URI; later versions resolve it through Utils.getPath.
				Cursor actualimagecursor = getContentResolver().query(uri, proj,
        				null, null, null);
        		int actual_image_column_index = actualimagecursor
        				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        		actualimagecursor.moveToFirst();
        		img_path = actualimagecursor
        				.getString(actual_image_column_index);
        		actualimagecursor.close();
			}else {
				//4.4以上系统
				img_path = Utils.getInstance().getPath(this, uri);
				
			}
        	System.out.println("------图片真实路径："+img_path);
        	// The path is decoded, compressed again, and uploaded as a stream.
        	Bitmap bmp = ImagePhotoUtil.compressImageFromFile(img_path);
        	InputStream is = ImageUtil.bitmapToInputStream(ImageUtil.compressBmpFromBmp(bmp));
        	uploadHeadIcon(is);
		}
	}

	/** 从相册加载图片 */
	private void loadImgFromAlbum() {
		Intent openAlbumIntent = new Intent();
		// SDK 19 is KitKat; from there the document picker is used, matching the path handling in
		// onActivityResult.
		if(Build.VERSION.SDK_INT < 19){
			openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
		}else{
			openAlbumIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
		}
		openAlbumIntent.setType("image/*");
		startActivityForResult(openAlbumIntent, REQ_ALBUM);
	}
	
	/** 调用相机拍照获取图片 */
	private void loadImgFromCamera() {
		Intent i = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(i, REQ_CAMERA);
	}
	
	/**
	 * Asks the camera to write a full-size photo to mUri, which onActivityResult then reads.
	 */
	private void loadRealImgFromCamera(){
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File file = StorageUtils.getOwnCacheDirectory(
				getApplicationContext(), "com/ellaza/bbkm/img/cache");
		if(mUri == null){
			mUri = Uri.fromFile(new File(file, "cameraImg.jpg"));
		}
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,mUri);
		startActivityForResult(cameraIntent, REQ_CAMERA);
	}
}
