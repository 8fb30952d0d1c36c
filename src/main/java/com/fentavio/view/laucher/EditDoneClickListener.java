package com.fentavio.view.laucher;

import android.view.View;

/**
 * The done button leaves edit mode, the same as EditExitCallback.
 */
class EditDoneClickListener implements View.OnClickListener {
	final LauncherActivity activity;

	EditDoneClickListener(LauncherActivity activity) {
		this.activity = activity;
	}

	/**
	 * The clicked view is not read; any click leaves edit mode.
	 */
	public void onClick(View v) {
		activity.finishEditing();
	}
}
