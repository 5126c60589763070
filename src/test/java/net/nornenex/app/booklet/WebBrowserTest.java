/*
 * Checks WebBrowser opened with a "urlx" extra. It loads that address, shows a loading layout
 * while a page loads, follows links inside its own WebView, and maps its buttons to back, forward,
 * reload and close. History is faked by pushing entries into the shadow WebView.
 */
package net.nornenex.app.booklet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebBrowserTest {
	private static final String URL = "http://www.outdoorsite.example";

	private static WebBrowser open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebBrowser.class).putExtra("urlx", URL);
		return Robolectric.buildActivity(WebBrowser.class, intent).setup().get();
	}

	@Test
	public void loadsAddressFollowsLinksAndNavigates() {
		WebBrowser browser = open();
		WebView web = browser.findViewById(R.id.webView1);
		ShadowWebView shadow = shadowOf(web);
		View loading = browser.findViewById(R.id.data_loading_layout);
		WebViewClient client = shadow.getWebViewClient();
		assertEquals(URL, shadow.getLastLoadedUrl());
		// Finishing the page hides the loading layout.
		client.onPageFinished(web, URL);
		assertEquals(View.GONE, loading.getVisibility());

		// A followed link returns true and loads in the same view; the loading layout shows until
		// that page finishes.
		assertTrue(client.shouldOverrideUrlLoading(web, URL + "/a"));
		assertEquals(URL + "/a", shadow.getLastLoadedUrl());
		assertEquals(View.VISIBLE, loading.getVisibility());
		client.onPageFinished(web, URL + "/a");
		assertEquals(View.GONE, loading.getVisibility());

		shadow.pushEntryToHistory(URL);
		shadow.pushEntryToHistory(URL + "/a");
		// With two history entries, left moves back and right moves forward again.
		browser.findViewById(R.id.left).performClick();
		assertEquals(URL, web.getUrl());
		browser.findViewById(R.id.right).performClick();
		assertEquals(URL + "/a", web.getUrl());
		browser.findViewById(R.id.refreshbutton).performClick();
		// Refresh calls reload exactly once.
		assertEquals(1, shadow.getReloadInvocations());
		browser.findViewById(R.id.back).performClick();
		assertTrue(browser.isFinishing());

		WebBrowser other = open();
		// On a fresh browser with no history, the back key closes the activity.
		other.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(other.isFinishing());
	}

	@Test
	public void followedLinkWithoutNetworkShowsNoLoading() {
		WebBrowser browser = open();
		WebView web = browser.findViewById(R.id.webView1);
		Device.noNetwork(browser);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, URL + "/b");
		// Without a network, a followed link leaves the loading layout hidden.
		assertEquals(View.GONE, browser.findViewById(R.id.data_loading_layout).getVisibility());
	}
}
