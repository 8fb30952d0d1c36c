/*
 * Static helper with no state that prepares text for use in query strings.
 */
package com.fentavio.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CodecUtil {

	// URL-encodes in UTF-8; null gives ""
	public static String encode(String input) {
		if (input == null) {
			return "";
		}
		try {
			return URLEncoder.encode(input, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not expected to run.
			e.printStackTrace();
			return "";
		}
	}
}
