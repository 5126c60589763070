/*
 * Splash screen that shows the logo full-screen and, once the activity has stayed in the
 * foreground for LOADING_DELAY milliseconds, starts MainActivity and finishes itself.
 */
package net.nornenex.app.booklet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import java.util.Timer;
import java.util.TimerTask;

public class ShowLogoActivity extends Activity {
	// 延缓进入程序的毫秒数
	private final static long LOADING_DELAY = 3000L;
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because requestWindowFeature throws once content has
		// been set.
		initview();
		setContentView(R.layout.activity_logo);
	}

	// 隐藏标题栏并全屏显示
	private void initview() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new Timer is made on each resume because the one cancelled in onPause cannot schedule
		// again, so leaving and returning restarts the full 3000 ms wait.
		timer = new Timer();
		// 定义一个TimeTask，一般用匿名内部类来实现
		TimerTask timerTask = new TimerTask() {

			@Override
			public void run() {
				startActivity(new Intent(ShowLogoActivity.this,
						MainActivity.class));
				finish();
			}
		};
		// 3秒后执行TimeTask的run方法
		timer.schedule(timerTask, LOADING_DELAY);
	}

	// 离开时取消计时，回来时onResume重新计时
	@Override
	protected void onPause() {
		super.onPause();
		timer.cancel();
	}

}
