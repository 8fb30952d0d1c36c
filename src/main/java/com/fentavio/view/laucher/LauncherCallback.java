/*
 * Reacts to launcher widget events. When editing ends with channelsChanged set, it reloads data
 * and rebuilds the launcher. Then, unless uid equals the fixed constant, it broadcasts
 * "putluancher" and records true under that key in "user_info". A cache change refreshes the size
 * text. onInterceptTouch always returns true.
 */
package com.fentavio.view.laucher;

import android.content.SharedPreferences;
import android.view.MotionEvent;

import com.fentavio.data.AppState;
import com.fentavio.util.BroadcastUtil;
import com.fentavio.util.FileUtil;
import com.fentavio.view.laucher.widget.LauncherConfig;
import com.fentavio.view.laucher.widget.LauncherListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

class LauncherCallback implements LauncherListener {
	final LauncherActivity activity;

	LauncherCallback(LauncherActivity activity) {
		this.activity = activity;
	}

	public void onLauncherDone() {
		if (LauncherConfig.channelsChanged){
			SharedPreferences.Editor editor;

			// initData runs before populateLauncher so the launcher is rebuilt from fresh data.
			activity.initData();
			activity.populateLauncher(false);
			if (!AppState.uid.equals("xxxx0000xxxx0000xxxx0000xxxx0000")) {
				BroadcastUtil.sendActionWithResult(activity, "com.ibfen.action.putluancher", true);
				// Mode 0 is Context.MODE_PRIVATE, and commit writes the preference synchronously.
				editor = activity.getSharedPreferences("user_info", 0).edit();
				editor.putBoolean("putluancher", true);
				editor.commit();
			}
			
		}
	}

	public void onCacheChanged(boolean isChange) {
		if (isChange){
			activity.cacheText.setText(FileUtil.getBookCacheSize(StorageUtils.getCacheDirectory(activity), activity));
		}
	}

	public boolean onInterceptTouch(MotionEvent event) {
		return true;
	}
}
