/*
 * Robolectric tests of the local video tab, which lists media-store videos newest first. Each test
 * seeds the media store with rows and matching empty files through addVideo, then starts
 * MainActivity and idles the main looper for a second after each action so posted work runs. Rows
 * are read through the ListView adapter and its child views, and helpers drive long-press menus,
 * SweetAlert buttons and the title popup. Tests cover ordering and size and date text, the empty
 * state, playing, deleting, refreshing and clearing, thumbnail creation and reuse, loading after a
 * scroll, and VideoUtil's cursor handling.
 */
package com.jalsalio.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.provider.MediaStore.Video.Media;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsalio.player.R;
import com.jalsalio.player.bean.OneMovieBean;
import com.jalsalio.player.utils.ImageUtils;
import com.jalsalio.player.utils.MyTools;
import com.jalsalio.player.utils.StringUtils;
import com.jalsalio.player.utils.VideoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalFragmentTest {

	private MainActivity activity;
	private ListView list;

	/** Puts a video into the media store and its file on disk; returns its path. */
	private String addVideo(String title, long modifiedSeconds, long size) throws Exception {
		ContentValues values = new ContentValues();
		values.put(Media.DISPLAY_NAME, title + ".mp4");
		// With RELATIVE_PATH set, the store assigns the file a DATA path, which is read back
		// below.
		values.put(Media.RELATIVE_PATH, "Movies/");
		values.put(Media.TITLE, title);
		// DATE_MODIFIED is in seconds and drives the newest-first order under test.
		values.put(Media.DATE_MODIFIED, modifiedSeconds);
		// Every seeded video lasts 60000 ms, which VideoUtil is expected to show as 01:00.
		values.put(Media.DURATION, 60000);
		values.put(Media.SIZE, size);
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		// insert returns the new row's uri; querying it for DATA gives the path the store chose.
		Cursor cursor = resolver.query(resolver.insert(Media.EXTERNAL_CONTENT_URI, values), new String[] { Media.DATA }, null, null, null);
		cursor.moveToFirst();
		File file = new File(cursor.getString(0));
		cursor.close();
		file.getParentFile().mkdirs();
		// An empty file is enough: the list reads from the store, and the delete tests only check
		// whether this file exists.
		new FileOutputStream(file).close();
		return file.getPath();
	}

	private void start() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		list = activity.findViewById(R.id.show_local_list);
		idle();
	}

	private void idle() {
		// Advances the paused main looper by one second, running tasks posted or delayed up to
		// then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private List<String> titles() {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Adapter items are OneMovieBean, so these titles are in displayed order.
			titles.add(((OneMovieBean) list.getAdapter().getItem(i)).getTitle());
		}
		return titles;
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private void chooseFromContextMenu(int position, int item) {
		// Long-pressing a row opens an AlertDialog item list; the tests use item 0 to play and
		// item 1 to delete.
		list.getChildAt(position).performLongClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
		idle();
	}

	private void clickSweetButton(int id) {
		// Finds a SweetAlert button by id in the latest dialog, clicks it, then runs the looper so
		// follow-up work lands.
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		idle();
	}

	private void chooseFromTitleMenu(int position) {
		// Shares MainActivityTest's helper for the title button; here 0 refreshes and 1 clears.
		MainActivityTest.chooseFromTitleMenu(activity.findViewById(R.id.titleBtn_right), position);
		idle();
	}

	@Test
	public void listsVideosNewestFirstWithSizeAndDate() throws Exception {
		addVideo("a", 1500000000L, 1572864);
		addVideo("b", 1600000000L, 2048);
		addVideo("c", 1400000000L, 10);
		start();
		// Times of 1.6e9, 1.5e9 and 1.4e9 seconds give the order b, a, c.
		assertEquals(List.of("b", "a", "c"), titles());
		View row = list.getChildAt(1);
		assertEquals("a", text(row, R.id.tv_local_name));
		// 1572864 bytes is exactly 1.5 x 1048576; b's 2048 bytes give 2.00KB and c's 10 stay 10B.
		assertEquals("1.50MB", text(row, R.id.tv_local_size));
		// The expected text comes from the same formatter fed seconds times 1000, so it does not
		// depend on the device time zone.
		assertEquals(StringUtils.displayTime(1500000000000L), text(row, R.id.tv_local_time));
		assertEquals("2.00KB", text(list.getChildAt(0), R.id.tv_local_size));
		assertEquals("10B", text(list.getChildAt(2), R.id.tv_local_size));
	}

	@Test
	public void emptyStoreShowsNoData() {
		start();
		assertEquals(0, list.getAdapter().getCount());
		// With no rows the list's empty view is visible and shows the no-data text.
		assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
		assertEquals("没有数据！", ((TextView) list.getEmptyView()).getText().toString());
	}

	@Test
	public void sortKeepsNewestFirstAndTitleOrderForEqualTimes() throws Exception {
		// 32 rows in title order; v22 and v31 share a modified second.
		int[] times = { 16, 6, 28, 10, 13, 22, 11, 12, 27, 14, 2, 26, 31, 24, 1, 5, 0, 4, 17, 7, 15, 20, 19, 9, 8, 18, 30, 25, 3, 21, 29, 19 };
		for (int i = 0; i < times.length; i++) {
			addVideo(String.format("v%02d", i), 1500000000L + times[i], 100);
		}
		start();
		// All 32 rows must appear, none dropped or merged.
		assertEquals(times.length, list.getAdapter().getCount());
		for (int i = 1; i < times.length; i++) {
			OneMovieBean before = (OneMovieBean) list.getAdapter().getItem(i - 1);
			// Each row's time is at least the next one's: ties allowed, no inversion.
			assertTrue(before.getUnixTime() >= ((OneMovieBean) list.getAdapter().getItem(i)).getUnixTime());
		}
		List<String> titles = titles();
		// v22 comes before v31 by title, so rows with equal times must keep title order.
		assertTrue(titles.indexOf("v22") < titles.indexOf("v31"));
	}

	@Test
	public void tapAndContextMenuPlayTheVideo() throws Exception {
		String path = addVideo("a", 1500000000L, 100);
		start();
		// performItemClick fires the list's item listener for row 0 as a tap would.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertPlays(shadowOf(activity).getNextStartedActivity(), "a", path);
		// Context menu item 0 must produce the same intent as the tap.
		chooseFromContextMenu(0, 0);
		assertPlays(shadowOf(activity).getNextStartedActivity(), "a", path);
	}

	private void assertPlays(Intent intent, String name, String path) {
		assertEquals(PlayActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(name, intent.getStringExtra("name"));
		assertEquals(List.of(path), intent.getStringArrayListExtra("url"));
		// Local plays carry from=local, so PlayActivity does not write them into the online
		// history.
		assertEquals("local", intent.getStringExtra("from"));
	}

	@Test
	public void contextMenuDeleteAsksThenDeletesFileAndRow() throws Exception {
		String keep = addVideo("a", 1500000000L, 100);
		String gone = addVideo("b", 1600000000L, 100);
		start();
		// Row 0 is b, the newer video; item 1 asks before deleting it.
		chooseFromContextMenu(0, 1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The title is the file_delete_confirm string formatted with the video's title.
		assertEquals(activity.getString(R.string.file_delete_confirm, "b"),
				((TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString());
		// Cancelling leaves both the file and the row.
		clickSweetButton(cn.pedant.SweetAlert.R.id.cancel_button);
		assertTrue(new File(gone).exists());
		assertEquals(List.of("b", "a"), titles());

		chooseFromContextMenu(0, 1);
		// Confirming removes b's file and row and leaves a's file.
		clickSweetButton(cn.pedant.SweetAlert.R.id.confirm_button);
		assertFalse(new File(gone).exists());
		assertTrue(new File(keep).exists());
		assertEquals(List.of("a"), titles());
	}

	@Test
	public void titleMenuRefreshesAndClearsTheList() throws Exception {
		String first = addVideo("a", 1500000000L, 100);
		start();
		// b is added after the first load, so it only shows after a refresh.
		String second = addVideo("b", 1600000000L, 100);
		chooseFromTitleMenu(0);
		assertEquals(List.of("b", "a"), titles());

		// Clear asks first: the files stay until confirm, then both videos' files are gone from
		// disk.
		chooseFromTitleMenu(1);
		assertTrue(new File(first).exists());
		clickSweetButton(cn.pedant.SweetAlert.R.id.confirm_button);
		assertFalse(new File(first).exists());
		assertFalse(new File(second).exists());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void thumbnailIsMadeOnceAndCached() throws Exception {
		String path = addVideo("a", 1500000000L, 100);
		// Only path gets metadata and a frame; cached instead gets a ready-made green 100x80
		// thumbnail at its md5-named path, so it can only show green if the saved file is reused.
		String cached = addVideo("b", 1400000000L, 100);
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
		Bitmap frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		frame.eraseColor(Color.BLUE);
		// The frame is registered at 1000000 microseconds, one second, which is half the 2000 ms
		// duration above.
		ShadowMediaMetadataRetriever.addFrame(path, 1000000L, frame);
		Bitmap old = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
		old.eraseColor(Color.GREEN);
		// Thumbnails live under MacPlayer/thumb in external storage, named by the md5 of the video
		// path plus .jpg.
		String cachedThumb = MyTools.getPath() + "/MacPlayer/thumb/" + MyTools.md5(cached) + ".jpg";
		new File(cachedThumb).getParentFile().mkdirs();
		ImageUtils.saveBitmap(cachedThumb, old);

		start();
		File thumb = new File(MyTools.getPath() + "/MacPlayer/thumb/" + MyTools.md5(path) + ".jpg");
		Bitmap saved = BitmapFactory.decodeFile(thumb.getPath());
		// The 320x240 blue frame is saved scaled down to 100x80.
		assertEquals(100, saved.getWidth());
		assertEquals(80, saved.getHeight());
		// Row 0 is a, the newer video, showing its new 100-wide thumbnail; row 1 is b.
		Bitmap shown = ((BitmapDrawable) ((ImageView) list.getChildAt(0).findViewById(R.id.img_local_mv)).getDrawable()).getBitmap();
		assertEquals(100, shown.getWidth());
		Bitmap reused = ((BitmapDrawable) ((ImageView) list.getChildAt(1).findViewById(R.id.img_local_mv)).getDrawable()).getBitmap();
		// The centre pixel of b's image is green, not blue, so the stored file was loaded rather
		// than remade; the loose thresholds allow for JPEG loss.
		assertTrue(Color.green(reused.getPixel(50, 40)) > 200 && Color.blue(reused.getPixel(50, 40)) < 50);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void rowsScrolledIntoViewGetThumbnailsWhenScrollingStops() throws Exception {
		String last = null;
		for (int i = 0; i < 12; i++) {
			// Times fall as i grows, so v11 is the last row, index 11, expected to start off
			// screen, which is why it has no thumbnail right after start.
			last = addVideo(String.format("v%02d", i), 1500000000L - i, 100);
		}
		ShadowMediaMetadataRetriever.addMetadata(last, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
		ShadowMediaMetadataRetriever.addMetadata(last, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
		ShadowMediaMetadataRetriever.addMetadata(last, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
		ShadowMediaMetadataRetriever.addFrame(last, 1000000L, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
		start();
		File thumb = new File(MyTools.getPath() + "/MacPlayer/thumb/" + MyTools.md5(last) + ".jpg");
		assertFalse(thumb.exists());
		// Scrolling and then idling lets the scroll stop, after which rows now on screen should
		// get their thumbnails.
		list.smoothScrollToPosition(11);
		idle();
		assertTrue(thumb.exists());
		// Image views are tagged with their row position, so tag 11 finds the last row's image.
		ImageView image = list.findViewWithTag(11);
		assertTrue(image.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void videoUtilReadsTheMediaStore() throws Exception {
		String path = addVideo("a", 1500000000L, 100);
		List<OneMovieBean> videos = new ArrayList<OneMovieBean>();
		// Counts close-guard errors before the call; the same count after it shows the cursor was
		// closed.
		int unclosed = ShadowCloseGuard.getErrors().size();
		VideoUtil.getMyVideo(RuntimeEnvironment.getApplication(), videos);
		assertEquals(unclosed, ShadowCloseGuard.getErrors().size());
		assertEquals(1, videos.size());
		assertEquals("a", videos.get(0).getTitle());
		assertEquals(path, videos.get(0).getUrl());
		// The seeded 60000 ms duration formats as 01:00.
		assertEquals("01:00", videos.get(0).getTotaltime());
	}
}
