// Stand-in for the sign-in platform SDK: sends a request through the HTTP library's client and
// hands the body to h.a, or the error to h.b, on the main looper.
package com.c.a.a.a;

import com.a.a.a.f;
import com.a.a.a.h;
import com.c.a.a.c;

public class a {
	private static final com.a.a.a.a client = new com.a.a.a.a();

	public static void a(String url, c params, String method, final h listener) {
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
