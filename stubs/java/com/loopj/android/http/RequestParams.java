// Stand-in for android-async-http (com.loopj.android.http): request parameters, kept URL-encoded
// (UTF-8) as a form/query string. See AsyncHttpClient for why the served library is not used.
package com.loopj.android.http;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class RequestParams {
	final StringBuilder query = new StringBuilder();

	public void put(String key, String value) {
		if (query.length() > 0) {
			query.append('&');
		}
		query.append(URLEncoder.encode(key, StandardCharsets.UTF_8)).append('=')
				.append(URLEncoder.encode(value, StandardCharsets.UTF_8));
	}
}
