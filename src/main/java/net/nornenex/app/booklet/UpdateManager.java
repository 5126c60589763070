/*
 * Asks with a dialog before downloading another app. The positive button hands the address to a
 * new AutoUpdate, whose downFileWithProccess does the work; cancel does nothing.
 */
package net.nornenex.app.booklet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** 询问后下载其他程序包，下载与安装由AutoUpdate完成 */
public class UpdateManager {
	private static UpdateManager updateManager = new UpdateManager();

	public static UpdateManager getUpdateManager() {
		return updateManager;
	}

	/**
	 * @param haveProccess 交给AutoUpdate的进度标志
	 * @param apkUrl 程序包地址，其文件名（去掉.apk）作为保存的目录名和文件名
	 * @param message 询问是否下载的提示
	 */
	public void dowloadOtherApp(final Context context, final boolean haveProccess,
			final String apkUrl, String message) {
		new AlertDialog.Builder(context)
				.setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Keeps the text after the last slash and removes ".apk", so
						// ".../apps/Tool.apk" gives "Tool".
						String fileName = apkUrl.substring(apkUrl.lastIndexOf('/') + 1).replace(".apk", "");
						new AutoUpdate(context, fileName, apkUrl, haveProccess).downFileWithProccess();
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}
}
