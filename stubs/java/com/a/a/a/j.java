// Stand-in for the HTTP library: JSON response handler. A body that is a JSON object goes to
// a(int, JSONObject), anything else to a(Throwable, String).
package com.a.a.a;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class j extends f {
	public void a(int status, JSONObject response) {
		a(response);
	}

	public void a(JSONObject response) {
	}

	@Override
	void c(int status, String body) {
		Object value;
		try {
			value = new JSONTokener(body).nextValue();
		} catch (JSONException e) {
			a(e, body);
			return;
		}
		if (value instanceof JSONObject) {
			a(status, (JSONObject) value);
		} else {
			a(new JSONException("not a JSON object"), body);
		}
	}
}
