/*
 * Chrome client for SinaWebiveActivity's web view; progress updates are received and ignored.
 */
package com.fentavio.view.account;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class SinaWebChromeClient extends WebChromeClient {

    final SinaWebiveActivity activity;

    SinaWebChromeClient(SinaWebiveActivity activity){
        this.activity = activity;
    }
    public void onProgressChanged(WebView view, int newProgress) {
    }
}
