/*
 * Dispatches settings row taps by view id. The login row opens LoginGuideActivity with source 1
 * when uid equals the fixed constant, and UserCenterActivity otherwise. The clean-cache row clears
 * the image loader's disk and memory caches, shows progress, and posts CleanCacheDoneRunnable.
 * About and feedback open their own pages. Other ids are ignored.
 */
package com.fentavio.view.laucher;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.fentavio.R;
import com.fentavio.data.AppState;
import com.fentavio.util.ActivityNav;
import com.fentavio.view.account.LoginGuideActivity;
import com.fentavio.view.option.AboutAsActivity;
import com.fentavio.view.option.FeedBackActivity;
import com.fentavio.view.option.UserCenterActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

class SettingsClickListener implements View.OnClickListener {
	final LauncherActivity activity;

	SettingsClickListener(LauncherActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_login:
			if ("xxxx0000xxxx0000xxxx0000xxxx0000".equals(AppState.uid)) {
				Bundle bundle = new Bundle();
				bundle.putInt("source", 1); 
				ActivityNav.startActivityWithExtras(activity, LoginGuideActivity.class, bundle, false);
			} else {
				ActivityNav.startActivityFinish(activity, UserCenterActivity.class, false);
			}

			break;
		case R.id.rl_cleancache: // “清楚缓存”
			StorageUtils.cacheSubDir = "book";
			ImageLoader.getInstance().clearDiscCache();
			ImageLoader.getInstance().clearMemoryCache();
			activity.cacheText.setVisibility(View.GONE);
			activity.cacheProgress.setVisibility(View.VISIBLE);
			// The Handler is built on the click's main thread, so after 1000 ms the runnable
			// updates the views on that thread.
			new Handler().postDelayed(new CleanCacheDoneRunnable(this), 1000);
			break;
		case R.id.rl_about: // “关于我们”
			ActivityNav.startActivityFinish(activity, AboutAsActivity.class, false);
			break;
		case R.id.rl_feedback: // “意见反馈”
			ActivityNav.startActivityFinish(activity, FeedBackActivity.class, false);
			break;
		}
	}
}
