/*
 * On a successful status response, stores a true "install" flag in the private "usersetting"
 * preferences; the empty, failure, reason and exception callbacks do nothing, leaving the flag as
 * it was.
 */
package com.fentavio.callback;

import android.content.Context;
import android.content.SharedPreferences;

public class InstallFlagCallback extends AbstractStatusCallback {
	Context context;
	
	public InstallFlagCallback(Context context){
		this.context = context;
	}
	@Override
	public void onEmpty() {
		
	}

	@Override
	public void onFailure(String failure) {
		
	}
	@Override
	public void onData() {
		SharedPreferences pref = context.getSharedPreferences("usersetting",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("install", true);
		// commit() writes synchronously on the calling thread; its boolean result is not checked.
		editor.commit();
	}

	@Override
	public void onReason(String reason) {
		
	}

	@Override
	public void onException(String exception) {
		
	}
}
