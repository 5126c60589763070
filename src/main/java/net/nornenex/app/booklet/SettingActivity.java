/*
 * Settings screen whose rows trigger an update check, open the feedback screen, open a website in
 * WebBrowser, open the About screen, or launch two companion apps. The back button and every row
 * are wired in initview to the single onClick handler, which picks the action by the clicked
 * view's id. A companion app is started directly when its package is installed; otherwise
 * UpdateManager offers to download its APK, but only while a network is available.
 */
package net.nornenex.app.booklet;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class SettingActivity extends Activity implements View.OnClickListener{
	private Button back;
	private RelativeLayout settingItem2;
	private RelativeLayout settingItem3;
	private RelativeLayout settingItem5;
	private RelativeLayout settingItem6;
	private RelativeLayout settingItem7;
	private RelativeLayout settingItem8;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		initview();
	}
	/**
	 * Every looked-up id must exist in R.layout.setting, or the cast result is null and the
	 * following setOnClickListener throws NullPointerException.
	 */
	private void initview(){
		back = (Button)findViewById(R.id.back);
		back.setOnClickListener(this);
		settingItem2 = (RelativeLayout)findViewById(R.id.settingItem2);
		settingItem2.setOnClickListener(this);
		settingItem3 = (RelativeLayout)findViewById(R.id.settingItem3);
		settingItem3.setOnClickListener(this);
		settingItem5 = (RelativeLayout)findViewById(R.id.settingItem5);
		settingItem5.setOnClickListener(this);
		settingItem6 = (RelativeLayout)findViewById(R.id.settingItem6);
		settingItem6.setOnClickListener(this);
		settingItem7 = (RelativeLayout)findViewById(R.id.settingItem7);
		settingItem7.setOnClickListener(this);
		settingItem8 = (RelativeLayout)findViewById(R.id.settingItem8);
		settingItem8.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// The checks are separate ifs, not else-ifs, but a view has a single id, so at most one
		// branch runs per click; after finish() the method still runs to the end.
		if(v.getId() == R.id.back){
			finish();
		}
		if(v.getId() == R.id.settingItem2){
			// Starts a manual update check with the Umeng update agent.
			UmengUpdateAgent.update(SettingActivity.this); 
			// Auto-popup is off, so the agent does not show its own dialog; the result goes to the
			// listener below, which shows the update dialog itself only for status 0.
			UmengUpdateAgent.setUpdateAutoPopup(false);
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			    @Override
			    public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {
			        // Only statuses 0 to 3 get a response; any other value is ignored without
			        // feedback.
			        switch (updateStatus) {
			        case 0: // has update  
			            UmengUpdateAgent.showUpdateDialog(SettingActivity.this, updateInfo);
			            break;
			        case 1: // has no update  
			            Toast.makeText(SettingActivity.this, "没有更新", Toast.LENGTH_SHORT)
								.show();
			            break;
			        case 2: // none wifi  
			            Toast.makeText(SettingActivity.this, "没有wifi连接， 只在wifi下更新",
			                    Toast.LENGTH_SHORT).show();
			            break;
			        case 3: // time out  
			            Toast.makeText(SettingActivity.this, "超时", Toast.LENGTH_SHORT)
			                    .show();
			            break;
			        }
			    }
			});
		}
		if(v.getId() == R.id.settingItem3){
			// Opens the feedback screen provided by the Umeng feedback agent.
			FeedbackAgent agent = new FeedbackAgent(SettingActivity.this);
			agent.startFeedbackActivity();
		}
		if(v.getId() == R.id.settingItem6){
			// WebBrowser reads this "urlx" extra as an address only while MainActivity.htmlSign is
			// 0; otherwise it renders the extra as HTML.
			Intent intent = new Intent(SettingActivity.this,WebBrowser.class);//打开网站
			intent.putExtra("urlx", "http://www.outdoorsite.example");
			startActivity(intent);
		}
		if(v.getId() == R.id.settingItem7){//打开活动App，未安装则下载
			// The launch uses an explicit ComponentName for the other package's activity, so it
			// needs no intent filter there; if that activity name is missing from the installed
			// app, startActivity throws.
			if(AndroidUtils.checkApkExist(SettingActivity.this,"net.nornenex.app.event")){
				Intent intent = new Intent();
				ComponentName componentName = new ComponentName("net.nornenex.app.event", "net.nornenex.app.event.view.activity.ShowLogoActivity");
				intent.setComponent(componentName);
				startActivity(intent);
			}else{
				// Without a network the user gets a toast and no download starts; with one,
				// UpdateManager is given the APK address and the prompt text to show before
				// downloading.
				if(AndroidUtils.isNetworkAvailable(SettingActivity.this)){
					UpdateManager
					.getUpdateManager()
					.dowloadOtherApp(
							SettingActivity.this,
							false,
						"http://static.outdoorsite.example/apps/Event_Version2.3_For_Activity.apk",
							"您尚未安装山野.活动App,是否马上下载安装?");	
				 }else{
					AndroidUtils.Toast(SettingActivity.this, "当前网络不可用");
				 }
				
				
			}
		}
		if(v.getId() == R.id.settingItem8){
			// Same install-or-download flow as the row above, for the bbs package and its own APK.
			if(AndroidUtils.checkApkExist(SettingActivity.this,"net.nornenex.app.bbs")){
				Intent intent = new Intent();
				ComponentName componentName = new ComponentName("net.nornenex.app.bbs", "net.nornenex.app.bbs.view.activity.ShowLogoActivity");
				intent.setComponent(componentName);
				startActivity(intent);
			}
			else{
				if(AndroidUtils.isNetworkAvailable(SettingActivity.this)){
					UpdateManager
					.getUpdateManager()
					.dowloadOtherApp(
							SettingActivity.this,
							false,
						"http://static.outdoorsite.example/apps/BBS_Version_1.2.1.apk",
							"您尚未安装山野.活动App,是否马上下载安装?");	
				 }else{
					AndroidUtils.Toast(SettingActivity.this, "当前网络不可用");
				 }
			}
			
		}
		if(v.getId() == R.id.settingItem5){//点击了关于
			// The About row only opens AboutActivity.
			Intent intent = new Intent(SettingActivity.this,AboutActivity.class);
			startActivity(intent);
		}
	}

}
