package com.fentavio.view.laucher;

import com.fentavio.view.laucher.widget.TabListener;

/**
 * Changes the launcher page to the selected tab.
 */
class ScrollCallback implements TabListener {
	final LauncherActivity activity;

	ScrollCallback(LauncherActivity activity) {
		this.activity = activity;
	}

	public void onTabSelected(int paramAnonymousInt) {
		LauncherActivity.changePage(activity, paramAnonymousInt);
	}
}
