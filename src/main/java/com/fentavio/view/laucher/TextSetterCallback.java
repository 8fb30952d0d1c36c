/*
 * Puts a tapped tag's text into the search input, which makes SearchTextWatcher filter on it.
 */
package com.fentavio.view.laucher;

import com.fentavio.view.laucher.widget.OnTagClickListener;

class TextSetterCallback implements OnTagClickListener {
	final LauncherActivity activity;

	TextSetterCallback(LauncherActivity activity) {
		this.activity = activity;
	}

	public void onTagClick(String tag) {
		activity.searchInput.setText(tag);
	}
}
