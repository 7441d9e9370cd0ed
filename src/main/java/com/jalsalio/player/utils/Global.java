/*
 * Mutable static values shared across the process: a decoder flag, a point count and a point unit
 * name.
 */
package com.jalsalio.player.utils;

public class Global {

	public static boolean HardwareDecoder = false; // 是否开启硬件解码器
	public static int point = 0;
	public static String pointName = "金币";

}
