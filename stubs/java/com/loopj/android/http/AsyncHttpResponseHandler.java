// Stand-in for android-async-http (com.loopj.android.http): text response handler. onSuccess gets the
// body of a good reply, onFailure the error and the body (null when nothing came back).
// See AsyncHttpClient for why the served library is not used.
package com.loopj.android.http;

public class AsyncHttpResponseHandler {
	public void onSuccess(String content) {
	}

	public void onFailure(Throwable error, String content) {
	}

	// called by the client on the main looper with a good reply
	void sendSuccessMessage(int status, String body) {
		onSuccess(body);
	}
}
