/*
 * Opens one chapter from the app's assets in a WebView and saves it as the last one read. The
 * intent's title picks the asset folder through BookDirectoryActivity.folderOf, and page names the
 * HTML file. The board text is shown above the page and stored as well. The back button only
 * finishes the activity.
 */
package net.nornenex.app.booklet;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

/** 显示手册的一章，并记录阅读位置（"item"：name、num、booktitle） */
public class BookPage extends Activity implements View.OnClickListener {
	private Button back;
	private TextView board;
	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookcontent);
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		String page = intent.getStringExtra("page");//"N.html"
		String boardText = intent.getStringExtra("board");
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		board = (TextView) findViewById(R.id.board);
		board.setText(boardText);
		webview = (WebView) findViewById(R.id.webView1);
		webview.getSettings().setDefaultTextEncodingName("UTF-8");
		webview.loadUrl("file:///android_asset/" + BookDirectoryActivity.folderOf(title) + "/html/" + page);

		SharedPreferences.Editor edit = getSharedPreferences("item", MODE_PRIVATE).edit();
		edit.putString("name", title);
		// The chapter number is the part of page before its first dot, so "2.html" is stored as 2;
		// page must therefore begin with digits followed by a dot.
		edit.putInt("num", Integer.parseInt(page.substring(0, page.indexOf('.'))));
		edit.putString("booktitle", boardText);
		edit.commit();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}
}
