/*
 * Formats a byte count with 1024-based units and two decimals.
 */
package com.jalsalio.player.utils;

import java.text.DecimalFormat;

public class FileUtils {

	/** 文件大小：B、KB、MB或GB，保留两位小数 */
	public static String showFileSize(long size) {
		DecimalFormat format = new DecimalFormat("0.00");
		if (size < 1024) {
			// Below 1024 there are no decimals: 10 gives 10B.
			return size + "B";
		} else if (size < 1024 * 1024) {
			return format.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			// 1572864 / 1048576 = 1.5, printed as 1.50MB.
			return format.format(size / (1024.0 * 1024)) + "MB";
		}
		return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}
}
