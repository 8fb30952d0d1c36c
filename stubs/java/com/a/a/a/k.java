// Stand-in for the HTTP library: request parameters, kept URL-encoded (UTF-8) as a form/query string.
package com.a.a.a;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class k {
	final StringBuilder query = new StringBuilder();

	public void a(String key, String value) {
		if (query.length() > 0) {
			query.append('&');
		}
		query.append(URLEncoder.encode(key, StandardCharsets.UTF_8)).append('=')
				.append(URLEncoder.encode(value, StandardCharsets.UTF_8));
	}
}
