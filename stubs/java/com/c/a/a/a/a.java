// Stand-in for the sign-in platform SDK: sends a request through the HTTP library's client and
// hands the body to h.a, or the error to h.b, on the main looper. With the system property
// signin.platforms (e.g. http://127.0.0.1:8080) the request goes to that stand-in of the platforms,
// its host and path kept as the path: https://api.weibo.com/2/users/show.json becomes
// http://127.0.0.1:8080/api.weibo.com/2/users/show.json.
package com.c.a.a.a;

import com.a.a.a.f;
import com.a.a.a.h;
import com.c.a.a.c;

public class a {
	private static final com.a.a.a.a client = new com.a.a.a.a();

	public static void a(String url, c params, String method, final h listener) {
		String standIn = System.getProperty("signin.platforms");
		if (standIn != null)
			url = standIn + "/" + url.replaceFirst("^https?://", "");
		f handler = listener == null ? null : new f() {
			@Override
			public void d(String content) {
				listener.a(content);
			}

			@Override
			public void a(Throwable error, String content) {
				listener.b(content != null ? content : error.toString());
			}
		};
		if ("POST".equalsIgnoreCase(method)) {
			client.b(url, params, handler);
		} else {
			client.a(url, params, handler);
		}
	}
}
