// Stand-in for Umeng's push agent, whose service can't be had here: no message arrives.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

	public static PushAgent getInstance(Context context) {
		return new PushAgent();
	}

	public void onAppStart() {
	}

	public void enable() {
	}
}
