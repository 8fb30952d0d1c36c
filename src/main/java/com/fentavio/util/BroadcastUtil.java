/*
 * Sends implicit broadcasts named only by action, so every receiver registered for that action
 * gets them.
 */
package com.fentavio.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class BroadcastUtil {
	public static void sendAction(Context context, String actionName) {
		Intent intent = new Intent();
		intent.setAction(actionName);
		context.sendBroadcast(intent);
	}
	
	public static void sendActionWithExtras(
			Context context, String actionName, Bundle bundle) {
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setAction(actionName);
		context.sendBroadcast(intent);
	}
	
	/**
	 * Wraps the boolean under "ret", the key DataReceiver reads for the putluancher action.
	 */
	public static void sendActionWithResult(
			Context context, String actionName, boolean result) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putBoolean("ret", result);
		intent.putExtras(bundle);
		intent.setAction(actionName);
		context.sendBroadcast(intent);
	}
}
