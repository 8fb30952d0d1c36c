// Stand-in for android-async-http (com.loopj.android.http): JSON response handler. A body that is a
// JSON object goes to onSuccess(int, JSONObject), anything else to onFailure(Throwable, String).
// See AsyncHttpClient for why the served library is not used.
package com.loopj.android.http;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonHttpResponseHandler extends AsyncHttpResponseHandler {
	public void onSuccess(int status, JSONObject response) {
		onSuccess(response);
	}

	public void onSuccess(JSONObject response) {
	}

	@Override
	void sendSuccessMessage(int status, String body) {
		Object value;
		try {
			value = new JSONTokener(body).nextValue();
		} catch (JSONException e) {
			onFailure(e, body);
			return;
		}
		if (value instanceof JSONObject) {
			onSuccess(status, (JSONObject) value);
		} else {
			onFailure(new JSONException("not a JSON object"), body);
		}
	}
}
