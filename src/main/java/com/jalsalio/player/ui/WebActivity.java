/*
 * Shows a web page in a WebView, with a bottom ad banner and a title popup for reload, back and
 * forward. The address comes from the "url" extra, or else from the "url" query parameter of the
 * launching URI. The WebViewClient set up in setListener intercepts every navigation and picks an
 * action by substring: opening a nested WebActivity, sending one address to PlayActivity, copying
 * text, launching another app or external viewer, or loading the page in place. Resume and pause
 * are passed on to the analytics agent and to the WebView.
 */
package com.jalsalio.player.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.baidu.mobads.appoffers.OffersManager;
import com.jalsalio.player.R;
import com.jalsalio.player.menu.ActionItem;
import com.jalsalio.player.menu.TitlePopup;
import com.jalsalio.player.utils.AlertUtils;
import com.jalsalio.player.utils.ToastUtils;
import com.jalsalio.player.utils.activityManagers;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONObject;

public class WebActivity extends Activity {

	/**
	 * Log tag, used only by the ad listener callbacks.
	 */
	private String TAG = "WebActivity";
	private String url;
	private ProgressBar pb;
	private Context mContext;
	private TitlePopup titlePopup;

	private WebView wv;
	/**
	 * Reused for every play request: it is cleared and refilled with exactly one address before it
	 * is sent to PlayActivity.
	 */
	private ArrayList<String> urlList;
	private ImageButton titleBtn_left, titleBtn_right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		mContext = this;

		init();
		initAds();
		activityManagers.getInstance().addActivity(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// WebView onResume and onPause resume and pause the WebView's own processing along with
		// the activity.
		wv.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		wv.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void finish() {
		// Detaches every view from the window, including the WebView and the ad banner added by
		// initAds, before the activity finishes.
		ViewGroup view = (ViewGroup) getWindow().getDecorView();
		view.removeAllViews();
		super.finish();
	}

	@SuppressLint("SetJavaScriptEnabled")
	protected void init() {

		urlList = new ArrayList<String>();

		Intent intent = getIntent();
		this.url = intent.getStringExtra("url");
		if (this.url == null) {
			Uri uri = intent.getData();
			if (uri != null) {
				this.url = uri.getQueryParameter("url");
			}
		}
		pb = findViewById(R.id.pb);

		titleBtn_left = findViewById(R.id.titleBtn_left);
		titleBtn_right = findViewById(R.id.titleBtn_right);
		titleBtn_left.setVisibility(View.VISIBLE);

		wv = findViewById(R.id.wv);
		// Every load goes to the network and ignores cached responses.
		wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		wv.getSettings().setJavaScriptEnabled(true);

		// Removes the interface with this name so page scripts cannot call it.
		wv.removeJavascriptInterface("searchBoxJavaBridge_");

		titlePopup = new TitlePopup(this, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		// The order of these items sets the positions used by the switch in setListener, so
		// reordering them changes what each item does.
		titlePopup.addAction(new ActionItem(this, "刷新数据", 0));
		titlePopup.addAction(new ActionItem(this, "回退一步", 0));
		titlePopup.addAction(new ActionItem(this, "前进一步", 0));
		titlePopup.addAction(new ActionItem(this, "关闭菜单", 0));

		// Listeners, including the WebViewClient, are installed before the first load so that
		// onPageFinished hides the progress bar for that page.
		this.setListener();

		wv.loadUrl(url);
	}

	/**
	 * 广告部分
	 */
	protected void initAds() {

		AdViewListener adListener = new AdViewListener() {
			public void onAdClick(JSONObject arg0) {
				Log.i(TAG, "onAdClick");
				// Each ad click adds 10 points through the offers manager.
				OffersManager.addPoints(mContext, 10);
			}

			public void onAdFailed(String arg0) {
			}

			public void onAdReady(AdView arg0) {
				Log.i(TAG, "onAdReady");
			}

			public void onAdShow(JSONObject arg0) {
				Log.i(TAG, "onAdShow");
			}

			public void onAdSwitch() {
			}

			public void onVideoClickAd() {
			}

			public void onVideoClickClose() {
			}

			public void onVideoClickReplay() {
			}

			public void onVideoError() {
			}

			public void onVideoFinish() {
			}

			public void onVideoStart() {
			}
		};

		// Wrap-content params with bottom gravity anchor the banner at the bottom, over the layout
		// set in onCreate.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.bottomMargin = 0;
		params.gravity = Gravity.BOTTOM;

		AdView adView = new AdView(this);
		adView.setListener(adListener);
		addContentView(adView, params);
	}

	private void setListener() {
		titleBtn_right.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				titlePopup.show(v);
			}
		});
		titleBtn_left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				WebActivity.this.finish();
			}
		});

		titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {

			public void onItemClick(ActionItem item, int position) {
				// Positions follow the addAction order in init. Position 3, the last item, takes
				// no WebView action.
				switch (position) {
				case 0:
					wv.reload();
					break;
				case 1:
					wv.goBack();
					break;
				case 2:
					wv.goForward();
					break;
				case 3:
					break;
				}

			}
		});

		wv.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				// The progress bar is never made visible again here, so it only covers the first
				// page load.
				pb.setVisibility(View.GONE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Tests run in this order and the first match wins, anywhere in the URL including
				// its query. A URL containing both "macweb" and "macplay" therefore opens a nested
				// WebActivity.
				if (url.indexOf("macweb") > -1) {
					// The inner "url" parameter becomes the "url" extra that the new WebActivity
					// reads in init.
					String url2 = Uri.parse(url).getQueryParameter("url");
					Intent intent = new Intent();
					intent.putExtra("url", url2);
					intent.setClass(mContext, WebActivity.class);
					WebActivity.this.startActivity(intent);
				} else if (url.indexOf("macplay") > -1) {
					Uri uri = Uri.parse(url);
					String name = uri.getQueryParameter("name");
					String url2 = uri.getQueryParameter("url");
					// getQueryParameter has already decoded once, so this second decode handles
					// doubly encoded values: "%2520" becomes "%20" and then " ". A missing
					// parameter becomes "".
					try {
						if (name != null) {
							name = URLDecoder.decode(name, "UTF-8");// 解码
						} else {
							name = "";
						}
						if (url2 != null) {
							url2 = URLDecoder.decode(url2, "UTF-8");// 解码
						} else {
							url2 = "";
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					if (url2 == null || url2.isEmpty()) {
						AlertUtils.SweetAlert(mContext, "系统提示", "url参数是必须的");
					} else {
						// The address goes out as a one-element ArrayList under "url", together
						// with the name and a "from" value of "online".
						urlList.clear();
						urlList.add(url2);
						Intent intent = new Intent();
						intent.putExtra("name", name);
						intent.putExtra("url", WebActivity.this.urlList);
						intent.putExtra("from", "online");
						intent.setClass(WebActivity.this, PlayActivity.class);
						WebActivity.this.startActivity(intent);
					}
				} else if (url.indexOf("mqqopensdkapi") > -1) {
					Intent intent = new Intent();
					try {
						// The intent carries only data and no action, and any failure to start it
						// is caught and logged.
						intent.setData(Uri.parse(url));
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (url.indexOf("sysweb") > -1) {
					// The inner address is opened with ACTION_VIEW by whatever app outside this
					// one handles it.
					String url2 = Uri.parse(url).getQueryParameter("url");
					try {
						Uri uri2 = Uri.parse(url2);
						Intent it = new Intent();
						it.setAction(Intent.ACTION_VIEW);
						it.setData(uri2);
						startActivity(it);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (url.indexOf("macdown") > -1 || url.indexOf("thunder") > -1 || url.indexOf("ed2k") > -1 || url.indexOf("magnet") > -1) {
					try {
						// Throws NameNotFoundException when this particular package is not
						// installed, which jumps to the install prompt below. Only "macdown" links
						// are unwrapped to their "url" parameter; the other link kinds are passed
						// on whole.
						WebActivity.this.getPackageManager().getPackageInfo("com.xunlei.downloadprovider", PackageManager.GET_ACTIVITIES);
						String url2 = url;
						if (url.indexOf("macdown") > -1) {
							url2 = Uri.parse(url).getQueryParameter("url");
						}
						Uri uri2 = Uri.parse(url2);
						Intent it = new Intent();
						it.setAction(Intent.ACTION_VIEW);
						it.setData(uri2);
						startActivity(it);
					} catch (PackageManager.NameNotFoundException e) {
						AlertUtils.SweetAlert(mContext, "请先安装【迅雷手机版】才能下载!");
						// After the prompt, a web page for getting that app opens externally.
						Uri uri2 = Uri.parse("http://mobile.xunlei.com/");
						Intent it = new Intent();
						it.setAction(Intent.ACTION_VIEW);
						it.setData(uri2);
						startActivity(it);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (url.indexOf("maccopy") > -1) {
					Uri uri = Uri.parse(url);
					// The decoded "txt" parameter is placed on the clipboard as plain text.
					String txt = uri.getQueryParameter("txt");
					// 得到剪贴板管理器
					ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					cmb.setText(txt);
					ToastUtils.showToast(mContext, "已复制到剪切板");
				} else if (url.indexOf("macapp") > -1) {
					Uri uri = Uri.parse(url);
					String name = uri.getQueryParameter("name");
					String url2 = uri.getQueryParameter("url");
					String pack = uri.getQueryParameter("pack");
					try {
						// When the package has no launch intent, this returns null and
						// startActivity throws. Control then goes to the catch, which prompts for
						// the app named by "name" and opens the "url" parameter.
						Intent intent = getPackageManager().getLaunchIntentForPackage(pack);
						startActivity(intent);
					} catch (Exception e) {
						AlertUtils.SweetAlert(mContext, "请先安装【" + name + "】!");
						try {
							Uri uri2 = Uri.parse(url2);
							Intent it = new Intent();
							it.setAction(Intent.ACTION_VIEW);
							it.setData(uri2);
							startActivity(it);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				} else {
					// Any other URL loads in this same WebView.
					view.loadUrl(url);
				}
				// Returning true for every URL stops the WebView from navigating by itself, so
				// pages load only through the loadUrl call above.
				return true;
			}
		});

		// Downloads are not saved here. The URL is handed to an external ACTION_VIEW handler, and
		// the user agent, MIME type and length are ignored.
		wv.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				try {
					Uri uri2 = Uri.parse(url);
					Intent it = new Intent();
					it.setAction(Intent.ACTION_VIEW);
					it.setData(uri2);
					startActivity(it);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

}
