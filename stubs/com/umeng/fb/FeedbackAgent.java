/*
 * Stand-in for the Umeng feedback SDK (no registry serves com.umeng.*; the feedback service and
 * its screens are not rebuilt): it logs the request.
 */
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

public class FeedbackAgent {
	private final Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	/**
	 * Opens no feedback screen, unlike the real SDK.
	 */
	public void startFeedbackActivity() {
		Log.i("FeedbackAgent", "startFeedbackActivity from " + context.getPackageName());
	}
}
