/*
 * Runs on a background thread, fetching updater.updateUrl into ibf.apk in the download folder on
 * external storage and reporting through the updater's fields and handler. Each read stores a
 * percentage in updater.progress and posts message 1. The end of the stream posts message 2 so
 * UpdateHandler can install. Nothing happens when external storage is not mounted, and I/O errors
 * are only printed.
 */
package com.fentavio.data;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class DownloadTask extends Thread {
	final AppUpdater updater; 
	DownloadTask(AppUpdater updater){
		this.updater=updater;
	}
	
	@Override
	public void run() {
		try {
			// 判斷sd card是否存在
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				String rootPath = Environment.getExternalStorageDirectory() + "/";
				// saveDir is set here on the worker thread and read later by installApk.
				updater.saveDir = rootPath + "download";
				URL url = new URL(updater.updateUrl);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.connect();
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();
				// 创建下载目录
				File downloadDir = new File(updater.saveDir);
				// mkdir creates only the last directory level.
				if (!downloadDir.exists()) {
					downloadDir.mkdir();
				}
				// 写入文件
				File file = new File(updater.saveDir, "ibf.apk");
				FileOutputStream fos = new FileOutputStream(file);
				// 通知进度变化
				byte[] buf = new byte[1024];
				int loaded = 0;
				int count = 0;
				do {
					count = is.read(buf);
					loaded += count;
					// A percentage of the reported content length, so 512000 of 1024000 bytes
					// gives 50.
					updater.progress = (int) (((float) loaded / length) * 100);
					updater.handler.sendEmptyMessage(1);
					if (count > 0) {
						// Write to file
						fos.write(buf, 0, count);
					} else {
						// Read to the end
						// 发送更新完成
						updater.handler.sendEmptyMessage(2);
						break;
					}
					// When cancelled
					if (updater.cancelled) {
						break;
					}
				} while (true);

				// Close resources
				fos.close();
				is.close();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
