/*
 * In-app browser that shows the "urlx" extra either as a web address or, when
 * MainActivity.htmlSign is nonzero, as raw HTML. The back, left, right and refresh buttons map to
 * finish, history back, history forward and reload. A custom WebViewClient keeps every followed
 * link inside this WebView, blocks network images and shows the loading layout while a page loads,
 * then restores both in onPageFinished.
 */
package net.nornenex.app.booklet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class WebBrowser extends Activity implements View.OnClickListener{

	private Button back;
	private Button left;
	private Button right;
	private WebView webview;
	private Intent intent;
	private String myurl;
	private String datas; 
	private String lastUrl;
	private ProgressBar loadingPgr;
	private Context context;
	private LinearLayout loadingData;//自带的加载界面
	private Button refreshbutton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intent = getIntent();
		setContentView(R.layout.webbrowser);
		initview();
		context=this;
	}
	
	@SuppressLint("SetJavaScriptEnabled") 
	private void initview(){
		loadingData = (LinearLayout) findViewById(R.id.data_loading_layout);
		// Holds either a URL or an HTML string, depending on MainActivity.htmlSign below.
		myurl = getIntent().getStringExtra("urlx");
		back = (Button)findViewById(R.id.back);
		back.setOnClickListener(this);
		left = (Button)findViewById(R.id.left);
		left.setOnClickListener(this);
		right = (Button)findViewById(R.id.right);
		right.setOnClickListener(this);
		refreshbutton=(Button)findViewById(R.id.refreshbutton);
		refreshbutton.setOnClickListener(this);
		webview = (WebView)findViewById(R.id.webView1);
		webview.setWebViewClient(new thewebViewClient());
		webview.getSettings().setJavaScriptEnabled(true);
		// htmlSign is static state shared with MainActivity.
		if(MainActivity.htmlSign == 0){//按网址加载
			webview.loadUrl(myurl);//在webview中打开网页进行加载界面数据  
		}
		else{
			webview.loadDataWithBaseURL("", myurl, "text/html", "utf-8", "");//把传入的内容当作HTML加载
			// Resetting the flag means only this one opening treats the extra as HTML; the next
			// WebBrowser loads its extra as an address unless the flag is set again.
			MainActivity.htmlSign = 0;
		}
	}
	
	public boolean onkeyDown(int keyCode,KeyEvent event){
		if (keyCode == R.id.left){
			if(webview.canGoBack()){//设置返回键的时候返回上一层
				webview.goBack();
			}
		}
		return super.onKeyDown(keyCode,event);
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The hardware back key closes the browser on key down rather than stepping back through
		// WebView history; only the left button goes back a page. The event is still passed on to
		// super afterwards.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			finish();
		}
        return super.dispatchKeyEvent(event); //将事件传递给父类继续处理
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.back){
			finish();
		}
		if(v.getId() == R.id.left){
			webview.goBack();
		}
		if(v.getId() == R.id.right){
			webview.goForward();
		}
		if(v.getId()==R.id.refreshbutton){
			webview.reload();
		}
	}
	
	/**
	 * Returns true as soon as any network reported by ConnectivityManager is CONNECTED, and false
	 * if the service or its network list is null or nothing is connected.
	 */
	public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] infos = cm.getAllNetworkInfo();
            if (infos != null) {
                for (int i = 0; i < infos.length; i++) {
                    if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
	
	private class thewebViewClient extends WebViewClient {  

	        @Override  
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {  
	        	// Images stay blocked until onPageFinished lifts the block.
	        	webview.getSettings().setBlockNetworkImage(true);
	        	// The loading layout is shown only when some network is connected; otherwise it
	        	// stays hidden.
	        	if (isNetworkAvailable(context)) {
					//显示加载数据
					loadingData
							.setVisibility(View.VISIBLE);
				} else {// 网络问题
					loadingData
							.setVisibility(View.GONE);
				}
	            view.loadUrl(url);
	            lastUrl= url;//只保留最后一次加载的网址
	           
	            // Returning true after calling view.loadUrl means this client has handled the
	            // navigation itself, so the link opens in this WebView rather than being handed to
	            // another app.
	            return true;  
	        }
	        /**
	         * Runs for every finished page, including the first one loaded from initview, so it
	         * also hides the loading layout and lifts the image block left by the previous
	         * shouldOverrideUrlLoading.
	         */
	        public void onPageFinished(WebView view, String url){  
	        	super.onPageFinished(view, url);
	        	loadingData.setVisibility(View.GONE);//把动画去掉
	        	webview.getSettings().setBlockNetworkImage(false);
	            Log.d("这是他的URL",url);
	        }
	    }  
	
}
