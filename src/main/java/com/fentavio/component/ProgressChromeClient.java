/*
 * Passes WebView load progress to the activity, scaling 0–100 to the 0–10000 range of
 * Activity.setProgress, so 45 becomes 4500.
 */
package com.fentavio.component;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {
    final WebViewActivity activity;

    ProgressChromeClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.setProgress(newProgress * 100);
    }
}
