// Stand-in for the sign-in platform SDK: request parameters (same as android-async-http's).
package com.c.a.a;

public class c extends com.loopj.android.http.RequestParams {
	public void a(String key, String value) {
		put(key, value);
	}
}
