/*
 * Routes navigation for WebViewActivity's WebView: URLs starting with "tel" open the phone dialer,
 * every other URL loads in the same view, and a finished or failed page load dismisses the
 * activity's progress dialog.
 */
package com.fentavio.component;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ActivityWebViewClient extends WebViewClient {
	final WebViewActivity activity;

	ActivityWebViewClient(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("tel")) {
			view.stopLoading();
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
			activity.startActivity(intent);
		} else {
			view.loadUrl(url);
		}
		// Returning true tells the WebView the URL was handled here, since both branches have
		// already acted on it.
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.progressDialog.dismiss();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		view.loadUrl("file:///android_asset/error.html");
		activity.progressDialog.dismiss();
	}

}
