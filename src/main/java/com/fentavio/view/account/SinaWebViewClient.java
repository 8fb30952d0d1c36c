/*
 * Drives the web login page in SinaWebiveActivity. It shows a progress dialog while pages load,
 * hands any URL starting with redirectUrl to requestAccessToken and stops that load, opens sms:
 * links in the messaging app, and cancels pages with SSL errors.
 */
package com.fentavio.view.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class SinaWebViewClient extends WebViewClient {
    final SinaWebiveActivity activity;

    SinaWebViewClient(SinaWebiveActivity activity){
        this.activity = activity;
    }
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

        // Checked here as well as in shouldOverrideUrlLoading, so a redirect URL reaching either
        // callback triggers requestAccessToken.
        if(url.startsWith(activity.redirectUrl)) {

            activity.requestAccessToken(view, url);
            view.stopLoading();
        }
        super.onPageStarted(view, url, favicon);
        // Shown on every page start, including a stopped redirect; onPageFinished or
        // onReceivedError dismisses it.
        activity.progressDialog.show();
    }

    public void onPageFinished(WebView view, String url) {

        activity.progressDialog.dismiss();
    }

    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);

        activity.progressDialog.dismiss();
    }

    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

        handler.cancel();
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean result;
        if(url.startsWith("sms:")) {

            Intent i = new Intent(Intent.ACTION_VIEW);
            // Only the scheme is stripped, so "sms:123" gives the address "123".
            i.putExtra("address", url.replace("sms:", ""));
            i.setType("vnd.android-dir/mms-sms");
            activity.startActivity(i);
            result = true;
        } else if(url.startsWith(activity.redirectUrl)) {

            activity.requestAccessToken(view, url);
            view.stopLoading();
            result = true;
        } else {

            result = super.shouldOverrideUrlLoading(view, url);
        }
        return result;
    }
}
