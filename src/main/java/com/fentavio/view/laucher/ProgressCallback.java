package com.fentavio.view.laucher;

import android.os.Handler;

import com.fentavio.view.laucher.widget.LauncherConfig;
import com.fentavio.view.laucher.widget.PageListener;

/**
 * On a page change it scrolls the edit view to editPage plus the page index, then clears the
 * loading and hidden flags after 800 ms.
 */
class ProgressCallback implements PageListener {
	final LauncherActivity activity;

	ProgressCallback(LauncherActivity activity) {
		this.activity = activity;
	}

	public void onPageChanged(int paramAnonymousInt) {
		activity.editScroll.scrollToPage(LauncherConfig.editPage + paramAnonymousInt);
		Handler localHandler = new Handler();
		ResetFlagsRunnable localResetFlagsRunnable = new ResetFlagsRunnable(this);
		localHandler.postDelayed(localResetFlagsRunnable, 800L);
	}
}
