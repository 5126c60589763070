/*
 * Shows a bundled HTML page about the app in a WebView, with a back button that closes the screen.
 * Link taps go through an inner WebViewClient, which keeps the WebView from navigating and
 * forwards only the one site address to WebBrowser.
 */
package net.nornenex.app.booklet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

public class AboutActivity extends Activity implements View.OnClickListener {

	private Button back;
	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutmofang);
		initview();
	}

	private void initview() {
		back = (Button) this.findViewById(R.id.back);
		back.setOnClickListener(this);
		webview = (WebView) this.findViewById(R.id.webView1);
		webview.getSettings().setDefaultTextEncodingName("UTF-8");  
		webview.loadUrl("file:///android_asset/AboutMF.html");
		webview.setWebViewClient(new webViewClient());
	}
	private class webViewClient extends WebViewClient
	{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// 仅官网链接交给内置浏览器打开，其余链接一律拦截
			if(url.equals("http://www.trailsite.example/")) {
				Intent intent=new Intent(AboutActivity.this,WebBrowser.class);
				intent.putExtra("urlx" , url);
				startActivity(intent);
			}
			// Returning true for every URL keeps the WebView on the asset page, so any other link
			// simply does nothing.
			return true;
		}
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}
}
