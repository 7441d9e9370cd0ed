/*
 * Static helpers for the external storage root, an MD5 hex digest of a string and this app's
 * version code.
 */
package com.jalsalio.player.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MyTools {

	/** 外部存储的根目录 */
	public static String getPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	/** 字符串的md5，32位小写十六进制 */
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// %02x treats the byte as unsigned and keeps the leading zero, so each of the 16
				// digest bytes gives two characters, 32 in all.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// MD5 is a required algorithm of every Java platform, so this is not expected to run.
			throw new IllegalStateException(e);
		}
	}

	/** 本应用的版本号 */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package name yields 0 instead of an exception.
			return 0;
		}
	}
}
