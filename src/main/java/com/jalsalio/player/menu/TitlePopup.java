/*
 * Drop-down popup holding a vertical column of text rows, one per added ActionItem. Callers add
 * actions, set a listener and call show with the view to hang under. A tapped row reports its item
 * and index to the listener and then closes the popup.
 */
package com.jalsalio.player.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题栏按钮下方弹出的菜单列表
 */
public class TitlePopup extends PopupWindow {

	private Context mContext;
	private LinearLayout mList;
	private List<ActionItem> mActionItems = new ArrayList<ActionItem>();
	private OnItemOnClickListener mItemOnClickListener;

	public TitlePopup(Context context, int width, int height) {
		super(width, height);
		mContext = context;
		mList = new LinearLayout(context);
		mList.setOrientation(LinearLayout.VERTICAL);
		setContentView(mList);
		// Focusable plus outside-touchable, with a background set, lets a touch outside the list
		// close the popup.
		setBackgroundDrawable(new ColorDrawable(Color.DKGRAY));
		setFocusable(true);
		setOutsideTouchable(true);
	}

	public void addAction(final ActionItem action) {
		// The index is taken before adding, so the first action gets 0 and the second 1; listeners
		// switch on this number, so add order fixes each row's meaning.
		final int position = mActionItems.size();
		mActionItems.add(action);
		TextView row = new TextView(mContext);
		row.setText(action.mTitle);
		row.setTextColor(Color.WHITE);
		row.setTextSize(16);
		row.setPadding(40, 24, 40, 24);
		row.setCompoundDrawablesWithIntrinsicBounds(action.mDrawable, null, null, null);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mItemOnClickListener != null) {
					mItemOnClickListener.onItemClick(action, position);
				}
				// The popup closes after every tap, even when no listener is set.
				dismiss();
			}
		});
		mList.addView(row);
	}

	/** 在anchor下方显示 */
	public void show(View anchor) {
		showAsDropDown(anchor);
	}

	public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
		mItemOnClickListener = onItemOnClickListener;
	}

	public interface OnItemOnClickListener {
		void onItemClick(ActionItem item, int position);
	}
}
