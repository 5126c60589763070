/*
 * Static helpers shared across the app: toasts, storage and network checks, screen metrics and
 * dip/pixel conversion, a share chooser, and typed getters and setters over one private
 * SharedPreferences file named by DO_YOU_HIKE_PREFERENCES. Every preference method reopens that
 * file through the passed Context and keeps it in mShareConfig. Each one does nothing when
 * StringUtils.isEmpty reports the key as empty. density and densityDpi are cached process-wide and
 * refreshed by initDensity, so getDip depends on an earlier initDensity or getPx call.
 */
package net.nornenex.app.booklet;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.util.List;

public class AndroidUtils {
	
	/**DO_YOU_HIKE程序配置*/
	public static final String DO_YOU_HIKE_PREFERENCES = "nornenex_preferences_2131165184";
	static Context contxt;

	static AlertDialog pwdDialog;
	private static SharedPreferences mShareConfig;
	/**
	 * The defaults of 1 and DENSITY_DEFAULT stay until initDensity runs; with density 1 a dip
	 * equals a pixel.
	 */
	public static float density = 1;
	public static int densityDpi = DisplayMetrics.DENSITY_DEFAULT;
	
	public static void Toast(Context context,String text){
		Toast.makeText(context,text, Toast.LENGTH_SHORT).show();
	}
	
	
	/** 检测SD卡是否存在
     * @return true为可用，否则为false     
     **/
    public static boolean checkSDCard() {
        String flag = Environment.getExternalStorageState();
        if (android.os.Environment.MEDIA_MOUNTED.equals(flag)) {
            return true;
        }
        return false;
    }
    public static boolean isWap() { 
         // Reports a WAP-style connection whenever the system has a default proxy host, whichever
         // network is active.
         String proxyHost = Proxy.getDefaultHost(); 
         return proxyHost != null; 
    } 
	
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		} else {
			// Scans every network the ConnectivityManager knows and returns true on the first one
			// in CONNECTED state; a null array or none connected yields false.
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	
	/**
	 * 判断SD卡是否可用
	 * 
	 * @return
	 */
	public static boolean avaiableSDCard() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}
	
	public static void Toast(Context context,String msg,int gravity){
		Toast toast=Toast.makeText(context,msg, Toast.LENGTH_SHORT);
		toast.setGravity(gravity, 0, 0);
		toast.show();
	}
	
	public static void ToastMsg(Context context,int resID){
		Toast toast=Toast.makeText(context,resID, Toast.LENGTH_SHORT);
		toast.show();
	}
	
	/**
	 * 获取Shared中的值
	 * @param context
	 * @param key
	 * @return String 如果为空，则返回""
	 */
	public static String getStringByKey(Context context,String key){
		// Stays null, not the empty string, when the key is empty; a present key with no stored
		// value gives "".
		String value=null;
		if(!StringUtils.isEmpty(key)){
			mShareConfig=context.getSharedPreferences(DO_YOU_HIKE_PREFERENCES, Context.MODE_PRIVATE);
			if(mShareConfig!=null){
				value=mShareConfig.getString(key, "");
			}
		}
		return value;
	}
	
	/**
	 * 获取Shared中的值
	 * @param context
	 * @param key
	 * @return int 如果为空，则返回-1
	 */
	public static int getIntByKey(Context context,String key){
		// -1 covers both an empty key and a key never saved, so callers cannot tell those apart
		// from a stored -1.
		int value=-1;
		if(!StringUtils.isEmpty(key)){
			mShareConfig=context.getSharedPreferences(DO_YOU_HIKE_PREFERENCES, Context.MODE_PRIVATE);
			if(mShareConfig!=null){
				value=mShareConfig.getInt(key, -1);
			}
		}
		return value;
	}
	/**
	 * 获取Shared中的值
	 * @param context
	 * @param key
	 * @return boolean 如果为空，则返回false
	 */
	public static boolean getBooleanByKey(Context context,String key){
		boolean value=false;
		if(!StringUtils.isEmpty(key)){
			mShareConfig=context.getSharedPreferences(DO_YOU_HIKE_PREFERENCES, Context.MODE_PRIVATE);
			if(mShareConfig!=null){
				value=mShareConfig.getBoolean(key, false);
			}
		}
		return value;
	}
	/**
	 * 保存Shared中的值
	 * @param context
	 * @param key
	 * @return boolean 传入的值
	 */
	public static boolean saveBooleanByKey(Context context,String key,boolean value){
		if(!StringUtils.isEmpty(key)){
			mShareConfig=context.getSharedPreferences(DO_YOU_HIKE_PREFERENCES, Context.MODE_PRIVATE);
			if(mShareConfig!=null){
				SharedPreferences.Editor edit=mShareConfig.edit();
				edit.putBoolean(key, value);
				// commit writes synchronously and blocks until the file is saved.
				edit.commit();
			}
		}
		// The argument comes back unchanged, even when the key was empty and nothing was written.
		return value;
	}
	/**
	 * 保存Shared中的值
	 * @param context
	 * @param key
	 */
	public static void saveStringByKey(Context context,String key,String value){
		if(!StringUtils.isEmpty(key)){
			mShareConfig=context.getSharedPreferences(DO_YOU_HIKE_PREFERENCES, Context.MODE_PRIVATE);
			if(mShareConfig!=null){
				SharedPreferences.Editor edit=mShareConfig.edit();
				edit.putString(key, value);
				edit.commit();
			}
		}
	}
	/**
	 * 保存Shared中的值
	 * @param context
	 * @param key
	 */
	public static void saveIntByKey(Context context,String key,int value){
		if(!StringUtils.isEmpty(key)){
			mShareConfig=context.getSharedPreferences(DO_YOU_HIKE_PREFERENCES, Context.MODE_PRIVATE);
			if(mShareConfig!=null){
				SharedPreferences.Editor edit=mShareConfig.edit();
				edit.putInt(key, value);
				edit.commit();
			}
		}
	}
	
	/**
	 * 分享内容
	 * @param context
	 * @param shareMsg activity显示分享内容
	 * @param activityTitle activity的名字
	 */
	public static void share(Context context,String shareMsg,String activityTitle) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, activityTitle);
		intent.putExtra(Intent.EXTRA_TEXT, shareMsg);
		// createChooser shows a picker titled activityTitle over every app that accepts
		// text/plain, so the subject and the chooser title are the same string.
		context.startActivity(Intent.createChooser(intent, activityTitle));
	}
	
	/**
	 * 获取手机IMEI号
	 */
	public static String getImeiId(Context contenxt) {  
		TelephonyManager telephonyManager =(TelephonyManager)contenxt.getSystemService(Context.TELEPHONY_SERVICE);  
		return telephonyManager.getDeviceId();
	}
	/**
	 * 判断service是否在运行
	 * @param servicePackageName 服务类名
	 * @return
	 */
	public static boolean isServiceAlive(Context context,String servicePackageName){
		ActivityManager activityManager=(ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 30 running services returned are examined, and servicePackageName must
		// equal getClassName exactly, so it has to be the fully qualified class name.
		List<ActivityManager.RunningServiceInfo> runningService=activityManager.getRunningServices(30);
		for(int i=0;i<runningService.size();i++){
			if(runningService.get(i).service.getClassName()
					.equals(servicePackageName)){
				return true;
			}
		}
		return false;
	}
	public static int[] getDisplayMetrics(Activity activity){
		// Index 0 holds the width and index 1 the height, in pixels, of the default display.
		int displayMerics[]=new int[2];
		DisplayMetrics dm = new DisplayMetrics();    
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm); 
		displayMerics[0]=dm.widthPixels;
		displayMerics[1]=dm.heightPixels;
		return displayMerics;
	}
	/**
	 * 初始化像素密度值
	 * @param activity
	 */
	public static void initDensity(Activity activity){
		DisplayMetrics dm = new DisplayMetrics();    
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm); 
		AndroidUtils.density=dm.density;
		AndroidUtils.densityDpi=dm.densityDpi;
	}
	/**
	 * 获取像素值
	 * @param dip
	 * @return
	 */
	public static int getPx(Activity activity,int dip){
		// Refreshes the cached density on every call so the result follows the current display;
		// for example dip 10 at density 1.5 gives 15, and dip 3 gives 4.5, truncated to 4.
		AndroidUtils.initDensity(activity);
		return (int)(dip*density);
	}
	/**
	 * 获取dip尺寸
	 * @param px
	 * @return
	 */
	public static int getDip(Activity activity,int px){
		// Uses the cached density without refreshing it; px 30 at density 2 gives 15, and any
		// fraction is truncated toward zero.
		return (int)(px/density);
	}
	/**
	 * 判断应用程序是否存在
	 * @return
	 */
	public static boolean checkApkExist(Context context, String packageName) {      
        // Null or empty names return false before PackageManager is asked.
        if (packageName == null || "".equals(packageName))      
            return false;      
        try {      
            // GET_UNINSTALLED_PACKAGES also matches apps removed with their data kept; a missing
            // package throws NameNotFoundException, which is reported as false.
            context.getPackageManager().getApplicationInfo(packageName,PackageManager.GET_UNINSTALLED_PACKAGES);      
            return true;      
        } catch (PackageManager.NameNotFoundException e) {      
            return false;      
        }      
    } 
}
