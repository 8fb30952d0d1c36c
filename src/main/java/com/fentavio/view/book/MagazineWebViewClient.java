/*
 * Reports MagazineActivity's preload result. A finished page sets the static pageLoaded flag and
 * sends 1 to the handler, and an error sends 0; both close the wait dialog if one was shown.
 */
package com.fentavio.view.book;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fentavio.log.Logger;

class MagazineWebViewClient extends WebViewClient {

    final MagazineActivity activity;

    MagazineWebViewClient(MagazineActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.log("finish======>");
        // Set before the handler check, so it holds even when startPreload never ran.
        MagazineActivity.pageLoaded = true;
        if(activity.handler != null) {
            activity.handler.sendEmptyMessage(1);
        }
        if(activity.waitDialog != null) {
            activity.waitDialog.dismiss();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if(activity.handler != null) {
            activity.handler.sendEmptyMessage(0);
        }
        if(activity.waitDialog != null) {
            activity.waitDialog.dismiss();
        }
    }

}
