package com.fentavio.view.laucher;

import com.fentavio.view.laucher.widget.TabListener;

/**
 * Same behaviour as ScrollCallback.
 */
class TabScrollCallback implements TabListener {
	final LauncherActivity activity;

	TabScrollCallback(LauncherActivity activity) {
		this.activity = activity;
	}

	public void onTabSelected(int paramAnonymousInt) {
		LauncherActivity.changePage(activity, paramAnonymousInt);
	}
}
