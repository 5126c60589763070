/*
 * Test helpers that set the simulated phone's network and drive the main looper; the test classes
 * share them.
 */
package net.nornenex.app.booklet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The phone's state that tests set, and waiting for background work to reach the main looper. */
final class Device {

	/**
	 * Polls done up to 100 times, 50 ms apart, and idles the main looper between polls so that
	 * work posted from background threads runs. It returns false after about five seconds, and
	 * returns at once if the condition already holds.
	 */
	static boolean until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			if (done.getAsBoolean()) {
				return true;
			}
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return false;
	}

	/** Taps a view and answers the activity that the tap started, or null. */
	static Intent tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Idling lets the work posted by the click run before the started intent is read; reading
		// that intent consumes it.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	static void noNetwork(Context context) {
		ShadowConnectivityManager cm = shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
		// Clears both the default network and the active network info.
		cm.setDefaultNetworkActive(false);
		cm.setActiveNetworkInfo(null);
	}

	static void wifi(Context context) {
		// Makes a connected Wi-Fi network info the active one.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
						NetworkInfo.State.CONNECTED));
	}
}
