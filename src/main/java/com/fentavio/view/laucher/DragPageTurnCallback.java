package com.fentavio.view.laucher;

import android.os.Handler;

import com.fentavio.view.laucher.widget.LauncherConfig;
import com.fentavio.view.laucher.widget.PageListener;

/**
 * On a page change it scrolls the edit view to editPage plus the page index, then clears the
 * page-turn flags after 800 ms.
 */
class DragPageTurnCallback implements PageListener {
	final LauncherActivity activity;

	DragPageTurnCallback(LauncherActivity activity) {
		this.activity = activity;
	}

	/**
	 * step is added to editPage, so it is counted from the edit page, not from the page shown.
	 */
	public void onPageChanged(int step) {
		activity.editScroll.scrollToPage(LauncherConfig.editPage + step);
		// new Handler() binds to the calling thread's looper, so this must run on a thread with
		// one.
		new Handler().postDelayed(new ResetFlagsRunnable(this), 800L);
	}
}
