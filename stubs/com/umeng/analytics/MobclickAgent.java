/*
 * Stand-in for the Umeng analytics SDK (no registry serves com.umeng.*; the analytics and
 * online-parameter service is not rebuilt). Only the members that the app calls.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	/** Without the service there is nothing to fetch. */
	public static void updateOnlineConfig(Context context) {
	}

	/** Without the service there are no online parameters: every key answers "". */
	public static String getConfigParams(Context context, String key) {
		return "";
	}

	/** Session statistics are not recorded. */
	public static void onResume(Context context) {
	}

	/**
	 * Records nothing, where the real SDK ends the session statistics here.
	 */
	public static void onPause(Context context) {
	}
}
