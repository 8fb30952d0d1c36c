/*
 * Forwards the selected index to LauncherActivity.setCurrentPage.
 */
package com.fentavio.view.laucher;

import com.fentavio.view.laucher.widget.ItemSelectListener;

class ScrollCallback implements ItemSelectListener {
	final LauncherActivity activity;

	ScrollCallback(LauncherActivity activity) {
		this.activity = activity;
	}

	public void onItemSelected(int index) {
		activity.setCurrentPage(index);
	}
}
