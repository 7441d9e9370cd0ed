// Stand-in for the Baidu offers SDK's points listener, which can't be had here.
package com.baidu.mobads.appoffers;

public interface PointsUpdateListener {
	void onPointsUpdateSuccess(int totalPoints);

	void onPointsUpdateFailed(String msg);
}
