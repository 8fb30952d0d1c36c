/*
 * Caches screen and device facts in static fields for the rest of the app. loadScreenMetrics must
 * run with a live activity before these are read: it fills the display metrics once, recomputes
 * the status bar height on each call, then fills the build and device-id fields. UrlCache appends
 * appKey and deviceId to server URLs.
 */
package com.fentavio.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

public class DeviceInfo {
	public static String deviceId;
	public static String model;
	public static String fingerprint;
	public static String osName = "Android";
	public static String release;
	public static String brand;
	public static String displayId;
	public static int screenHeight = 0;
	public static int screenWidth = 0;
	public static float density = 0;
	public static int statusBarHeight = 0;
	public static String appKey = "YOUR_APP_KEY";
	public static String appId = "YOUR_APP_ID";
	public static String channel = "";
	/**
	 * Recomputed by loadScreenMetrics as screenWidth minus 50, e.g. 720 gives 670.
	 */
	public static int listWidth = screenWidth-50;
	
	public static void loadScreenMetrics(Activity activity) {
		//屏幕高度和宽度
		if (density==0 || screenWidth==0 || screenHeight==0) { 
			DisplayMetrics dMetrics = new DisplayMetrics();
		    activity.getWindowManager().getDefaultDisplay().getMetrics(dMetrics);  
		    density = dMetrics.density;
		    screenHeight = dMetrics.heightPixels;  
		    screenWidth = dMetrics.widthPixels;
		    listWidth = screenWidth-50;
		}
	    //通知栏高度
	    Rect frame = new Rect();
	    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// When the visible frame's top reads 0, the fallback looks up the system status_bar_height
		// dimension id by reflection and converts it to pixels; any failure there leaves the
		// height at 0.
		statusBarHeight = frame.top;
	    if(statusBarHeight == 0){
	    	try {
				Class<?> c_sys = Class.forName("com.android.internal.R$dimen");
				Object obj = c_sys.newInstance();
				int resourceId = Integer.parseInt(
						c_sys.getField("status_bar_height").get(obj).toString()
				);
				statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
	    }	    
		loadDeviceInfo(activity);
	}
	
	private static void loadDeviceInfo(Context context) {
		TelephonyManager phoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = CodecUtil.encode(phoneManager.getDeviceId());
		brand = Build.BRAND;
		model = Build.MODEL;
		fingerprint = Build.FINGERPRINT;
		release = Build.VERSION.RELEASE;
		displayId = Build.DISPLAY;
	}
}
