/*
 * Starts activities by explicit class, optionally with extras, a request code, or finishing the
 * caller afterwards.
 */
package com.fentavio.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ActivityNav {
	
	/**
	 * The result comes back to the calling activity's onActivityResult under requestCode.
	 */
	public static void startActivityForResult(Activity activity, Class clazz, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(activity, clazz);
		activity.startActivityForResult(intent, requestCode);
	}
	
	public static void startActivityForResultWithExtras(Activity activity, Class clazz, 
													int requestCode, Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(activity, clazz);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * A null bundle is skipped, so this also serves calls without extras; finished true closes the
	 * calling activity right after the start request.
	 */
	public static void startActivityWithExtras(Activity activity, Class clazz, Bundle bundle, 
										boolean finished) {
		Intent intent = new Intent();
		if (bundle!=null)
			intent.putExtras(bundle);
		intent.setClass(activity, clazz);
		activity.startActivity(intent);
		if (finished) {
			activity.finish();
		}
	}
	
	public static void startActivityFinish(Activity activity, Class clazz, boolean finished) {
		Intent intent = new Intent();
		intent.setClass(activity, clazz);
		activity.startActivity(intent);
		if (finished) {
			activity.finish();
		}
	}
}
