/*
 * Runs the registration upload off the UI thread. It resolves the register URL through UrlCache,
 * then sends the params and the activity's head file as a multipart request whose reply goes to a
 * RegisterCallback.
 */
package com.fentavio.view.account;

import com.fentavio.callback.MultipartUploader;
import com.fentavio.callback.RegisterCallback;
import com.fentavio.util.UrlCache;

import java.io.IOException;
import java.util.Map;

class RegisterRequestThread extends Thread {
    private final Map params;

    final RegisterActivity activity;

    RegisterRequestThread(RegisterActivity activity, final Map params){
        this.activity = activity;
        this.params = params;
    }
    public void run() {

        try {
            String url = UrlCache.getInstance(activity).getFormattedUrl("register_url", null, null);
            // headFile is read when the thread runs, not when it is built, so the avatar chosen
            // last before start is the one sent.
            MultipartUploader.uploadRegistration(url, params,
                    activity.headFile, new RegisterCallback(activity));
        } catch (IOException e) {
            // The screen waits for the same failure reply the callback sends.
            e.printStackTrace();
            new RegisterCallback(activity).onException(e.getMessage());
        }
    }
}
