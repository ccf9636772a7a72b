/*
 * Keeps a single static list of image paths, each wrapped in ImageItem, shared by every caller in
 * the process.
 */
package com.ellaza.zswq.app.util;

import java.util.ArrayList;

/**
 * 相册选图的暂存：AlbumFolderActivity 放入选中的图片，发布页上传后清空
 */
public class Bimp {
	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();

	public static class ImageItem {
		public String imagePath;

		public ImageItem(String imagePath) {
			this.imagePath = imagePath;
		}
	}
}
