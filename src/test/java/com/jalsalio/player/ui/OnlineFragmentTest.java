/*
 * Robolectric tests of the online tab's history list: videos played through PlayActivity with from
 * set to online appear newest first, a tap replays one, and the title menu can clear the list.
 * Each test plays its videos before building MainActivity, so the rows already exist when the tab
 * first loads. Switching to the first tab and back is how the tests see rows that were added or
 * removed since the tab was last shown.
 */
package com.jalsalio.player.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.jalsalio.player.R;
import com.jalsalio.player.bean.OneMovieBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OnlineFragmentTest {

	private MainActivity activity;
	private View tab;

	private void showOnlineTab() {
		// The tab's view is fetched again on each return, so titles() always reads the current
		// list.
		tab = MainActivityTest.showTab(activity, R.id.main_tab_2, OnlineFragment.class);
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private List<String> titles() {
		ListView list = tab.findViewById(R.id.show_online_list);
		List<String> titles = new ArrayList<String>();
		// Titles come from the adapter rather than from child views, so every row counts even if
		// the ListView has not laid it out.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			titles.add(((OneMovieBean) list.getAdapter().getItem(i)).getTitle());
		}
		return titles;
	}

	@Test
	public void listsPlayedVideosNewestFirstAndReplaysOnTap() {
		PlayActivityTest.play("A", "online", "http://videos.example/a.mp4");
		PlayActivityTest.play("B", "online", "http://videos.example/b.mp4");
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		showOnlineTab();
		// B was played last, so it heads the list.
		assertEquals(List.of("B", "A"), titles());

		ListView list = tab.findViewById(R.id.show_online_list);
		// Position 1 is the second row, A. The last two arguments pass position 1 and id 1 to the
		// item listener.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(PlayActivity.class.getName(), intent.getComponent().getClassName());
		// The replay intent carries the url as a one-element string list, which is the same shape
		// PlayActivityTest.play builds.
		assertEquals(List.of("http://videos.example/a.mp4"), intent.getStringArrayListExtra("url"));
		assertEquals("online", intent.getStringExtra("from"));

		PlayActivityTest.play("C", "online", "http://videos.example/c.mp4");
		// C was played after the first listing, so the tab must be left and shown again before it
		// can appear.
		activity.findViewById(R.id.main_tab_1).performClick();
		idle();
		showOnlineTab();
		assertEquals(List.of("C", "B", "A"), titles());
	}

	@Test
	public void clearListEmptiesTheTableAfterAsking() {
		PlayActivityTest.play("A", "online", "http://videos.example/a.mp4");
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		showOnlineTab();
		MainActivityTest.chooseFromTitleMenu(tab.findViewById(R.id.titleBtn_right), 1);
		// Choosing menu row 1 only asks. The list stays as it was until the dialog is confirmed.
		assertEquals(List.of("A"), titles());
		ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
		assertEquals(List.of(), titles());
		activity.findViewById(R.id.main_tab_1).performClick();
		idle();
		// The list is still empty after returning to the tab, so the rows were removed from
		// storage and not only from the adapter.
		showOnlineTab();
		assertEquals(List.of(), titles());
	}
}
