/*
 * Robolectric tests of WebActivity check the url it loads from a link or an extra, the title
 * menu's back and forward rows, and the left title button. They also check that download links go
 * to an installed downloader. The open helper sets the intent's target class before building, so a
 * test can pass an intent made for any action or data.
 */
package com.jalsalio.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.WebView;

import com.jalsalio.player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

	private WebActivity open(Intent intent) {
		// setClass only changes the target, so the action, data and extras pass through unchanged.
		intent.setClass(RuntimeEnvironment.getApplication(), WebActivity.class);
		return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
	}

	private void chooseFromMenu(WebActivity activity, int position) {
		MainActivityTest.chooseFromTitleMenu(activity.findViewById(R.id.titleBtn_right), position);
	}

	@Test
	public void opensTheDataUriUrlMovesInHistoryAndCloses() {
		WebActivity activity = open(new Intent(Intent.ACTION_VIEW, Uri.parse("macplayer://web?url=http%3A%2F%2Fnews.example%2Fa")));
		ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.wv));
		assertEquals("http://news.example/a", web.getLastLoadedUrl());
		// Two history entries are pushed so that both going back and going forward are possible.
		web.pushEntryToHistory("http://news.example/a");
		web.pushEntryToHistory("http://news.example/b");
		// Menu row 1 goes back and row 2 goes forward, each recorded as a single call.
		chooseFromMenu(activity, 1);
		chooseFromMenu(activity, 2);
		assertEquals(1, web.getGoBackInvocations());
		assertEquals(1, web.getGoForwardInvocations());
		activity.findViewById(R.id.titleBtn_left).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void downloadLinksGoToTheInstalledDownloaderAsTheyAre() {
		WebActivity activity = open(new Intent().putExtra("url", "http://news.example/a"));
		PackageInfo downloader = new PackageInfo();
		// Registering the package with the shadow package manager is what makes the downloader
		// count as installed.
		downloader.packageName = "com.xunlei.downloadprovider";
		shadowOf(activity.getPackageManager()).installPackage(downloader);
		WebView web = activity.findViewById(R.id.wv);
		// Returning true means the WebView does not load the magnet link itself. The link is
		// instead sent in an ACTION_VIEW intent with its uri unchanged.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "magnet:?xt=urn:btih:abc"));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("magnet:?xt=urn:btih:abc"), intent.getData());
	}
}
