/*
 * Stores strings in one private preferences file held in static fields. init must run before
 * putValue or getValue, since sp starts out null.
 */
package com.jalsalio.player.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferencesUtil工具类
 */
public class SharedPreferencesUtils {

	public static SharedPreferences sp;
	public static SharedPreferences.Editor editor;

	public static void init(Context context, String spName) {
		sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
	}

	public static void putValue(String key, String value) {
		editor = sp.edit();
		editor.putString(key, value);
		// commit writes synchronously, and its success result is ignored.
		editor.commit();
	}

	public static String getValue(String key) {
		return sp.getString(key, null);
	}
}
