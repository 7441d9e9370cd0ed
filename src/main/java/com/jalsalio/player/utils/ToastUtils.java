package com.jalsalio.player.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.jalsalio.player.ui.MyApplication;

/**
 * 显示Toast消息工具类
 */
public class ToastUtils {

	/**
	 * 弹出简易Toast消息
	 * @param resID 消息文本资源ID
	 */
	public static void showToast(int resID) {
		// Overloads without a Context use the application context, so they can be called outside
		// an activity.
		showToast(MyApplication.getContext(), Toast.LENGTH_SHORT, resID);
	}

	/**
	 * 弹出简易Toast消息
	 * @param text 消息文本字符串
	 */
	public static void showToast(String text) {
		showToast(MyApplication.getContext(), Toast.LENGTH_SHORT, text);
	}

	/**
	 * 弹出简易Toast消息
	 * @param ctx 上下文
	 * @param resID 消息文本资源ID
	 */
	public static void showToast(Context ctx, int resID) {
		showToast(ctx, Toast.LENGTH_SHORT, resID);
	}

	/**
	 * 弹出简易Toast消息
	 * @param ctx 上下文
	 * @param text 消息文本字符串
	 */
	public static void showToast(Context ctx, String text) {
		showToast(ctx, Toast.LENGTH_SHORT, text);
	}

	/**
	 * 弹出时间较长的Toast消息
	 * @param ctx 上下文
	 * @param resID 消息文本资源ID
	 */
	public static void showLongToast(Context ctx, int resID) {
		showToast(ctx, Toast.LENGTH_LONG, resID);
	}

	/**
	 * 弹出时间较长的Toast消息
	 * @param resID 消息文本资源ID
	 */
	public static void showLongToast(int resID) {
		showToast(MyApplication.getContext(), Toast.LENGTH_LONG, resID);
	}

	/**
	 * 弹出时间较长的Toast消息
	 * @param ctx 上下文
	 * @param text 消息文本字符串
	 */
	public static void showLongToast(Context ctx, String text) {
		showToast(ctx, Toast.LENGTH_LONG, text);
	}
	/**
	 * 弹出时间较长的Toast消息
	 *
	 * @param text 消息文本字符串
	 */
	public static void showLongToast(String text) {
		showToast(MyApplication.getContext(), Toast.LENGTH_LONG, text);
	}

	/**
	 * 弹出Toast消息
	 * @param ctx 上下文
	 * @param duration 消息播出时间长短
	 * @param resID 消息文本资源ID
	 */
	public static void showToast(Context ctx, int duration, int resID) {
		// The resource id is resolved to text through ctx, so ctx must not be null.
		showToast(ctx, duration, ctx.getString(resID));
	}

	/**
	 * 弹出Toast消息
	 * @param ctx 上下文
	 * @param duration 消息播出时间长短
	 * @param text 消息文本字符串
	 */
	@SuppressLint("ShowToast")
	public static void showToast(Context ctx, int duration, String text) {
		// Must be called on a thread with a Looper, normally the UI thread. Other threads should
		// use showToastOnUiThread.
		Toast toast = Toast.makeText(ctx, text, duration);
		toast.getView();
		toast.show();
	}

	/**
	 * 在UI线程中弹出简易Toast消息
	 * @param ctx 上下文
	 * @param text 消息文本字符串
	 */
	public static void showToastOnUiThread(final Activity ctx, final String text) {
		// With a null activity, nothing is shown. runOnUiThread runs at once when already on the
		// UI thread and posts otherwise.
		if (ctx != null) {
			ctx.runOnUiThread(new Runnable() {
				public void run() {
					ToastUtils.showToast(ctx, text);
				}
			});
		}
	}
}
