/*
 * Shows the photos found under the public camera and pictures folders in a grid and lets the user
 * toggle several of them. initDatas scans the folders into mPaths, which needs the adapter that
 * initViews has already created. Taps toggle paths in mPicked. The done button appends each picked
 * path to the shared Bimp.tempSelectBitmap list and brings the publishing screen back to the
 * front. The pick limit also counts images already in that shared list, so this screen and the
 * publishing screen share its state.
 */
package com.ellaza.zswq.app.activity.album;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.activity.BaseActivity;
import com.ellaza.zswq.app.activity.store.ReleaseShopAactivity;
import com.ellaza.zswq.app.util.Bimp;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册选图：列出相机和图片目录里的照片，可多选；“完成”把选中的放进 Bimp.tempSelectBitmap，
 * 再回到已打开的发布页（onNewIntent 里上传）
 */
public class AlbumFolderActivity extends BaseActivity {
	public static final int MAX_PICK = 9;

	private List<String> mPaths = new ArrayList<String>();
	private List<String> mPicked = new ArrayList<String>();
	private BaseAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_albumfolder);
		initNav("相册");
		initNavHeader();
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		TextView done = (TextView) findViewById(R.id.rightBtn);
		done.setVisibility(View.VISIBLE);
		done.setText("完成");
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty pick returns without touching the shared list, so the screen stays
				// open.
				if (mPicked.isEmpty()) {
					Toast.makeText(mContext, "请选择图片", Toast.LENGTH_SHORT).show();
					return;
				}
				for (String path : mPicked) {
					Bimp.tempSelectBitmap.add(new Bimp.ImageItem(path));
				}
				Intent intent = new Intent(mContext, ReleaseShopAactivity.class);
				// CLEAR_TOP with SINGLE_TOP reuses a running publishing screen, which receives
				// this intent in onNewIntent, instead of stacking a new one.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				finish();
			}
		});
		GridView grid = (GridView) findViewById(R.id.GridView_album);
		grid.setEmptyView(findViewById(R.id.contanierEmpty));
		mAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return mPaths.size();
			}

			@Override
			public Object getItem(int position) {
				return mPaths.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(mContext).inflate(R.layout.view_album_image, parent, false);
				}
				String path = mPaths.get(position);
				ImageLoader.getInstance().displayImage("file://" + path, (ImageView) convertView.findViewById(R.id.album_img));
				convertView.findViewById(R.id.album_check).setVisibility(mPicked.contains(path) ? View.VISIBLE : View.GONE);
				return convertView;
			}
		};
		grid.setAdapter(mAdapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = mPaths.get(position);
				if (mPicked.contains(path)) {
					mPicked.remove(path);
				} else if (mPicked.size() + Bimp.tempSelectBitmap.size() < MAX_PICK) {
					mPicked.add(path);
				} else {
					Toast.makeText(mContext, "最多选择" + MAX_PICK + "张图片", Toast.LENGTH_SHORT).show();
				}
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void initDatas() {
		addImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), 2);
		addImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), 2);
		mAdapter.notifyDataSetChanged();
	}

	/** 目录下的 jpg/png 图片，depth 层子目录以内 */
	private void addImages(File dir, int depth) {
		// A null folder, or one whose listFiles gives null, adds nothing.
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			// Lowercasing makes the extension check match .JPG as well.
			String name = f.getName().toLowerCase();
			// With depth 2 the scan reaches DCIM/a/b/x.jpg. DCIM recurses into a with 1, and a
			// recurses into b with 0. b lists its own files but enters no further folders.
			if (f.isDirectory() && depth > 0) {
				addImages(f, depth - 1);
			} else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
				mPaths.add(f.getAbsolutePath());
			}
		}
	}
}
