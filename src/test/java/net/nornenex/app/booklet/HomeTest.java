/*
 * Covers the launch logo, the home screen with its three book tiles, settings button and two ads,
 * and where each ad leads. It also covers key handling, MainActivity's bitmap download and its
 * JSON helpers. Ad images load in the background, so those checks wait through Device.until.
 */
package net.nornenex.app.booklet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import downloadserver.DownloadServer;

import java.io.File;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	private static MainActivity home() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void logoShowsFullScreenThenOpensHome() throws Exception {
		ShowLogoActivity logo = Robolectric.buildActivity(ShowLogoActivity.class).setup().get();
		assertTrue(logo.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		// The logo window has no title bar and has the full-screen flag set.
		assertTrue((logo.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// Nothing starts at once; after a 3.5 s sleep the home screen has been started and the
		// logo is finishing.
		assertNull(shadowOf(logo).getNextStartedActivity());
		Thread.sleep(3500);
		assertEquals(MainActivity.class.getName(), shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
		assertTrue(logo.isFinishing());
	}

	@Test
	public void homeShowsTilesSettingAndBothAds() throws Exception {
		MainActivity main = home();
		String[] titles = { "骑行手册", "溯溪手册", "山野出行手册" };
		int[] tiles = { R.id.RelativeLayout01, R.id.RelativeLayout02, R.id.RelativeLayout03 };
		for (int i = 0; i < 3; i++) {
			ViewGroup tile = main.findViewById(tiles[i]);
			// Each tile's first child is the TextView holding the book title.
			assertEquals(titles[i], ((TextView) tile.getChildAt(0)).getText().toString());
		}
		assertTrue(main.findViewById(R.id.setting).isShown());
		ImageView image1 = main.findViewById(R.id.image1);
		ImageView image2 = main.findViewById(R.id.image2);
		// Both ad images are fetched in the background, so the test waits until both have
		// drawables.
		assertTrue(Device.until(() -> image1.getDrawable() != null && image2.getDrawable() != null));
		Bitmap ad = ((BitmapDrawable) image1.getDrawable()).getBitmap();
		assertEquals(320, ad.getWidth());
	}

	@Test
	public void adsOpenTheirLinkOrTheirContent() {
		MainActivity main = home();
		// The first ad has a link, so clicking it passes that address in the "urlx" extra.
		main.findViewById(R.id.image1).performClick();
		assertEquals("http://www.trailsite.example/", shadowOf(main).getNextStartedActivity().getStringExtra("urlx"));

		// The second ad has no link, so clicking it sets the static MainActivity.htmlSign to 1.
		// WebBrowser then shows the ad's HTML with loadDataWithBaseURL instead of loading a URL,
		// and resets htmlSign to 0.
		main.findViewById(R.id.image2).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(1, MainActivity.htmlSign);
		WebBrowser browser = Robolectric.buildActivity(WebBrowser.class, intent).setup().get();
		WebView web = browser.findViewById(R.id.webView1);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("夏季溯溪活动"));
		assertNull(shadowOf(web).getLastLoadedUrl());
		assertEquals(0, MainActivity.htmlSign);
	}

	@Test
	public void backKeyFinishesAndMenuInflates() {
		MainActivity main = home();
		RoboMenu menu = new RoboMenu(main);
		assertTrue(main.onCreateOptionsMenu(menu));
		assertNotNull(menu.findItem(R.id.action_settings));
		// The menu key is not consumed and leaves the activity open; the back key is consumed and
		// finishes it.
		assertFalse(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		assertFalse(main.isFinishing());
		assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(main.isFinishing());
	}

	@Test
	public void httpBitmapIsDecodedOrNull() throws Exception {
		// The server serves files from src/main/assets, and start returns the port it listens on.
		DownloadServer server = new DownloadServer(new File("src/main/assets"), 0);
		int port = server.start();
		try {
			Bitmap bitmap = MainActivity.getHttpBitmap("http://127.0.0.1:" + port + "/ad2.png");
			assertEquals(100, bitmap.getHeight());
			// A missing file and a malformed URL both give null rather than an exception.
			assertNull(MainActivity.getHttpBitmap("http://127.0.0.1:" + port + "/missing.png"));
		} finally {
			server.stop();
		}
		assertNull(MainActivity.getHttpBitmap("not a url"));
	}

	@Test
	public void jsonRules() throws Exception {
		// getJson drops a leading byte-order mark and the trailing newline; other text passes
		// through unchanged.
		assertEquals("{\"list\":[]}", MainActivity.getJson("\uFEFF{\"list\":[]}\n"));
		assertEquals("plain", MainActivity.getJson("plain"));
		// A key that is absent from the item leaves its field as "", not null.
		AdsResult ad = JsonUtils.parseJson2List("{\"list\":[{\"images\":\"a.png\"}]}", AdsResult.class).get(0);
		assertEquals("a.png", ad.getImages());
		assertEquals("", ad.getOtherLink());
		try {
			// JSON without a "list" array fails with JSONException.
			JsonUtils.parseJson2List("{\"items\":[]}", AdsResult.class);
			throw new AssertionError("no list");
		} catch (JSONException expected) {
		}
	}
}
