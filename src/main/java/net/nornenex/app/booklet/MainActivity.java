/*
 * Shows the home screen with three handbook tiles, a settings button and two ad images. onCreate
 * wires every view to this activity as its click listener and loads the ad list, either from the
 * Umeng online parameter "ADS" or from the bundled ADS.json asset. onResume reloads the last
 * reading position from the "item" preferences into name, num and board, and onClick uses those
 * fields to choose between reopening a saved page and showing a book's directory. The ad images
 * open WebBrowser with a link taken from the ad list.
 */
package net.nornenex.app.booklet;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONException;

public class MainActivity extends Activity implements View.OnClickListener {
	private RelativeLayout RelativeLayout01;
	private RelativeLayout RelativeLayout02;
	private RelativeLayout RelativeLayout03;
	private ImageView image1;
	private ImageView image2;
	/**
	 * name, num and board are filled only in onResume; onClick dereferences name, so it relies on
	 * onResume having run first.
	 */
	private String name;
	private int num;
	private String board;
	private Bitmap bitmap, bitmap2;
	private Button setting;
	/**
	 * Static, so the value outlives this activity; it is set to 1 just before image2 launches
	 * WebBrowser and is never reset in this class.
	 */
	public static int htmlSign = 0;
	private List<AdsResult> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initview();
		// 友盟更新
		UmengUpdateAgent.update(this);

	}

	private void initview() {
		setting = (Button) findViewById(R.id.setting);
		setting.setOnClickListener(this);
		RelativeLayout01 = (RelativeLayout) findViewById(R.id.RelativeLayout01);
		RelativeLayout01.setOnClickListener(this);
		RelativeLayout02 = (RelativeLayout) findViewById(R.id.RelativeLayout02);
		RelativeLayout02.setOnClickListener(this);
		RelativeLayout03 = (RelativeLayout) findViewById(R.id.RelativeLayout03);
		RelativeLayout03.setOnClickListener(this);
		image1 = (ImageView) findViewById(R.id.image1);
		image1.setOnClickListener(this);
		image2 = (ImageView) findViewById(R.id.image2);
		image2.setOnClickListener(this);

		// 获取友盟在线参数
		MobclickAgent.updateOnlineConfig(this);
		// An empty value selects the local asset fallback below; any other value is parsed
		// directly as the ad list.
		String value = MobclickAgent.getConfigParams(this, "ADS");

		// 如果在线参数获取为空，则读取本地Assets中的配置文件
		if (value.equals("")) {
			try {
				String jsonstring = JsonUtils.getJsonString(this, "ADS.json");
				// The asset text goes through getJson so that a leading byte-order mark does not
				// break parsing.
				jsonstring=getJson(jsonstring);
				list = JsonUtils.parseJson2List(jsonstring, AdsResult.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			try {
				list = JsonUtils.parseJson2List(value, AdsResult.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// ImageLoader is a process-wide singleton, so the guard initialises it only once, even
		// when this activity is created again.
		if (!ImageLoader.getInstance().isInited()) ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		// The list must hold at least two entries: index 0 feeds image1 and index 1 feeds image2,
		// here and in onClick. It stays null when the config can't be parsed; the ads then stay empty.
		if (list != null) {
			ImageLoader.getInstance().displayImage(list.get(0).getImages(), image1);
			ImageLoader.getInstance().displayImage(list.get(1).getImages(), image2);
		}

	}
	
	//去除在解析JSON文件时出现的"常见问题：出现此错误的原因是字符串解析错误，由于网页代码文件会含有BOM信息，请去除"
		public static String getJson(String jsonStr) {
			if (jsonStr != null) {
				if (jsonStr.startsWith("\uFEFF"))
					jsonStr = jsonStr.substring(jsonStr.indexOf("{"),
							jsonStr.lastIndexOf("}") + 1);
			}
			return jsonStr;
		}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// With nothing saved, name falls back to "none", num to 100 and board to "none". "none"
		// matches none of the three title literals, so every tile then opens the directory.
		SharedPreferences pref = getSharedPreferences("item", MODE_PRIVATE);
		name = pref.getString("name", "none");
		num = pref.getInt("num", 100);
		board = pref.getString("booktitle", "none");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.RelativeLayout01) {
			// Each tile compares the saved name with its own title literal; only a match resumes
			// reading.
			if (name.equals("\u9a91\u884c\u624b\u518c")) {
				Intent intent = new Intent(this, BookPage.class);
				intent.putExtra("title", name);
				// The saved page number becomes a file name: num 12 gives "12.html".
				intent.putExtra("page", String.valueOf(num) + ".html");
				intent.putExtra("board", board);
				intent.putExtra("sign", "0");
				MainActivity.this.startActivity(intent);
			} else {
				Intent intent = new Intent(this, BookDirectoryActivity.class);
				// The directory receives the tile's own title literal, not the saved name.
				intent.putExtra("title", "\u9a91\u884c\u624b\u518c");
				MainActivity.this.startActivity(intent);
			}

		}
		if (v.getId() == R.id.RelativeLayout02) {
			if (name.equals("\u6eaf\u6eaa\u624b\u518c")) {
				Intent intent = new Intent(this, BookPage.class);
				intent.putExtra("title", name);
				intent.putExtra("page", String.valueOf(num) + ".html");
				intent.putExtra("board", board);
				intent.putExtra("sign", "0");
				MainActivity.this.startActivity(intent);
			} else {
				Intent intent = new Intent(this, BookDirectoryActivity.class);
				intent.putExtra("title", "\u6eaf\u6eaa\u624b\u518c");
				MainActivity.this.startActivity(intent);
			}

		}
		if (v.getId() == R.id.RelativeLayout03) {
			if (name.equals("\u5c71\u91ce\u51fa\u884c\u624b\u518c")) {
				Intent intent = new Intent(this, BookPage.class);
				intent.putExtra("title", name);
				intent.putExtra("page", String.valueOf(num) + ".html");
				intent.putExtra("board", board);
				intent.putExtra("sign", "0");
				MainActivity.this.startActivity(intent);
			} else {
				Intent intent = new Intent(this, BookDirectoryActivity.class);
				intent.putExtra("title", "\u5c71\u91ce\u51fa\u884c\u624b\u518c");
				MainActivity.this.startActivity(intent);
			}
		}
		if (v.getId() == R.id.setting) {
			Intent intent = new Intent(this, SettingActivity.class);
			MainActivity.this.startActivity(intent);
		}
		// The list guard skips the click when the ad config could not be parsed.
		if (v.getId() == R.id.image1 && list != null) {
			Intent intent = new Intent(this, WebBrowser.class);
			intent.putExtra("urlx", list.get(0).getOtherLink());
			MainActivity.this.startActivity(intent);
		}
		if (v.getId() == R.id.image2 && list != null) {
			Intent intent = new Intent(this, WebBrowser.class);			
			// image2 opens only when its other link is empty. Its content is then used as the URL,
			// and the static htmlSign is set to 1 first.
			if(list.get(1).getOtherLink().equals("")){
				intent.putExtra("urlx", list.get(1).getContent());
				htmlSign = 1;
				MainActivity.this.startActivity(intent);
			}
		}

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Starts as true, so any key event not matched below counts as handled.
		boolean isKeyProcessed = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_MENU
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// A MENU key press returns false, so it is reported as unhandled.
			isKeyProcessed = false;
			// 禁用菜单键
		}

		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// BACK closes this screen directly with finish().
			isKeyProcessed = true;
			finish();
		}
		return isKeyProcessed;
	}

	/**
	 * Downloads and decodes an image over HttpURLConnection, with a 6000 ms connect timeout and
	 * caching turned off. Any exception is printed and leaves the result null, and a stream that
	 * cannot be decoded also yields null. Android blocks network I/O on the main thread, so this
	 * must be called from a background thread.
	 */
	public static Bitmap getHttpBitmap(String url) {
		URL myFileURL;
		Bitmap bitmap = null;
		try {
			myFileURL = new URL(url);
			// 获得连接
			HttpURLConnection conn = (HttpURLConnection) myFileURL
					.openConnection();
			// 设置超时时间为6000毫秒
			conn.setConnectTimeout(6000);
			// 连接设置获得数据流
			conn.setDoInput(true);
			// 不使用缓存
			conn.setUseCaches(false);
			// 得到数据流
			InputStream is = conn.getInputStream();
			// The finally block closes the stream and disconnects even when decoding throws.
			try {
				// 解析得到图片
				bitmap = BitmapFactory.decodeStream(is);
			} finally {
				// 关闭数据流
				is.close();
				conn.disconnect();
			}

		} catch (Exception e) {

			e.printStackTrace();

		}

		return bitmap;

	}
}
