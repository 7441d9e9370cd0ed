/*
 * Formats times for display: an absolute timestamp in milliseconds, and an elapsed length.
 */
package com.jalsalio.player.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtils {

	/** 毫秒时间戳显示为日期，如 2017-07-14 10:40 */
	public static String displayTime(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(ms));
	}

	/** 毫秒时长显示为 mm:ss，满一小时为 HH:mm:ss */
	public static String generateTime(long ms) {
		long seconds = ms / 1000;
		if (seconds >= 3600) {
			// 3725000 ms is 3725 s: 1 hour, 62 % 60 = 2 minutes, 5 seconds, giving 01:02:05.
			return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
		}
		// Under an hour, minutes are not wrapped: 60000 ms gives 01:00.
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}
}
