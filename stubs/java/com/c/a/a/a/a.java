// Stand-in for the sign-in platform SDK: sends a request through android-async-http's client and
// hands the body to h.a, or the error to h.b, on the main looper. With the system property
// signin.platforms (e.g. http://127.0.0.1:8080) the request goes to that stand-in of the platforms,
// its host and path kept as the path: https://api.weibo.com/2/users/show.json becomes
// http://127.0.0.1:8080/api.weibo.com/2/users/show.json.
package com.c.a.a.a;

import com.a.a.a.h;
import com.c.a.a.c;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class a {
	private static final AsyncHttpClient client = new AsyncHttpClient();

	public static void a(String url, c params, String method, final h listener) {
		String standIn = System.getProperty("signin.platforms");
		if (standIn != null)
			url = standIn + "/" + url.replaceFirst("^https?://", "");
		AsyncHttpResponseHandler handler = listener == null ? null : new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				listener.a(content);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				listener.b(content != null ? content : error.toString());
			}
		};
		if ("POST".equalsIgnoreCase(method)) {
			client.post(url, params, handler);
		} else {
			client.get(url, params, handler);
		}
	}
}
