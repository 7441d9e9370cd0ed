/*
 * One entry of the title-bar popup menu: its text plus an icon resolved once from a resource id,
 * with id 0 giving no icon.
 */
package com.jalsalio.player.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 标题栏弹出菜单的一项：文字和图标（图标id为0时没有图标）
 */
public class ActionItem {

	public CharSequence mTitle;
	public Drawable mDrawable;

	public ActionItem(Context context, String title, int drawableId) {
		mTitle = title;
		mDrawable = drawableId == 0 ? null : context.getResources().getDrawable(drawableId);
	}
}
