/*
 * When run, creates an AppUpdater for LauncherActivity and starts its update check.
 */
package com.fentavio.view.laucher;

import com.fentavio.data.AppUpdater;

class UpdateCheckRunnable implements Runnable {
	final LauncherActivity activity;

	UpdateCheckRunnable(LauncherActivity activity) {
		this.activity = activity;
	}

	public void run() {
		new AppUpdater(activity).checkForUpdate();
	}
}
