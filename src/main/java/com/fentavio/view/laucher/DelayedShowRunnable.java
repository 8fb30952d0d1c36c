/*
 * When run, makes LauncherActivity's launchContent visible.
 */
package com.fentavio.view.laucher;

import android.view.View;

class DelayedShowRunnable implements Runnable {
	final LauncherActivity activity;

	DelayedShowRunnable(LauncherActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.launchContent.setVisibility(View.VISIBLE);
	}
}
