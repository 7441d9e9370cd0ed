/*
 * Robolectric tests of MainActivity cover what a fresh start shows, tab switching and its label
 * colours, the fragments kept across recreation, and the exit dialog that the Back key raises. The
 * static helpers showTab and chooseFromTitleMenu are reused by the other screen tests in this
 * package, so their click order and idle time decide how all of those tests drive the UI. Each
 * test builds its own activity with setup(), which runs create, start and resume before any
 * assertion.
 */
package com.jalsalio.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalsalio.player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** Taps a tab of MainActivity and returns the view of that tab's fragment. */
	static View showTab(MainActivity activity, int tab, Class<? extends Fragment> type) {
		// The click only queues the fragment change, so the main looper is idled for a second to
		// let it commit and inflate the view before the manager is searched.
		activity.findViewById(tab).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The first attached fragment of the requested class is returned. If none is found the
		// result is null, which tabThreeShowsHotFragmentInRed checks for.
		for (Fragment fragment : activity.getFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return fragment.getView();
			}
		}
		return null;
	}

	/** Opens the title menu under button and taps its row at position; the menu then closes. */
	static void chooseFromTitleMenu(View button, int position) {
		button.performClick();
		// Robolectric records the most recently shown popup, and the isShowing check confirms that
		// this click just opened one. The position is an index among the direct children of the
		// popup's content view, counted from 0.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		((ViewGroup) popup.getContentView()).getChildAt(position).performClick();
		assertFalse(popup.isShowing());
	}

	private MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void startShowsLocalTabAndStoresDecoderSetting() {
		MainActivity activity = start();
		// R.id.content is the container the tabs fill. A fresh start puts the local tab there and
		// has already written the decoder flag to config.ini as "0", the value the settings switch
		// stores when off.
		assertTrue(activity.getFragmentManager().findFragmentById(R.id.content) instanceof LocalFragment);
		assertEquals("0", activity.getSharedPreferences("config.ini", Context.MODE_PRIVATE).getString("HardwareDecoder", null));
	}

	@Test
	public void tabThreeShowsHotFragmentInRed() {
		MainActivity activity = start();
		assertTrue(showTab(activity, R.id.main_tab_3, HotFragment.class) != null);
		for (Fragment fragment : activity.getFragmentManager().getFragments()) {
			// Each fragment the manager holds must be visible exactly when it is the HotFragment,
			// so every earlier tab is hidden.
			assertEquals(fragment instanceof HotFragment, fragment.isVisible());
		}
		int red = activity.getColor(R.color.red);
		// The chosen tab's label turns red and the first tab's label goes grey.
		assertEquals(red, ((TextView) activity.findViewById(R.id.img_3_text)).getCurrentTextColor());
		assertEquals(activity.getColor(R.color.grey), ((TextView) activity.findViewById(R.id.tab_1_text)).getCurrentTextColor());
	}

	@Test
	public void recreatedActivityKeepsOneFragmentPerTab() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		showTab(controller.get(), R.id.main_tab_2, OnlineFragment.class);
		// recreate rebuilds the activity from its saved state. The manager must come back with
		// exactly two fragments rather than extra copies, and only the LocalFragment may be
		// visible even though the online tab was chosen last.
		List<Fragment> fragments = controller.recreate().get().getFragmentManager().getFragments();
		assertEquals(2, fragments.size());
		for (Fragment fragment : fragments) {
			assertEquals(fragment instanceof LocalFragment, fragment.isVisible());
		}
	}

	private Dialog pressBack(MainActivity activity) {
		// Only an ACTION_DOWN event is sent, and it alone must raise the dialog.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The dialog is told apart by the text of the SweetAlert library's title_text view.
		assertEquals("是否退出程序？", ((TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString());
		return dialog;
	}

	@Test
	public void backAsksAndConfirmFinishes() {
		MainActivity activity = start();
		pressBack(activity).findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
		// Confirm ends the activity at once, with no looper idle needed before isFinishing is
		// true.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backAsksAndCancelStays() {
		MainActivity activity = start();
		Dialog dialog = pressBack(activity);
		dialog.findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
		// The looper is idled so that any dismissal work posted by the cancel click runs before
		// the dialog is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}
}
