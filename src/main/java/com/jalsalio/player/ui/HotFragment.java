/*
 * Shows a remote page in a WebView and turns links whose URL contains a marker word into app
 * actions. These open an in-app web page, play a video in PlayActivity, hand a URL to the system
 * viewer or a download app, copy text, or launch another app. onCreateView sets mContext and then
 * runs init and initAds; init builds the popup before setListener attaches to it and sets the
 * WebView client before loading. A popup item reloads the page, an ad click adds points, and
 * analytics is notified on resume and pause.
 */
package com.jalsalio.player.ui;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.baidu.mobads.appoffers.OffersManager;
import com.jalsalio.player.R;
import com.jalsalio.player.menu.ActionItem;
import com.jalsalio.player.menu.TitlePopup;
import com.jalsalio.player.utils.AlertUtils;
import com.jalsalio.player.utils.MyTools;
import com.jalsalio.player.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONObject;

public class HotFragment extends Fragment {
	private String TAG = "HotFragment";
	private Context mContext;
	private View vLayout;	
	/**
	 * Built in init with the app's version code as the v query parameter.
	 */
	private String url;		
	private WebView wv;
	private ProgressBar pb; 
	private TitlePopup titlePopup;
	private ImageButton titleBtn_left,titleBtn_right;	
	private AdView adView;//百度广告
	/**
	 * Reused by every play request: it is cleared and given the single URL before being passed as
	 * an extra.
	 */
	private ArrayList<String> urlList;
	
	@Override  
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) { 
		vLayout=inflater.inflate(R.layout.activity_hot, container ,false); 
		// Must be set before init and initAds, because both use it.
		mContext=getActivity();
		init();	    
		initAds();//初始化广告 
		return vLayout;
	}
	
	@Override
	public void onResume() {
	   super.onResume();   
	   MobclickAgent.onResume(mContext);   
	}
	@Override
	public void onPause() {
	   super.onPause();
	   MobclickAgent.onPause(mContext);
	}
	@SuppressLint("SetJavaScriptEnabled")
	protected void init() {
		urlList = new ArrayList<String>();
		url = "http://app.videohub.example/hot.html?v="+MyTools.getVersionCode(mContext);
		pb = vLayout.findViewById(R.id.pb_hot); 
		titleBtn_left = vLayout.findViewById(R.id.titleBtn_left);
		titleBtn_right = vLayout.findViewById(R.id.titleBtn_right);
		titleBtn_left.setVisibility(View.GONE);
		wv = vLayout.findViewById(R.id.wv_hot);	
		// With the cache disabled, every load and reload fetches the page again.
		wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); 
		wv.getSettings().setJavaScriptEnabled(true);
		// Removes an interface name that some older WebView versions expose to page JavaScript by
		// default.
		wv.removeJavascriptInterface("searchBoxJavaBridge_"); 
		
		titlePopup = new TitlePopup(mContext, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);		
		// Position 0 is handled by the click listener below. Position 1 has no case in that
		// switch, so it triggers nothing there.
		titlePopup.addAction(new ActionItem(mContext, "刷新数据", 0));
		titlePopup.addAction(new ActionItem(mContext, "关闭菜单", 0)); 
		setListener(); 
		// The load comes after setListener so the first page already goes through the custom
		// client.
		wv.loadUrl(url); 
	}
	
	
	
	protected void initAds() {
		adView = vLayout.findViewById(R.id.adView);
		
		AdViewListener listener = new AdViewListener() {
			@Override
			public void onAdReady(AdView adView) {
				Log.i(TAG, "onAdReady");
			}
			@Override
			public void onAdSwitch() {} 
			@Override
			public void onAdShow(JSONObject arg0) {
				Log.i(TAG, "onAdShow");
			}

			@Override
			public void onAdClick(JSONObject arg0) {
				Log.i(TAG, "onAdClick");
				// Each ad click credits 10 points through the offers manager; the other callbacks
				// do nothing or only log.
				OffersManager.addPoints(mContext, 10);
			}
			@Override
			public void onAdFailed(String arg0) {} 
			@Override
			public void onVideoStart() {}
			@Override
			public void onVideoFinish() {} 
			@Override
			public void onVideoClickAd() {} 
			@Override
			public void onVideoError() {}
			@Override
			public void onVideoClickClose() {}
			@Override
			public void onVideoClickReplay() {}
		};
		adView.setListener(listener); 
	}
	
	private void setListener() {		
		titleBtn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				titlePopup.show(v); 
			}
		});		 
		// 菜单点击
		titlePopup.setItemOnClickListener(new  TitlePopup.OnItemOnClickListener() { 
			@Override
			public void onItemClick(ActionItem item, int position) {
				switch (position) {
				case 0:
					wv.reload();
					break; 
				}
			}
		});	 
		
		wv.setWebViewClient(new WebViewClient() {			
			@Override
			public void onPageFinished(WebView view, String url) {			 
				// Hides the loading bar after any page finishes, including pages loaded by the
				// final else branch below.
				pb.setVisibility(View.GONE);	
			}
 
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, final String url) {	
				    // Branches are tested in order by plain substring match anywhere in the URL,
				    // so the first marker found wins. A link containing both "macweb" and
				    // "macplay" opens WebActivity. Returning true at the end means the WebView
				    // never navigates on its own; only the final else loads the URL.
				    if(url.indexOf("macweb")>-1){
				    	Uri uri = Uri.parse(url);
				    	// getQueryParameter already decodes the value, and a missing url parameter
				    	// passes null to WebActivity.
				    	String wurl = uri.getQueryParameter("url");
						Intent intent = new Intent();
						intent.putExtra("url", wurl);
						intent.setClass(mContext, WebActivity.class);
						startActivity(intent);
						
					}else if(url.indexOf("macplay")>-1){
						//播放 
						Uri uri = Uri.parse(url);
						String name = uri.getQueryParameter("name");
						String urlname =uri.getQueryParameter("url");
						 
						try {	
							// Missing parameters become empty strings. The extra URLDecoder pass
							// also turns '+' into a space, so name=My+Film arrives as "My Film".
							if(name!=null)name = URLDecoder.decode(name,"UTF-8");
							else name="";
							if(urlname!=null)urlname= URLDecoder.decode(urlname,"UTF-8");
							else  urlname="";
						} catch (UnsupportedEncodingException e) { 
							e.printStackTrace(); 
						}	
						
						// An empty url shows an alert and stops. A non-empty one is sent to
						// PlayActivity as a one-item list with from set to "online".
						if(urlname==null || urlname.isEmpty()){
							AlertUtils.SweetAlert(mContext, "系统提示", "url参数是必须的");
						}else{
				  
							urlList.clear();
							urlList.add(urlname);
							Intent intent = new Intent();   
							intent.putExtra("name", name);  
							intent.putExtra("url", urlList); 
							
							intent.putExtra("from", "online");				
							intent.setClass(mContext, PlayActivity.class);
							startActivity(intent); 
						}
				    
					}else if(url.indexOf("sysweb")>-1){
						//调用系统播放器
						Uri uri = Uri.parse(url);
						// If url is missing, Uri.parse(null) throws and the catch below swallows
						// the error. The same catch handles the case where no app can view the
						// URI.
						String passurl =uri.getQueryParameter("url");
						
						try {
							uri = Uri.parse(passurl); 
							Intent intent_view = new Intent();
							intent_view.setAction(Intent.ACTION_VIEW); 
							intent_view.setData(uri);                  
							startActivity(intent_view); 
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}else if(url.indexOf("macdown")>-1){
						   
						try {
							// This lookup throws NameNotFoundException when a specific download
							// app is not installed. The catch then alerts the user and opens that
							// app's download page.
							mContext.getPackageManager().getPackageInfo("com.xunlei.downloadprovider",PackageManager.GET_ACTIVITIES); 

							Uri uri = Uri.parse(url);
					    	String wurl = uri.getQueryParameter("url");
					    	
					    	uri = Uri.parse(wurl); 
							Intent intent_view = new Intent();
							intent_view.setAction(Intent.ACTION_VIEW); 
							intent_view.setData(uri);                  
							startActivity(intent_view); 
					    } 
					    catch (PackageManager.NameNotFoundException e) {  
							AlertUtils.SweetAlert(mContext, "请先安装【迅雷手机版】才能下载!"); 
							Uri uri = Uri.parse("http://mobile.xunlei.com/"); 
							Intent intent_view = new Intent();
							intent_view.setAction(Intent.ACTION_VIEW); 
							intent_view.setData(uri);                    
							startActivity(intent_view); 
							 
					    } catch (Exception e) {
						e.printStackTrace();
					    }

				    }else if(url.indexOf("maccopy")>-1){
						//调用复制到剪贴板功能 
						Uri uri = Uri.parse(url);
				    	// The txt value is copied as returned by the URI, without the extra
				    	// decoding the play branch applies.
				    	String txt = uri.getQueryParameter("txt");
				    		    
				    	//得到剪贴板管理器  
				    	ClipboardManager cmb = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);  
				    	cmb.setText(txt );  
				    	 
				    	//提示用户
				    	ToastUtils.showToast(mContext, "已复制到剪切板");
				    	 						  
					}else if(url.indexOf("macapp")>-1){
						//调取APP
						Uri uri = Uri.parse(url);
						String name 	= uri.getQueryParameter("name");
						String app_url 	= uri.getQueryParameter("url");
						String pack 	= uri.getQueryParameter("pack");
				 
				    	// getLaunchIntentForPackage returns null for a package with no launcher
				    	// entry, so startActivity fails. The catch then tells the user to install
				    	// the named app and opens app_url; a failure there is only logged.
				    	try {
				    		//本地调用方法：只打开该APP的启动界面
				    		Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(pack);
							startActivity(intent); 
						} catch (Exception e) { 
							//调用APP失败，提示用户安装
							AlertUtils.SweetAlert(mContext, "请先安装【"+name+"】!"); 
							try {
								Uri appUri = Uri.parse(app_url);
								Intent intent_url = new Intent();
								intent_url.setAction(Intent.ACTION_VIEW);
								intent_url.setData(appUri);
								startActivity(intent_url); 
							} catch (Exception e1) {
								e1.printStackTrace();
							}
						} 
				    	 
				    	
					}else{ 
						// A URL with no marker is loaded in this same WebView.
						view.loadUrl(url);
					}
				return true; 
			}
		});
		 
		// Every download the page starts is handed to the system viewer instead of being saved by
		// the WebView.
		wv.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent,
                            String contentDisposition, String mimetype, long contentLength) { 
            	Uri uri = Uri.parse(url); 
			    Intent intent_view = new Intent();
				intent_view.setAction(Intent.ACTION_VIEW); 
				intent_view.setData(uri);                  
				startActivity(intent_view); 
            	
            }
		});
	} 
}
