// Stand-in for the Baidu offers SDK, whose points server can't be had here: it keeps this run's
// balance in memory, starting at 0, and reports it to the registered listener.
package com.baidu.mobads.appoffers;

import android.content.Context;

public class OffersManager {

	private static int points;
	private static PointsUpdateListener listener;

	public static void setUserName(Context context, String userName) {
	}

	public static void setPointsUpdateListener(Context context, PointsUpdateListener pointsUpdateListener) {
		listener = pointsUpdateListener;
	}

	public static String getCurrencyName(Context context) {
		return "金币";
	}

	public static void getPoints(Context context) {
		report();
	}

	public static void addPoints(Context context, int add) {
		points += add;
		report();
	}

	private static void report() {
		if (listener != null) {
			listener.onPointsUpdateSuccess(points);
		}
	}
}
