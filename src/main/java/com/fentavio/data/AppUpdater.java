/*
 * Runs the in-app update flow. checkForUpdate reads the cached alert_flag and, unless it is "0",
 * shows a dialog that can't be cancelled. Choosing option 1 in UpdateDialogListener starts a
 * DownloadTask thread and sets up a progress notification. The thread writes saveDir and progress
 * and posts messages to UpdateHandler, which redraws the notification and, on message 2, calls
 * installApk. The fields are package-visible so these helper classes can share them.
 */
package com.fentavio.data;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.RemoteViews;

import com.fentavio.R;
import com.fentavio.component.OptionDialog;
import com.fentavio.util.UrlCache;

import java.io.IOException;
import java.util.ArrayList;

public class AppUpdater {
	Context context;
	RemoteViews progressView;
	NotificationManager notificationManager;
	Notification notification;
	String saveDir;
	int progress;
	String updateUrl;
	/**
	 * DownloadTask checks this after each chunk. Setting it true stops the loop without sending
	 * message 2.
	 */
	boolean cancelled = false;
	/**
	 * Created while AppUpdater is being constructed, so its messages are handled on that thread's
	 * Looper.
	 */
	Handler handler = new UpdateHandler(this);

	public AppUpdater(Context context) {
		ArrayList params = new ArrayList();
		params.add(AppState.recordId);
		// The update URL is the alert_url template filled with AppState.recordId. It is read once
		// here, so later changes to recordId don't reach this updater.
		this.updateUrl = UrlCache.getInstance(context).getFilledUrl(
				"alert_url", null, params);
		this.context = context;
	}

	private void showUpdateDialog() {
		OptionDialog dialog = new OptionDialog(context);
		dialog.showUpdateAlert(UrlCache.getInstance(context).getUrl(
				"alert_msg"));
		dialog.setListener(new UpdateDialogListener(this, dialog));
		// Back can't close the dialog; the user must pick one of the options UpdateDialogListener
		// handles.
		dialog.setCancelable(false);
		dialog.show();
	}

	final void startDownload() {
		Thread downloadThread = new DownloadTask(this);
		downloadThread.start();
	}

	final void installApk() {
		// Must match the file name DownloadTask writes. saveDir stays null until DownloadTask.run
		// has set it.
		String filePath = saveDir + "/" + "ibf.apk";
		try {
			String chmod = "chmod 777 " + filePath;
			Runtime runtime = Runtime.getRuntime();
			runtime.exec(chmod);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets the install screen start from a Context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(
				Uri.parse("file://" + filePath),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	// 监测是否需要更新
	public void checkForUpdate() {
		if (shouldAlert()) {
			showUpdateDialog();
		}
	}

	// 初始化notification
	public void initNotification() {
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification(R.drawable.icon, "潮流杂志",
				System.currentTimeMillis());
		progressView = new RemoteViews(context.getPackageName(),
				R.layout.update_notifition);
		// The maximum of 100 matches the percentage DownloadTask stores in progress.
		progressView.setProgressBar(R.id.pb_update, 100, 0, false);
		Intent contentIntent = new Intent();
		PendingIntent pending = PendingIntent.getActivity(context, 0,
				contentIntent, 0);
		notification.contentView = progressView;
		notification.contentIntent = pending;
	}

	// alert_flag为0时不需要提示
	public boolean shouldAlert() {
		// A null flag also counts as needing the alert, since equals is called on the "0" literal.
		return !"0".equals(UrlCache.getInstance(context).getUrl("alert_flag"));
	}
}
