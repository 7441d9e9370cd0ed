/*
 * Full-screen VideoView that plays the urls from its intent one after another, starting at index 0
 * and finishing when the last one completes. When from is online, each play inserts or refreshes a
 * row keyed by url holding the name and the time in seconds, and the prepared callback stores the
 * media duration on the same row.
 */
package com.jalsalio.player.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.jalsalio.player.server.DBHelper;

import java.util.ArrayList;

/**
 * 依次播放url列表里的视频，播完最后一个后关闭；在线视频记入播放记录
 */
public class PlayActivity extends Activity {

	private VideoView videoView;
	private ArrayList<String> urlList;
	private String name;
	private boolean online;
	/**
	 * Position in urlList; play and both callbacks read it, and only completion advances it.
	 */
	private int index = 0;
	private DBHelper dbHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		name = getIntent().getStringExtra("name");
		urlList = getIntent().getStringArrayListExtra("url");
		online = "online".equals(getIntent().getStringExtra("from"));
		dbHelper = new DBHelper(this);
		setTitle(name);
		videoView = new VideoView(this);
		setContentView(videoView);
		videoView.setMediaController(new MediaController(this));
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				if (online) {
					ContentValues values = new ContentValues();
					values.put("duration", mp.getDuration());
					// index still points at the url being prepared, because it changes only on
					// completion.
					dbHelper.getWritableDatabase().update("data", values, "url=?", new String[] { urlList.get(index) });
				}
			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// With two urls, the first completion makes index 1 and plays it; the second makes
				// 2 and finishes.
				index++;
				if (index < urlList.size()) {
					play();
				} else {
					finish();
				}
			}
		});
		play();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dbHelper.close();
	}

	private void play() {
		String url = urlList.get(index);
		if (online) {
			// 每个url一条记录，重播只更新时间
			ContentValues values = new ContentValues();
			values.put("name", name);
			values.put("time", System.currentTimeMillis() / 1000);
			// update returns how many rows matched; 0 means this url was never recorded, so the
			// url is added to the values and a new row inserted.
			if (dbHelper.getWritableDatabase().update("data", values, "url=?", new String[] { url }) == 0) {
				values.put("url", url);
				dbHelper.getWritableDatabase().insert("data", null, values);
			}
		}
		videoView.setVideoURI(Uri.parse(url));
		videoView.start();
	}
}
