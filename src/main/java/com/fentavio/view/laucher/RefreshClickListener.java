package com.fentavio.view.laucher;

import android.view.View;

/**
 * The done button leaves edit mode, the same as RefreshCallback.
 */
class RefreshClickListener implements View.OnClickListener {
	final LauncherActivity activity;

	RefreshClickListener(LauncherActivity activity) {
		this.activity = activity;
	}

	public void onClick(View paramAnonymousView) {
		activity.finishEditing();
	}
}
