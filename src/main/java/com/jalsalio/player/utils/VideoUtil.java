/*
 * Reads every video row from the external MediaStore into new OneMovieBean objects and appends
 * them to the caller's list.
 */
package com.jalsalio.player.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Video.Media;

import com.jalsalio.player.bean.OneMovieBean;

import java.util.List;

/**
 * 手机本地视频库的读取
 */
public class VideoUtil {

	/**
	 * A shared static field, but each row assigns a new instance, so the list entries stay
	 * distinct.
	 */
	private static OneMovieBean bean;

	public static void getMyVideo(Context context, List<OneMovieBean> list) {
		Cursor c = context.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, null, null, null, null);
		while (c.moveToNext()) {
			bean = new OneMovieBean();
			// The MediaStore duration is in milliseconds and is formatted by
			// StringUtils.generateTime.
			bean.setTotaltime(StringUtils.generateTime(c.getLong(c.getColumnIndex(Media.DURATION))));
			// 获取影片的地址
			bean.setUrl(c.getString(c.getColumnIndex(Media.DATA)));
			// 获取影片的名称
			bean.setTitle(c.getString(c.getColumnIndex(Media.TITLE)));
	
			list.add(bean);
		}
		c.close();
	}
}
