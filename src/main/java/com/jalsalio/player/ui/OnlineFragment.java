/*
 * Screen listing the online videos recorded in the local data table, most recent play first. The
 * table is reread into the shared beans list whenever the fragment resumes or is shown again, and
 * after the title menu's refresh or a confirmed clear. Tapping a row opens PlayActivity with that
 * single url, marked online, which makes the player write the play back into the same table.
 */
package com.jalsalio.player.ui;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.jalsalio.player.R;
import com.jalsalio.player.adpter.OnlineAdpter;
import com.jalsalio.player.bean.OneMovieBean;
import com.jalsalio.player.menu.ActionItem;
import com.jalsalio.player.menu.TitlePopup;
import com.jalsalio.player.server.DBHelper;
import com.jalsalio.player.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放过的在线视频，最近播放的在前
 */
public class OnlineFragment extends Fragment {
	private View vLayout;
	private Context mContext;
	/**
	 * Shared with the adapter: loadData clears and refills this same list object instead of
	 * replacing it, so notifyDataSetChanged is enough to redraw.
	 */
	private List<OneMovieBean> beans;
	private OnlineAdpter adpter;
	private ListView listView;
	private ImageButton titleBtn_left, titleBtn_right;
	private TitlePopup titlePopup;
	private DBHelper dbHelper;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		vLayout = inflater.inflate(R.layout.activity_online, container, false);
		mContext = getActivity();
		dbHelper = new DBHelper(mContext);
		// Must exist before init, which hands this list to the adapter.
		beans = new ArrayList<OneMovieBean>();
		init();
		return vLayout;
	}

	@Override
	public void onResume() {
		super.onResume();
		loadData();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// onResume does not fire when a fragment is only shown again, so becoming visible
			// reloads here too.
			loadData();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the helper opened in onCreateView.
		dbHelper.close();
	}

	private void loadData() {
		beans.clear();
		// Newest stored time first; rows with the same second fall back to the higher id first.
		Cursor cursor = dbHelper.getReadableDatabase().query("data", new String[] { "name", "url", "time", "duration" },
				null, null, null, null, "time DESC, id DESC");
		while (cursor.moveToNext()) {
			OneMovieBean bean = new OneMovieBean();
			bean.setTitle(cursor.getString(0));
			bean.setUrl(cursor.getString(1));
			// Time is stored in seconds (PlayActivity writes currentTimeMillis / 1000), so it is
			// multiplied back to milliseconds; 1500000000 becomes 1500000000000 ms.
			bean.setTime(StringUtils.displayTime(cursor.getLong(2) * 1000));
			// Duration is the player's length in milliseconds, written once playback is prepared;
			// 754000 shows as 12:34.
			bean.setTotaltime(StringUtils.generateTime(cursor.getLong(3)));
			beans.add(bean);
		}
		cursor.close();
		adpter.notifyDataSetChanged();
	}

	private void init() {
		listView = vLayout.findViewById(R.id.show_online_list);
		titleBtn_left = vLayout.findViewById(R.id.titleBtn_left);
		titleBtn_right = vLayout.findViewById(R.id.titleBtn_right);
		// This screen has no left title action.
		titleBtn_left.setVisibility(View.GONE);
		titlePopup = new TitlePopup(mContext, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		titlePopup.addAction(new ActionItem(mContext, "刷新列表", 0));
		titlePopup.addAction(new ActionItem(mContext, "清空列表", 0));
		titlePopup.addAction(new ActionItem(mContext, "关闭菜单", 0));
		adpter = new OnlineAdpter(mContext, beans);
		listView.setAdapter(adpter);

		titleBtn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				titlePopup.show(view);
			}
		});
		titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
			@Override
			public void onItemClick(ActionItem item, int position) {
				// Positions follow the add order in init: 0 refreshes, 1 asks to clear, 2 only
				// closes, which the popup already does on every tap.
				switch (position) {
				case 0:
					loadData();
					break;
				case 1:
					clearAll();
					break;
				default:
					break;
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ArrayList<String> urlList = new ArrayList<String>();
				// The player takes a list of urls; with one entry it plays this video and then
				// finishes.
				urlList.add(beans.get(position).getUrl());
				Intent intent = new Intent();
				intent.putExtra("name", beans.get(position).getTitle());
				intent.putExtra("url", urlList);
				// from=online makes PlayActivity record the play and its duration in the data
				// table.
				intent.putExtra("from", "online");
				intent.setClass(mContext, PlayActivity.class);
				startActivity(intent);
			}
		});
	}

	private void clearAll() {
		new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE).setTitleText("确定清空播放记录吗？").setConfirmText("清空").setCancelText("取消")
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.dismiss();
						// Deletes every row of the table; the reload then leaves the list empty.
						dbHelper.getWritableDatabase().delete("data", null, null);
						loadData();
					}
				}).showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.dismiss();
					}
				}).show();
	}
}
