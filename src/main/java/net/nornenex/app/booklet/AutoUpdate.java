/*
 * Downloads an APK from a URL on a background thread into a folder on external storage, then opens
 * the system installer for it. downFileWithProccess shows an informational dialog and starts
 * downApkThread. The thread streams the response to ApkFile while adding to DownSize, and on
 * success posts downCompletewithProccess to the main thread. When progress is enabled, call
 * setProccessView first: the one-second timer task and the completion step both send messages to
 * proccessHandler, which turns them into a percentage or a finished label.
 */
package net.nornenex.app.booklet;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

/**
 * AutoUpdate：下载新的程序包并打开安装界面<br>
 * <p>
 * 如需要显示下载进度，则需要使用 setProccessView(TextView ProccessView) 设置一个TextView，<br>
 * 调用setProccessView时会将其显示。
 * </p>
 */

public class AutoUpdate {

	private File ApkFile; // 程序包文件
	private String mUpdatePath = Environment.getExternalStorageDirectory() + "/"; // 程序包需要保存的路径
	private Context context; // android上下文

	private TextView proccessView;
	private Handler proccessHandler;
	private String fileName = "";
	
	public AutoUpdate(Context context,String fileName, String ApkUrl, boolean havaProccess) {
		this.context = context;
		this.fileName=fileName;
		this.haveProccess = havaProccess;
		mApkURL = ApkUrl;
		// For fileName "guide" the folder is external storage plus /guide/, and the package is
		// guide.apk inside it.
		mUpdatePath=mUpdatePath+this.fileName+"/";
		ApkFile = new File(mUpdatePath + fileName+ ".apk");
		mDialog = new ProgressDialog(this.context);
	}

	private String mApkURL = ""; // 下载URL
	private boolean haveProccess; // 是否显示进度条
	/**
	 * The Handler is created on the constructing thread, so toast and the completion step run
	 * their posted work on that thread.
	 */
	private Handler mHandler = new Handler(); // 创建一个更新控件的类
	private float ApkSize=0;
	private float DownSize=0;
	
	/* 使用带进度条的通知 */
	public void downFileWithProccess() {
		mDialog.setTitle("请稍后，正在后台下载");
		mDialog.setMessage("下载完成后会自动打开安装界面");
		mDialog.setButton("知道了~", listener);
		mDialog.show();
		// A previous download is interrupted; its loop stops at the next read and skips the
		// install step.
		if (downThread != null) {
			downThread.interrupt();
		}
		downThread = new downApkThread();
		downThread.start();
		if(haveProccess)setProccessTimerTask();
	}
	
	private void downCompletewithProccess() {
		mHandler.post(new Runnable() {
			public void run() {
				try {
					mDialog.cancel(); // 取消进度显示
					installApk(); // 安装程序包
					if(haveProccess){
						Message message=new Message();
						message.what=2;
						proccessHandler.sendMessage(message);
					}
				} catch (Exception err) {
					proccessTimer.cancel();
					toast("程序包安装失败");
				}

			}
		});
	}

	Timer proccessTimer=new Timer();
	Thread downThread = null; /* 生成一个新的线程用于下载 */
	public class downApkThread extends Thread {
		@Override
		public void run() {
			File tmpFile = new File(mUpdatePath);
			if(!tmpFile.exists()){
				// Only the last folder is created; mkdir does not build missing parents.
				tmpFile.mkdir();
			}
			try {
				URL url = new URL(mApkURL);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				InputStream is = conn.getInputStream();
				ApkSize=conn.getContentLength();
				FileOutputStream fos = new FileOutputStream(ApkFile);
				byte[] buf = new byte[1024];
				try {
					conn.connect();
					if (conn.getResponseCode() >= 400) {
						toast("连接超时");
					} else {
						// Copies in 1024-byte chunks until the end of the stream or until the
						// thread is interrupted, adding each chunk to DownSize for the progress
						// display.
						while (true) {
							int size = is.read(buf);
							if (size == -1 || isInterrupted())
								break;
							fos.write(buf, 0, size);
							DownSize+=size;
						}
					}
				} finally {
					// The finally block releases the connection and both streams even when reading
					// throws.
					conn.disconnect();
					fos.close();
					is.close();
				}
				if (!isInterrupted())
					downCompletewithProccess();
			} catch (IOException e) {
				e.printStackTrace();
				// A failed download stops the progress timer, so the label keeps its last
				// percentage.
				proccessTimer.cancel();
				toast("程序包下载失败");
			}
		}
	}
	
	// Toast只能在主线程显示
	private void toast(final String text) {
		mHandler.post(new Runnable() {
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			mDialog.cancel();
		}
	};

	private void installApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(ApkFile),"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	private ProgressDialog mDialog;

	public void setProccessView(TextView ProccessView){
		proccessView=ProccessView;
		proccessView.setVisibility(View.VISIBLE);
		proccessHandler=new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(msg.what){
				// The percentage is rounded: 512 of 2048 bytes gives 25%.
				case 1:proccessView.setText(Math.round(DownSize/ApkSize*100)+"%");break;
				case 2:proccessView.setText("已下载");
						proccessTimer.cancel();
					break;
				}
				
			}
			
		};
	}
	
	public void setProccessTimerTask(){
		proccessTimer.cancel(); // 已取消的Timer不能再用，每次下载换一个新的
		proccessTimer = new Timer();
		TimerTask proccessTask=new TimerTask(){

			@Override
			public void run() {
				Message message=new Message();
				message.what=1;
				proccessHandler.sendMessage(message);
			}
		};
		// Fires at once and then every 1000 ms until case 2 or a failure cancels the timer.
		proccessTimer.schedule(proccessTask, 0, 1000);
	}
}
