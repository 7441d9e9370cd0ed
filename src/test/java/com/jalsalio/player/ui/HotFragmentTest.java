/*
 * Robolectric tests for the hot tab's WebView. Before each test a fresh MainActivity is set up and
 * switched to its third tab, then links are fed straight to the page's WebViewClient. Helpers
 * capture the activity a link starts, check view intents and read the text of the latest alert.
 * Tests cover the first load and reload, in-app links that open the web screen or the player,
 * outside links whose outcome depends on installed packages, downloads and copying to the
 * clipboard.
 */
package com.jalsalio.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalsalio.player.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HotFragmentTest {

	private MainActivity activity;
	private View tab;
	private WebView web;

	@Before
	public void showHotTab() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The returned root view is expected to hold the wv_hot WebView used by every test below.
		tab = MainActivityTest.showTab(activity, R.id.main_tab_3, HotFragment.class);
		web = tab.findViewById(R.id.wv_hot);
	}

	private Intent follow(String url) {
		// A true result means the client handled the url itself; the next started activity, or
		// null when none started, shows what the link did.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
		return shadowOf(activity).getNextStartedActivity();
	}

	private static void assertViews(String url, Intent intent) {
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse(url), intent.getData());
	}

	private static String alertText() {
		// Reads the body text of the most recent dialog, a SweetAlert dialog for these links.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString();
	}

	@Test
	public void loadsTheHotPageHidesProgressAndReloads() {
		ShadowWebView shadow = shadowOf(web);
		assertEquals("http://app.videohub.example/hot.html?v=1", shadow.getLastLoadedUrl());
		// The page-finished callback is invoked directly; it must hide the progress bar.
		shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
		assertEquals(View.GONE, tab.findViewById(R.id.pb_hot).getVisibility());
		// Title menu item 0 reloads the page, counted once.
		MainActivityTest.chooseFromTitleMenu(tab.findViewById(R.id.titleBtn_right), 0);
		assertEquals(1, shadow.getReloadInvocations());
	}

	@Test
	public void inAppLinksOpenTheWebScreenThePlayerOrLoadInPlace() {
		// macweb opens WebActivity with the decoded url parameter.
		Intent page = follow("http://app.videohub.example/macweb?url=http%3A%2F%2Fnews.example%2Fa");
		assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://news.example/a", page.getStringExtra("url"));

		// macplay opens the player with the decoded name, a one-element url list and from=online,
		// so the play is recorded.
		Intent play = follow("http://app.videohub.example/macplay?name=%E7%94%B5%E5%BD%B1&url=http%3A%2F%2Fcdn.example%2Fm.mp4");
		assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("电影", play.getStringExtra("name"));
		assertEquals(List.of("http://cdn.example/m.mp4"), play.getStringArrayListExtra("url"));
		assertEquals("online", play.getStringExtra("from"));

		// Without url, macplay starts nothing and shows a required-parameter alert.
		assertEquals(null, follow("http://app.videohub.example/macplay?name=x"));
		assertEquals("url参数是必须的", alertText());

		// Ordinary links are consumed but loaded into the same WebView, so no activity starts.
		assertEquals(null, follow("http://news.example/b.html"));
		assertEquals("http://news.example/b.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void outsideLinksGoToTheSystemViewerDownloaderOrApp() {
		// sysweb hands the decoded url to the system as an ACTION_VIEW intent.
		assertViews("http://cdn.example/v.mp4", follow("http://app.videohub.example/sysweb?url=http%3A%2F%2Fcdn.example%2Fv.mp4"));

		String down = "http://app.videohub.example/macdown?url=thunder%3A%2F%2Fabc";
		// Without the downloader package the link opens that downloader's site and an install
		// alert appears; once the package is installed, the decoded url itself is opened.
		assertViews("http://mobile.xunlei.com/", follow(down));
		assertEquals("请先安装【迅雷手机版】才能下载!", alertText());
		PackageInfo downloader = new PackageInfo();
		downloader.packageName = "com.xunlei.downloadprovider";
		shadowOf(activity.getPackageManager()).installPackage(downloader);
		assertViews("thunder://abc", follow(down));

		// The download listener opens the file url with ACTION_VIEW instead of downloading in the
		// app.
		shadowOf(web).getDownloadListener().onDownloadStart("http://cdn.example/f.apk", "", "", "", 1);
		assertViews("http://cdn.example/f.apk", shadowOf(activity).getNextStartedActivity());

		String app = "http://app.videohub.example/macapp?name=Reader&pack=com.reader&ui=Main&url=http%3A%2F%2Fstore.example%2Freader";
		// macapp opens the store url with an install alert until an activity named pack plus "."
		// plus ui, here com.reader.Main, exists with a launcher filter; then it starts that
		// component.
		assertViews("http://store.example/reader", follow(app));
		assertEquals("请先安装【Reader】!", alertText());
		ComponentName main = new ComponentName("com.reader", "com.reader.Main");
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, launcher);
		assertEquals(main, follow(app).getComponent());
	}

	@Test
	public void copyLinkPutsTextOnTheClipboard() {
		// Copy links start nothing; the decoded txt goes to the clipboard and a toast confirms it.
		assertEquals(null, follow("http://app.videohub.example/maccopy?txt=%E5%8F%A3%E4%BB%A4"));
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("口令", clipboard.getText().toString());
		assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());
	}
}
