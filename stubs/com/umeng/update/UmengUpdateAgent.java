/*
 * Stand-in for the Umeng update SDK (no registry serves com.umeng.*; the update service is not
 * rebuilt). update() answers later on the main thread, from the device's network: no connected
 * network 3 (time out), connected but not Wi-Fi 2, Wi-Fi 1 (no update: no newer version is known).
 */
package com.umeng.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class UmengUpdateAgent {
	private static UmengUpdateListener listener;

	public static void update(final Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				ConnectivityManager cm = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = cm.getActiveNetworkInfo();
				int status;
				if (info == null || !info.isConnected()) {
					status = 3;
				} else if (info.getType() != ConnectivityManager.TYPE_WIFI) {
					status = 2;
				} else {
					status = 1;
				}
				if (listener != null) {
					listener.onUpdateReturned(status, null);
				}
			}
		});
	}

	/** update() never finds a newer version, so there is nothing to pop up. */
	public static void setUpdateAutoPopup(boolean popup) {
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	/** Never reached through update(), which knows no newer version. */
	public static void showUpdateDialog(Context context, UpdateResponse response) {
		// Only logs, where the real SDK shows its update dialog.
		Log.i("UmengUpdateAgent", "showUpdateDialog");
	}
}
