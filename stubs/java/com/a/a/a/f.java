// Stand-in for the HTTP library: text response handler. d gets the body of a good reply,
// a gets the error and the body (null when nothing came back).
package com.a.a.a;

public class f {
	public void d(String content) {
	}

	public void a(Throwable error, String content) {
	}

	// called by the client on the main looper with a good reply
	void c(int status, String body) {
		d(body);
	}
}
