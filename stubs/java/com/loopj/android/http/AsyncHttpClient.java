// Stand-in for android-async-http (com.loopj.android.http): the client, with the members the app calls.
// Sends on a background thread with HttpURLConnection (UTF-8) and answers the handler, if any, on the
// main looper.
// The served android-async-http 1.4.4 is not used: it runs on Apache HttpClient, which the Android 35
// runtime no longer holds, and that client ignores the JVM's http.proxyHost/http.proxyPort, through
// which the tests and AppHost reach the app's fixed config host.
package com.loopj.android.http;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class AsyncHttpClient {
	// GET, params as query string
	public void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		send(url, params, false, handler);
	}

	// POST, params as form body
	public void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		send(url, params, true, handler);
	}

	private void send(final String url, final RequestParams params, final boolean post,
			final AsyncHttpResponseHandler handler) {
		new Thread(() -> {
			int status = 0;
			String body = null;
			Throwable error = null;
			try {
				String query = params == null ? "" : params.query.toString();
				String target = url;
				if (!post && query.length() > 0) {
					target += (url.contains("?") ? "&" : "?") + query;
				}
				HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
				if (post) {
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded; charset=UTF-8");
					try (OutputStream out = conn.getOutputStream()) {
						out.write(query.getBytes(StandardCharsets.UTF_8));
					}
				}
				status = conn.getResponseCode();
				InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
				body = in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8);
				if (in != null) {
					in.close();
				}
				if (status >= 300) {
					error = new IOException("HTTP " + status);
				}
			} catch (IOException e) {
				error = e;
			}
			if (handler == null) {
				return;
			}
			final int code = status;
			final String content = body;
			final Throwable failure = error;
			new Handler(Looper.getMainLooper()).post(() -> {
				if (failure != null) {
					handler.onFailure(failure, content);
				} else {
					handler.sendSuccessMessage(code, content);
				}
			});
		}).start();
	}
}
