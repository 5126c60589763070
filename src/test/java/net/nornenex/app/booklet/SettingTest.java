/*
 * Drives SettingActivity's items: opening from home, the update check, feedback, the about page,
 * the website, and the companion app, which is started when installed and otherwise downloaded.
 * Every test runs a local DownloadServer on a temporary folder that holds a small package file.
 * The JVM's http proxy properties point at that server, so the app's downloads are answered
 * locally. Dialogs are answered through answerYes, and background downloads are awaited with
 * Device.until.
 */
package net.nornenex.app.booklet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import downloadserver.DownloadServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
	private static final String EVENT_APK = "Event_Version2.3_For_Activity.apk";
	/**
	 * The exact bytes served as the package; the install test compares the downloaded file against
	 * them.
	 */
	private static final byte[] APK = "PK\3\4 event app".getBytes();

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private DownloadServer server;
	private SettingActivity settings;

	@Before
	public void setUp() throws Exception {
		Files.write(new File(folder.getRoot(), EVENT_APK).toPath(), APK);
		server = new DownloadServer(folder.getRoot(), 0);
		// These JVM-wide properties route the app's HTTP connections through the local server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.start()));
		settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		// The proxy properties are cleared so that later tests, including the isWap checks, see no
		// proxy.
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/**
	 * Fails unless the newest alert dialog asks exactly this question, then presses its positive
	 * button and idles the looper so the click's work runs.
	 */
	private static void answerYes(String question) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(question, shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void settingsOpenFromHomeAndBackCloses() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(SettingActivity.class.getName(), Device.tap(main, R.id.setting).getComponent().getClassName());
		Device.tap(settings, R.id.back);
		assertTrue(settings.isFinishing());
	}

	@Test
	public void updateCheckToastFollowsTheNetwork() {
		// The default simulated network is not Wi-Fi, so the check refuses. With Wi-Fi it reports
		// no update, and with no network at all it reports a timeout.
		Device.tap(settings, R.id.settingItem2);
		assertEquals("没有wifi连接， 只在wifi下更新", ShadowToast.getTextOfLatestToast());
		Device.wifi(settings);
		Device.tap(settings, R.id.settingItem2);
		assertEquals("没有更新", ShadowToast.getTextOfLatestToast());
		Device.noNetwork(settings);
		Device.tap(settings, R.id.settingItem2);
		assertEquals("超时", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedbackAsksForTheFeedbackScreen() {
		Device.tap(settings, R.id.settingItem3);
		assertFalse(ShadowLog.getLogsForTag("FeedbackAgent").isEmpty());
	}

	@Test
	public void aboutOpensOnlyTheSiteLink() {
		Intent intent = Device.tap(settings, R.id.settingItem5);
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
		WebView web = about.findViewById(R.id.webView1);
		assertEquals("file:///android_asset/AboutMF.html", shadowOf(web).getLastLoadedUrl());
		assertTrue(JsonUtils.getJsonString(about, "AboutMF.html").contains("href=\"http://www.trailsite.example/\""));
		// The page's client consumes every link, but only the site link starts WebBrowser; any
		// other link starts nothing.
		WebViewClient client = shadowOf(web).getWebViewClient();
		assertTrue(client.shouldOverrideUrlLoading(web, "http://www.outdoorsite.example/forum"));
		assertNull(shadowOf(about).getNextStartedActivity());
		assertTrue(client.shouldOverrideUrlLoading(web, "http://www.trailsite.example/"));
		Intent browser = shadowOf(about).getNextStartedActivity();
		assertEquals(WebBrowser.class.getName(), browser.getComponent().getClassName());
		assertEquals("http://www.trailsite.example/", browser.getStringExtra("urlx"));
		Device.tap(about, R.id.back);
		assertTrue(about.isFinishing());
	}

	@Test
	public void websiteOpensInTheBrowser() {
		Intent intent = Device.tap(settings, R.id.settingItem6);
		assertEquals(WebBrowser.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://www.outdoorsite.example", intent.getStringExtra("urlx"));
	}

	@Test
	public void installedCompanionAppStartsAndOfflineOneToasts() {
		PackageInfo event = new PackageInfo();
		event.packageName = "net.nornenex.app.event";
		// With the companion package installed, item 7 starts its logo activity; item 8 with no
		// network shows a toast and starts nothing.
		shadowOf(settings.getPackageManager()).installPackage(event);
		assertEquals("net.nornenex.app.event.view.activity.ShowLogoActivity",
				Device.tap(settings, R.id.settingItem7).getComponent().getClassName());
		Device.noNetwork(settings);
		assertNull(Device.tap(settings, R.id.settingItem8));
		assertEquals("当前网络不可用", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void missingCompanionAppIsDownloadedAndInstalled() throws Exception {
		Device.tap(settings, R.id.settingItem7);
		// Cancelling closes the question without starting a download, so no progress dialog
		// appears.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

		Device.tap(settings, R.id.settingItem7);
		// Confirming shows a progress dialog at once, but the install intent comes later from the
		// background download, so the test polls for it.
		answerYes("您尚未安装山野.活动App,是否马上下载安装?");
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		// A one-element array lets the lambda keep the intent it found.
		Intent[] install = new Intent[1];
		assertTrue(Device.until(() -> (install[0] = shadowOf(settings).getNextStartedActivity()) != null));
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The install intent opens the downloaded file as a package archive, and that file holds
		// exactly the served bytes.
		assertArrayEquals(APK, Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));

		// Item 8 asks the same question, but its download ends with a failure toast and no install
		// intent.
		Device.tap(settings, R.id.settingItem8);
		answerYes("您尚未安装山野.活动App,是否马上下载安装?");
		assertTrue(Device.until(() -> "程序包下载失败".equals(ShadowToast.getTextOfLatestToast())));
		assertNull(shadowOf(settings).getNextStartedActivity());
	}

	@Test
	public void downloadShowsProgressThenDoneAndStartsAgain() throws Exception {
		List<String> shown = new ArrayList<>();
		// Records every text set on the view; setText(CharSequence) ends in this two-argument
		// form, so all updates pass through it.
		TextView view = new TextView(settings) {
			@Override
			public void setText(CharSequence text, BufferType type) {
				super.setText(text, type);
				shown.add(String.valueOf(text));
			}
		};
		view.setVisibility(View.GONE);
		AutoUpdate update = new AutoUpdate(settings, "Event", "http://static.outdoorsite.example/apps/" + EVENT_APK, true);
		// Attaching the view as the progress view makes it visible.
		update.setProccessView(view);
		assertEquals(View.VISIBLE, view.getVisibility());
		update.downFileWithProccess();
		// Progress appears as whole percentages such as "42%" before the final "已下载".
		assertTrue(Device.until(() -> "已下载".equals(view.getText().toString())));
		assertTrue(shown.toString(), shown.stream().anyMatch(text -> text.matches("\\d+%")));
		shown.clear();
		// A second download on the same AutoUpdate runs again and reaches "已下载".
		update.downFileWithProccess();
		assertTrue(shown.toString(), Device.until(() -> shown.contains("已下载")));
	}
}
