package com.fentavio.callback;

import android.content.Context;
import android.util.Log;

import com.fentavio.log.Logger;
import com.fentavio.util.NetworkUtil;

public class HttpHelper {

	/**
	 * One shared client serves every call from both methods.
	 */
	private static com.a.a.a.a client = new com.a.a.a.a();

	public static boolean send(Context context, String url,
			com.a.a.a.k params, com.a.a.a.f handler) {
		// Returns false without sending when offline; the handler is then never called, so callers
		// must check the result.
		if (!NetworkUtil.isNetworkConnected(context)) {
			return false;
		}
		Log.e("test", "url===>" + url);
		client.a(url, params, handler);
		return true;
	}

	public static boolean sendPost(Context context, String url,
			com.a.a.a.k params, com.a.a.a.f handler) {
		if (!NetworkUtil.isNetworkConnected(context)) {
			return false;
		}
		Logger.log("url===>"+url);
		// Same check, but sent through the client's b method and logged through Logger.
		client.b(url, params, handler);
		return true;
	}
}
