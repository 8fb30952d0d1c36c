/*
 * Posted by SettingsClickListener one second after the caches are cleared. Recomputes the cache
 * size from the image loader's cache directory, shows it, and hides the progress indicator,
 * undoing the swap made when clearing began.
 */
package com.fentavio.view.laucher;

import android.view.View;

import com.fentavio.util.FileUtil;
import com.nostra13.universalimageloader.utils.StorageUtils;

class CleanCacheDoneRunnable implements Runnable {
	final SettingsClickListener parent;

	CleanCacheDoneRunnable(SettingsClickListener parent) {
		this.parent = parent;
	}

	public void run() {
		parent.activity.cacheText.setText(FileUtil.getBookCacheSize(StorageUtils.getCacheDirectory(parent.activity), parent.activity));
		parent.activity.cacheText.setVisibility(View.VISIBLE);
		parent.activity.cacheProgress.setVisibility(View.GONE);
	}
}
