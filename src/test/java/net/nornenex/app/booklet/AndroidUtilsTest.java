/*
 * Checks AndroidUtils against Robolectric's simulated device: the preference helpers, storage,
 * network, proxy, installed-package and running-service checks, then display conversions, toasts,
 * the share chooser and the device id. Each check first sets the simulated state through a shadow
 * or Device and then reads it back through AndroidUtils, so the order of setting and asserting
 * within a test matters.
 */
package net.nornenex.app.booklet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.Gravity;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AndroidUtilsTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void preferenceStoreSavesByKeyAndEmptyKeyGivesDefault() {
		AndroidUtils.saveStringByKey(context, "city", "Lhasa");
		AndroidUtils.saveIntByKey(context, "count", 7);
		assertTrue(AndroidUtils.saveBooleanByKey(context, "wifi", true));
		assertEquals("Lhasa", AndroidUtils.getStringByKey(context, "city"));
		assertEquals(7, AndroidUtils.getIntByKey(context, "count"));
		assertTrue(AndroidUtils.getBooleanByKey(context, "wifi"));
		// A key that was never saved reads as "", not null.
		assertEquals("", AndroidUtils.getStringByKey(context, "unknown"));

		// An empty key is not stored. Reading it gives null for strings and false for booleans,
		// and an int read gives -1 even with a null key.
		AndroidUtils.saveStringByKey(context, "", "lost");
		assertNull(AndroidUtils.getStringByKey(context, ""));
		assertEquals(-1, AndroidUtils.getIntByKey(context, null));
		assertFalse(AndroidUtils.getBooleanByKey(context, ""));
	}

	@Test
	public void deviceChecks() {
		// Both storage checks follow the external storage state: mounted makes both true, removed
		// makes both false.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(AndroidUtils.checkSDCard() && AndroidUtils.avaiableSDCard());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertFalse(AndroidUtils.checkSDCard() || AndroidUtils.avaiableSDCard());

		// The default simulated network counts as available; Device.noNetwork clears it.
		assertTrue(AndroidUtils.isNetworkAvailable(context));
		Device.noNetwork(context);
		assertFalse(AndroidUtils.isNetworkAvailable(context));

		// isWap follows the http.proxyHost system property, which is cleared again so later checks
		// see no proxy.
		System.setProperty("http.proxyHost", "10.0.0.172");
		assertTrue(AndroidUtils.isWap());
		System.clearProperty("http.proxyHost");
		assertFalse(AndroidUtils.isWap());

		// Only a package installed in the shadow package manager is found; an unknown or empty
		// name is not.
		PackageInfo app = new PackageInfo();
		app.packageName = "net.nornenex.app.event";
		shadowOf(context.getPackageManager()).installPackage(app);
		assertTrue(AndroidUtils.checkApkExist(context, "net.nornenex.app.event"));
		assertFalse(AndroidUtils.checkApkExist(context, "net.nornenex.app.bbs"));
		assertFalse(AndroidUtils.checkApkExist(context, ""));

		ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
		service.service = new ComponentName("net.nornenex.app.event", "net.nornenex.app.event.SyncService");
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// A match requires the service's full class name.
		shadowOf(am).setServices(new ArrayList<>(Collections.singletonList(service)));
		assertTrue(AndroidUtils.isServiceAlive(context, "net.nornenex.app.event.SyncService"));
		assertFalse(AndroidUtils.isServiceAlive(context, "net.nornenex.app.event.Other"));
	}

	@Test
	public void displayToastsShareAndImei() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		// metrics[0] is the width and metrics[1] the height, in pixels.
		int[] metrics = AndroidUtils.getDisplayMetrics(activity);
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels, metrics[0]);
		assertEquals(activity.getResources().getDisplayMetrics().heightPixels, metrics[1]);
		float density = activity.getResources().getDisplayMetrics().density;
		// getPx truncates dp times density, so at density 1.5 ten dp become 15 px; getDip turns
		// that value back into 10.
		assertEquals((int) (10 * density), AndroidUtils.getPx(activity, 10));
		assertEquals(10, AndroidUtils.getDip(activity, AndroidUtils.getPx(activity, 10)));

		// Each toast helper is checked through the latest toast that ShadowToast recorded: its
		// text, its gravity, and a string resource resolved to its text.
		AndroidUtils.Toast(context, "已保存");
		assertEquals("已保存", ShadowToast.getTextOfLatestToast());
		AndroidUtils.Toast(context, "顶部", Gravity.TOP);
		assertEquals(Gravity.TOP, ShadowToast.getLatestToast().getGravity());
		AndroidUtils.ToastMsg(context, R.string.app_name);
		assertEquals(context.getString(R.string.app_name), ShadowToast.getTextOfLatestToast());

		// share starts a chooser whose wrapped intent carries the text as EXTRA_TEXT.
		AndroidUtils.share(activity, "一起去骑行", "分享");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("一起去骑行", send.getStringExtra(Intent.EXTRA_TEXT));

		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("356938035643809");
		// The phone-state permission is granted before getImeiId reads the id that was set on the
		// shadow telephony manager.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		assertEquals("356938035643809", AndroidUtils.getImeiId(context));
	}
}
