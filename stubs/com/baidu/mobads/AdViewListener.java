// Stand-in for the Baidu ad SDK's listener interface, which can't be had here.
package com.baidu.mobads;

import org.json.JSONObject;

public interface AdViewListener {
	void onAdReady(AdView adView);

	void onAdSwitch();

	void onAdShow(JSONObject info);

	void onAdClick(JSONObject info);

	void onAdFailed(String reason);

	void onVideoStart();

	void onVideoFinish();

	void onVideoClickAd();

	void onVideoError();

	void onVideoClickClose();

	void onVideoClickReplay();
}
