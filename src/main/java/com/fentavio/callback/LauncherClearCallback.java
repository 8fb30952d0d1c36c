/*
 * On success, removes the "putluancher" key from the "user_info" preferences and broadcasts the
 * put-launcher return action. Every other outcome sends the same action without touching
 * preferences, so receivers can tell success apart only by whether the key is gone.
 */
package com.fentavio.callback;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentavio.util.BroadcastUtil;

public class LauncherClearCallback extends AbstractStatusCallback {
	Context context;
	
	public LauncherClearCallback(Context context){
		this.context = context;
	}
	@Override
	public void onEmpty() {
		BroadcastUtil.sendAction(context, "com.ibfen.action.putluancher_return");
	}

	@Override
	public void onFailure(String failure) {
		BroadcastUtil.sendAction(context, "com.ibfen.action.putluancher_return");
	}
	@Override
	public void onData() {
		SharedPreferences pref = context.getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.remove("putluancher");
		
		// Committed before the broadcast, so receivers reading the preferences already see the key
		// removed.
		editor.commit();
		
		BroadcastUtil.sendAction(context, "com.ibfen.action.putluancher_return");
		
	}

	@Override
	public void onReason(String reason) {
		BroadcastUtil.sendAction(context, "com.ibfen.action.putluancher_return");
		
	}

	@Override
	public void onException(String exception) {
		BroadcastUtil.sendAction(context, "com.ibfen.action.putluancher_return");
		
	}
}
