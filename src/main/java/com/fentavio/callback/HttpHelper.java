/*
 * Shared entry point for sending GET and POST requests through one static AsyncHttpClient. Each
 * method first checks connectivity and returns false without sending anything when offline. A true
 * result only means the request was handed to the client; the response arrives later at the given
 * handler.
 */
package com.fentavio.callback;

import android.content.Context;
import android.util.Log;

import com.fentavio.log.Logger;
import com.fentavio.util.NetworkUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class HttpHelper {

	/**
	 * One client instance is shared by every call from both methods.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();

	public static boolean send(Context context, String url,
			RequestParams params, AsyncHttpResponseHandler handler) {
		if (!NetworkUtil.isNetworkConnected(context)) {
			return false;
		}
		Log.e("test", "url===>" + url);
		client.get(url, params, handler);
		return true;
	}

	public static boolean sendPost(Context context, String url,
			RequestParams params, AsyncHttpResponseHandler handler) {
		if (!NetworkUtil.isNetworkConnected(context)) {
			return false;
		}
		Logger.log("url===>"+url);
		// Same check, but sent through the client's post method and logged through Logger.
		client.post(url, params, handler);
		return true;
	}
}
