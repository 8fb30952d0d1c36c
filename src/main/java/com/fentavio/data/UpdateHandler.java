/*
 * Handles DownloadTask's messages on the Looper of the thread that built AppUpdater. what 1
 * rebuilds the RemoteViews with updater.progress and re-posts notification id 0. what 2 cancels
 * that notification and installs the APK. Other what values are ignored.
 */
package com.fentavio.data;

import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.fentavio.R;

class UpdateHandler extends Handler{
	final AppUpdater updater;
	
	UpdateHandler(AppUpdater updater){
		this.updater=updater;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			System.out.println(updater.progress);
			updater.progressView = new RemoteViews(updater.context.getPackageName(),
					R.layout.update_notifition);
			updater.progressView.setProgressBar(R.id.pb_update, 100, updater.progress,
					false);
			updater.notification.contentView = updater.progressView;
			updater.notificationManager.notify(0, updater.notification); //更新进度
			break;
		case 2:
			updater.notificationManager.cancel(0);
			updater.installApk();
			break;
		}
	};
};
