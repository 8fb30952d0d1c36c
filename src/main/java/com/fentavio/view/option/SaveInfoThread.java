/*
 * Background thread that uploads profile changes off the UI thread. It resolves the
 * alter_userinfo_url address, then sends the form params plus the activity's headIconFile through
 * MultipartUploader, with ProfileUpdateCallback reporting the outcome.
 */
package com.fentavio.view.option;

import com.fentavio.callback.MultipartUploader;
import com.fentavio.callback.ProfileUpdateCallback;
import com.fentavio.util.UrlCache;

import java.io.IOException;
import java.util.Map;

class SaveInfoThread extends Thread {
	private final Map params;

	SaveInfoThread(EditClickListener editClickListener, Map params) {
		this.owner = editClickListener;
		this.params = params;
	}

	@Override
	public void run() {
		try {
			UrlCache urlCache = UrlCache.getInstance(owner.activity);
			final String url = urlCache.getFormattedUrl(
					"alter_userinfo_url", null, null);
			// headIconFile stays null until a cropped head image has been saved on this screen.
			MultipartUploader.uploadProfile(url, params,
					owner.activity.headIconFile,
					new ProfileUpdateCallback(owner.activity));
		} catch (IOException e) {
			// The screen waits for the same failure reply the callback sends.
			e.printStackTrace();
			new ProfileUpdateCallback(owner.activity).onException(e.getMessage());
		}
	}

	final EditClickListener owner;
}
