// Stand-in for Umeng's update agent, whose service can't be had here: it finds no update.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	/**
	 * Does nothing here, while Umeng's agent asks its server for a newer build.
	 */
	public static void update(Context context) {
	}
}
