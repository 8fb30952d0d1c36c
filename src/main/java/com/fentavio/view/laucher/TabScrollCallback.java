/*
 * Forwards the selected tab index to LauncherActivity.setCurrentPage, the same as ScrollCallback.
 */
package com.fentavio.view.laucher;

import com.fentavio.view.laucher.widget.ItemSelectListener;

class TabScrollCallback implements ItemSelectListener {
	final LauncherActivity activity;

	TabScrollCallback(LauncherActivity activity) {
		this.activity = activity;
	}

	public void onItemSelected(int index) {
		activity.setCurrentPage(index);
	}
}
