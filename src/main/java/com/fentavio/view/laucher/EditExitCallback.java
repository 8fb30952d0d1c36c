/*
 * Ends LauncherActivity's edit mode through finishEditing when the launcher widget reports exit.
 */
package com.fentavio.view.laucher;

import com.fentavio.view.laucher.widget.ExitListener;

class EditExitCallback implements ExitListener {
	final LauncherActivity activity;

	EditExitCallback(LauncherActivity activity) {
		this.activity = activity;
	}

	public void onExit() {
		activity.finishEditing();
	}
}
