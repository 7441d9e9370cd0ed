/*
 * Static helpers that show a message either in a platform AlertDialog, with a fixed or given title
 * and one confirm button, or in a SweetAlertDialog, with or without a title.
 */
package com.jalsalio.player.utils;

import android.app.AlertDialog;
import android.content.Context;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class AlertUtils {

	public static void Alert(Context mContext, String msg) {

		AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
		alert.setTitle("系统提示");
		alert.setMessage(msg);
		// A null listener means the button only dismisses the dialog.
		alert.setPositiveButton("确定", null);
		alert.show();

	}

	public static void Alert(Context mContext, String title, String msg) {
		AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
		alert.setTitle(title);
		alert.setMessage(msg);
		alert.setPositiveButton("确定", null);
		alert.show();
	}

	public static void SweetAlert(Context mContext, String msg) {
		new SweetAlertDialog(mContext).setContentText(msg).show();
	}
	
	public static void SweetAlert(Context mContext, String title, String msg) {
		new SweetAlertDialog(mContext).setTitleText(title).setContentText(msg).show();
	}
}
