/*
 * Bitmap helpers: load an image file, save a bitmap as JPEG at quality 90, and load a file cropped
 * and scaled to a fixed thumbnail size.
 */
package com.jalsalio.player.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

	/** 读取图片文件 path+name，文件不存在时返回null */
	public static Bitmap getBitmapFromFile(String path, String name) {
		File file = new File(path + name);
		if (!file.exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getPath());
	}

	/** 把图片以jpg保存到path */
	public static void saveBitmap(String path, Bitmap bitmap) {
		// try-with-resources closes the stream; an open or write failure is printed and not
		// rethrown.
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 读取图片文件并缩放为width x height */
	public static Bitmap getImageThumbnail(String path, int width, int height) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			return null;
		}
		// extractThumbnail centre-crops to width x height, and OPTIONS_RECYCLE_INPUT recycles the
		// full-size decode afterwards, so only the thumbnail remains usable.
		return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}
}
