/*
 * Robolectric tests of the settings tab check the points balance it shows and the hardware decoder
 * switch. Global.point and Global.HardwareDecoder are static fields that can keep values from
 * earlier tests in the same run. The tests therefore read or reset them rather than assume their
 * defaults.
 */
package com.jalsalio.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jalsalio.player.R;
import com.jalsalio.player.utils.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

	private MainActivity activity;

	private View showTab(int tab, Class<? extends Fragment> type) {
		return MainActivityTest.showTab(activity, tab, type);
	}

	@Test
	public void adClickRaisesTheBalanceShownOnSettings() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The balance may carry points from earlier tests, so the expected text is built from the
		// value read here.
		int before = Global.point;
		TextView points = showTab(R.id.main_tab_4, SettingFragment.class).findViewById(R.id.tv_point);
		assertEquals("金币：" + before, points.getText().toString());
		// A click on the ad view in the hot tab is expected to add 10 points.
		showTab(R.id.main_tab_3, HotFragment.class).findViewById(R.id.adView).performClick();
		// The check below reads the TextView fetched before, so showing the tab again must update
		// that same view rather than a rebuilt one.
		showTab(R.id.main_tab_4, SettingFragment.class);
		assertEquals("金币：" + (before + 10), points.getText().toString());
	}

	@Test
	public void decoderSwitchSurvivesARestart() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		CompoundButton decoder = showTab(R.id.main_tab_4, SettingFragment.class).findViewById(R.id.sw_decoder);
		assertFalse(decoder.isChecked());
		// Turning the switch on writes "1" to config.ini straight away.
		decoder.performClick();
		assertEquals("1", activity.getSharedPreferences("config.ini", Context.MODE_PRIVATE).getString("HardwareDecoder", null));

		Global.HardwareDecoder = false; // a new process starts with the default
		// The new activity must read config.ini on start and set the static flag from it, which is
		// why the switch then starts checked.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(Global.HardwareDecoder);
		decoder = showTab(R.id.main_tab_4, SettingFragment.class).findViewById(R.id.sw_decoder);
		assertTrue(decoder.isChecked());
		decoder.performClick();
		assertEquals("0", activity.getSharedPreferences("config.ini", Context.MODE_PRIVATE).getString("HardwareDecoder", null));
		assertFalse(Global.HardwareDecoder);
	}
}
