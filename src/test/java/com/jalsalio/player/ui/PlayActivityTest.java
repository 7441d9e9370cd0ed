/*
 * Robolectric tests of PlayActivity check two things. It plays the urls from its intent one after
 * another and finishes after the last. Online plays leave one row per url in table data, holding
 * the reported duration. The play helper builds the intent with the name, url and from extras and
 * is reused by OnlineFragmentTest to seed playback history. Playback is driven by calling the
 * listeners the activity set on its VideoView directly, because the shadow plays nothing by
 * itself.
 */
package com.jalsalio.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.jalsalio.player.server.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {

	static PlayActivity play(String name, String from, String... urls) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class);
		intent.putExtra("name", name);
		// The urls are copied into an ArrayList so getStringArrayListExtra can read them back,
		// since a List.of list is not an ArrayList.
		intent.putExtra("url", new ArrayList<String>(List.of(urls)));
		intent.putExtra("from", from);
		return Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
	}

	private static ShadowVideoView video(PlayActivity activity) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The VideoView is expected to be the first child of android.R.id.content, that is, the
		// activity's content view itself.
		return shadowOf((VideoView) content.getChildAt(0));
	}

	@Test
	public void playsTheUrlsInOrderAndClosesAfterTheLast() {
		PlayActivity activity = play("两集", "local", "/sdcard/a.mp4", "/sdcard/b.mp4");
		ShadowVideoView video = video(activity);
		assertEquals("两集", activity.getTitle().toString());
		assertEquals("/sdcard/a.mp4", video.getVideoURIString());
		// The first url is loaded and started straight away.
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		// Firing the completion listener with a null player ends the current clip, so the activity
		// moves to the next url and finishes only after the last one.
		video.getOnCompletionListener().onCompletion(null);
		assertEquals("/sdcard/b.mp4", video.getVideoURIString());
		assertFalse(activity.isFinishing());
		video.getOnCompletionListener().onCompletion(null);
		assertTrue(activity.isFinishing());
		// A local play writes no row to table data.
		assertEquals(0, rows().size());
	}

	@Test
	public void onlinePlayIsRecordedOncePerUrlWithItsDuration() throws Exception {
		String url = "http://videos.example/a.mp4";
		PlayActivity first = play("片名", "online", url);
		// A 125000 ms duration is registered for the url, so the prepared MediaPlayer reports it
		// through getDuration.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(125000, 0));
		MediaPlayer player = new MediaPlayer();
		player.setDataSource(url);
		player.prepare();
		// One row must exist after the prepared callback, with 125000 in its duration column.
		video(first).getOnPreparedListener().onPrepared(player);
		List<long[]> rows = rows();
		assertEquals(1, rows.size());
		assertEquals(125000, rows.get(0)[1]);

		ContentValues earlier = new ContentValues();
		earlier.put("time", 1000);
		// Every row's time is set back to 1000 so the next play can be seen to rewrite it.
		new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().update("data", earlier, null, null);
		play("片名", "online", url);
		List<long[]> again = rows();
		assertEquals(1, again.size());
		// A second play of the same url updates the existing row instead of adding one, and its
		// time is at least the time first recorded.
		assertTrue(again.get(0)[0] >= rows.get(0)[0]);
	}

	/** Each row of table data as {time, duration}. */
	private static List<long[]> rows() {
		List<long[]> rows = new ArrayList<long[]>();
		// A fresh DBHelper on the application context reads the same database the activity writes
		// to.
		Cursor cursor = new DBHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
				.rawQuery("SELECT time, duration FROM data", null);
		while (cursor.moveToNext()) {
			rows.add(new long[] { cursor.getLong(0), cursor.getLong(1) });
		}
		// The cursor is closed before returning, and the rows are plain long arrays that outlive
		// it.
		cursor.close();
		return rows;
	}
}
